package com.galmeto.base.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * An image that may be animated (an animated WebP or GIF): from a resource or an address, playing
 * by itself when auto play is on.
 */
public class WebpAnimView extends ImageView {
    private boolean autoPlay;

    public WebpAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadRes(int resId) {
        setImageResource(resId);
        play();
    }

    public void loadNet(String url) {
        Glide.with(getContext()).load(url).into(this);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        play();
    }

    private void play() {
        Drawable drawable = getDrawable();
        if (autoPlay && drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }
}
