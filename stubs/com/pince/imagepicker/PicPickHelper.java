package com.pince.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the maker's image picker (com.pince.imagepicker): asks the system for an image
 * (ACTION_GET_CONTENT), scales it down to the size asked for and hands on the path of a JPEG copy
 * in the app's cache.
 */
public class PicPickHelper {
    private static final String TAG = "PicPickHelper";
    private final FragmentActivity activity;

    public PicPickHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Picks one image. */
    public void pickImage(Size size, ImagePickCallback callback) {
        FragmentManager manager = activity.getSupportFragmentManager();
        PickFragment fragment = (PickFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PickFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        fragment.size = size;
        fragment.callback = callback;
        fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
    }

    public static class PickFragment extends Fragment {
        Size size;
        ImagePickCallback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null || callback == null) {
                return;
            }
            try {
                callback.onImagePicked(copy(data.getData()));
            } catch (IOException e) {
                callback.onImagePicked(null);
            }
        }

        private String copy(Uri uri) throws IOException {
            File out = new File(requireContext().getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
            Bitmap bitmap;
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IOException("not an image: " + uri);
            }
            float scale = Math.min(1f, Math.min((float) size.width / bitmap.getWidth(), (float) size.height / bitmap.getHeight()));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            }
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            return out.getPath();
        }
    }
}
