package com.galmeto.base.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

/**
 * Shows an animated image, from the network or the app's resources, through Glide; with auto play
 * off, loads show their first frame only.
 */
public class SimpleWebpView extends AppCompatImageView {
    private boolean autoPlay = true;

    public SimpleWebpView(Context context) {
        super(context);
    }

    public SimpleWebpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadNet(String url) {
        load(Glide.with(getContext()).load(url));
    }

    public void loadRes(int resId) {
        load(Glide.with(getContext()).load(resId));
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    private void load(DrawableTypeRequest<?> request) {
        if (autoPlay) {
            request.into(this);
        } else {
            request.asBitmap().into(this);
        }
    }
}
