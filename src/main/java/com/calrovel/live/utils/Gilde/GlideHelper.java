/*
 * Loads pictures into ImageViews with Glide. The url-only overloads (load, displayAvatar,
 * displayImage) all go to loadImage, which crops to a circle with defult_crop as placeholder and
 * error image. The radius overloads round all four corners and fall back to defult_item_bg when no
 * placeholder is given. The placeholder-only load applies no transformation.
 */
package com.calrovel.live.utils.Gilde;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Loads pictures into views: avatars cropped round, with the default head until they arrive.
 */
public class GlideHelper {
    public static void loadImage(ImageView view, String url) {
        // The same drawable is shown while loading and when the load fails.
        Glide.with(view.getContext()).load(url).bitmapTransform(new CropCircleTransformation(view.getContext()))
                .placeholder(R.drawable.defult_crop).error(R.drawable.defult_crop).into(view);
    }

    public static void load(ImageView view, String url) {
        loadImage(view, url);
    }

    public static void displayAvatar(ImageView view, String url) {
        loadImage(view, url);
    }

    public static void displayImage(ImageView view, String url) {
        loadImage(view, url);
    }

    /** A picture with the given placeholder until it arrives. */
    public static void load(ImageView view, String url, int placeholder) {
        Glide.with(view.getContext()).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    /** A picture with rounded corners (radius in pixels) and the given placeholder. */
    public static void load(ImageView view, String url, int placeholder, int radius) {
        loadImage(view, url, placeholder, radius);
    }

    /**
     * The third int here is a radius, while in load(view, url, int) it is a placeholder; the two
     * calls look alike but differ in meaning.
     */
    public static void loadImage(ImageView view, String url, int radius) {
        loadImage(view, url, R.drawable.defult_item_bg, radius);
    }

    public static void loadImage(ImageView view, String url, int placeholder, int radius) {
        // Margin 0 with CornerType.ALL rounds every corner of the full picture by the same radius.
        Glide.with(view.getContext()).load(url).bitmapTransform(new RoundedCornersTransformation(view.getContext(),
                radius, 0, RoundedCornersTransformation.CornerType.ALL)).placeholder(placeholder).error(placeholder).into(view);
    }
}
