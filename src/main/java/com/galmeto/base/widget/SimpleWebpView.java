package com.galmeto.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pince.imageloader.ImageLoader;

/**
 * An image view for (animated) webp pictures, from the net or the resources; Glide draws them.
 */
public class SimpleWebpView extends ImageView {
    private boolean autoPlay;

    public SimpleWebpView(Context context) {
        super(context);
    }

    public SimpleWebpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadNet(String url) {
        ImageLoader.with(getContext()).url(url).into(this);
    }

    public void loadRes(int resId) {
        setImageResource(resId);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }
}
