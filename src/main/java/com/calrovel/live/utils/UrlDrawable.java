package com.calrovel.live.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The drawable an image getter hands out at once: empty until the image it stands for is loaded
 * and set, then it draws that image.
 */
public class UrlDrawable extends Drawable {
    private Drawable drawable;

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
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
