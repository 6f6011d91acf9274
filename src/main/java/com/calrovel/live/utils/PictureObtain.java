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

    /** Opens the gallery; the picked picture comes back under request code 263. */
    public void pickPicture(Activity activity) {
        activity.startActivityForResult(pickIntent(), 263);
    }

    /** The file a camera photo is taken into. */
    public android.net.Uri getCameraUri(android.content.Context context) {
        return android.net.Uri.fromFile(new java.io.File(com.calrovel.live.application.App.storagePath, "camera.jpg"));
    }

    /** The file a crop is written to. */
    public android.net.Uri getCropUri() {
        return android.net.Uri.fromFile(new java.io.File(com.calrovel.live.application.App.storagePath, "crop.jpg"));
    }

    /** Asks for the picture at source cropped to width x height into output. */
    public void cropImage(Activity activity, android.net.Uri source, android.net.Uri output, int requestCode, int width, int height) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("return-data", false);
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Crops a camera photo in place. */
    public void cropCameraImage(Activity activity, android.net.Uri photo, int requestCode, int width, int height) {
        cropImage(activity, photo, photo, requestCode, width, height);
    }

    /** Makes a taken photo known to the gallery. */
    public void handleCameraImage(Activity activity, android.net.Uri photo) {
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photo));
    }

    public android.graphics.Bitmap decodeBitmap(String path) {
        return android.graphics.BitmapFactory.decodeFile(path);
    }

    /** Writes the picture as a JPEG file of the app's storage and gives its path, for upload. */
    public String encodeBitmap(android.graphics.Bitmap bitmap) {
        java.io.File file = new java.io.File(createPhotoPath());
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            DebugLogs.error("cannot write " + file + ": " + e);
        }
        return file.getPath();
    }
}
