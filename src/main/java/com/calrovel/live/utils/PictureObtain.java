package com.calrovel.live.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Picks pictures from the gallery for a screen, which gets the answer in onActivityResult under
 * the request code it gave.
 */
public class PictureObtain {

    private static Intent pickIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    /** A new file of the app's storage for a photo to be taken. */
    public String createPhotoPath() {
        return new java.io.File(com.calrovel.live.application.App.storagePath, "photo_" + System.currentTimeMillis() + ".jpg").getPath();
    }

    /** The file path of a picked picture (its URI's path). */
    public String getPath(Activity activity, android.net.Uri uri) {
        return uri == null ? null : uri.getPath();
    }

    public void pickImage(Activity activity, int requestCode) {
        activity.startActivityForResult(pickIntent(), requestCode);
    }

    public void pickImage(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(pickIntent(), requestCode);
    }
}
