package com.pince.imageloader;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

/**
 * Stand-in for the maker's image loader (com.pince.imageloader), handing on to Glide 3.
 */
public class ImageLoader {
    private final Context context;
    private String url;
    private int placeholder;
    private int error;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader url(String url) {
        return load(url);
    }

    public ImageLoader placeholder(int resId) {
        this.placeholder = resId;
        return this;
    }

    public ImageLoader error(int resId) {
        this.error = resId;
        return this;
    }

    public void into(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        DrawableTypeRequest<String> request = Glide.with(context).load(url);
        if (placeholder != 0) {
            request.placeholder(placeholder);
        }
        if (error != 0) {
            request.error(error);
        }
        request.into(imageView);
    }

    /** Pauses the image requests of a fragment's page. */
    public static void pauseRequests(Object page) {
        if (page instanceof Fragment) {
            Glide.with((Fragment) page).pauseRequests();
        }
    }

    /** Resumes the image requests of a fragment's page. */
    public static void resumeRequests(Object page) {
        if (page instanceof Fragment) {
            Glide.with((Fragment) page).resumeRequests();
        }
    }
}
