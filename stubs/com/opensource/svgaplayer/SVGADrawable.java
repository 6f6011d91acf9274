package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the SVGA player (not served): the drawable of an animation; it draws nothing.
 */
public class SVGADrawable extends Drawable {
    final SVGAVideoEntity entity;

    public SVGADrawable(SVGAVideoEntity entity) {
        this.entity = entity;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
