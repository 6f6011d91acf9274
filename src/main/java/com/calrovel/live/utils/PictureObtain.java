package com.calrovel.live.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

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

    /**
     * The file path of a picked picture: a file URI's path, or, for a content URI (what the
     * gallery answers), a copy of the picture read through the ContentResolver into the app's
     * storage (no file when it cannot be read).
     */
    public String getPath(Activity activity, android.net.Uri uri) {
        if (uri == null || !ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri == null ? null : uri.getPath();
        }
        String path = createPhotoPath();
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            DebugLogs.error("cannot read " + uri + ": " + e);
            new File(path).delete();
        }
        return path;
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
        cropImageFrom(activity, source, output, requestCode, width, height);
    }

    /** Crops a camera photo in place. */
    public void cropCameraImage(Activity activity, android.net.Uri photo, int requestCode, int width, int height) {
        cropImage(activity, photo, photo, requestCode, width, height);
    }

    /** Makes a taken photo known to the gallery. */
    public void handleCameraImage(Activity activity, android.net.Uri photo) {
        refreshGallery(activity, photo);
    }

    /** Writes the picture as a JPEG file of the app's storage and gives its path, for upload. */
    public String encodeBitmap(android.graphics.Bitmap bitmap) {
        return saveBitmap(bitmap);
    }

    /** The gallery for a paid-chat host's pictures: the pick comes back under 263. */
    public void openPicturePicker(Activity activity) {
        pickPicture(activity);
    }

    public void selectPicture(FragmentActivity activity, Fragment fragment) {
        pickImage(fragment, 263);
    }

    private Uri photoUri;

    /** Where the camera's photo is (null when no photo was asked for). */
    public Uri getPhotoUri(Activity activity) {
        return photoUri;
    }

    public Uri getCameraImageUri(Context context) {
        return photoUri;
    }

    public void refreshGallery(Activity activity, Uri uri) {
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    public void notifyGallery(FragmentActivity activity, Uri uri) {
        refreshGallery(activity, uri);
    }

    /** A new file for a cropped picture. */
    public Uri createCropUri() {
        return Uri.fromFile(new File(createPhotoPath()));
    }

    public Uri createCropImageUri() {
        return createCropUri();
    }

    private static Intent cropIntent(Uri source, Uri output, int width, int height) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("output", output);
        return intent;
    }

    /** Crops a picture in place; the crop comes back under requestCode. */
    public void cropImage(Activity activity, Uri source, int requestCode, int width, int height) {
        cropImageFrom(activity, source, source, requestCode, width, height);
    }

    public void cropImageFrom(Activity activity, Uri source, Uri output, int requestCode, int width, int height) {
        activity.startActivityForResult(cropIntent(source, output, width, height), requestCode);
    }

    public void cropImage(Fragment fragment, Uri source, Uri output, int requestCode, int width, int height) {
        fragment.startActivityForResult(cropIntent(source, output, width, height), requestCode);
    }

    public void cropCameraImage(Fragment fragment, Uri source, int requestCode, int width, int height) {
        cropImage(fragment, source, source, requestCode, width, height);
    }

    public String getCropPath(Activity activity, Uri uri) {
        return getPath(activity, uri);
    }

    public Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** The picture as JPEG, Base64 text (how a cover is uploaded). */
    public String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Saves the picture as a JPEG file of the app's storage; its path (no file is left there when saving fails). */
    public String saveBitmap(Bitmap bitmap) {
        String path = createPhotoPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            DebugLogs.error("cannot save " + path + ": " + e);
            new File(path).delete();
        }
        return path;
    }
}
