package com.calrovel.live.utils.Gilde;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrovel.live.R;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Loads pictures into views: avatars cropped round, with the default head until they arrive.
 */
public class GlideHelper {
    public static void loadImage(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).bitmapTransform(new CropCircleTransformation(view.getContext()))
                .placeholder(R.drawable.defult_crop).error(R.drawable.defult_crop).into(view);
    }

    public static void load(ImageView view, String url) {
        loadImage(view, url);
    }
}
