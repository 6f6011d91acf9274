/*
 * Shows a still or animated drawable and starts or holds its animation by the autoPlay flag, which
 * is false until set. Resource images are set directly and started by play. Network images go
 * through Glide with a target that skips starting and stops the loaded drawable when autoPlay is
 * off. Setting the flag re-runs play on the current drawable.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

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
        Glide.with(getContext()).load(url).into(new GlideDrawableImageViewTarget(this) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                // The parent target starts the drawable once it is ready, so with autoPlay off it
                // is stopped at once.
                if (!autoPlay) {
                    resource.stop();
                }
            }

            @Override
            public void onStart() {
                if (autoPlay) {
                    super.onStart();
                }
            }
        });
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        play();
    }

    /**
     * Only starts an animation. Setting autoPlay to false leaves an animation that is already
     * running as it is.
     */
    private void play() {
        Drawable drawable = getDrawable();
        if (autoPlay && drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }
}
