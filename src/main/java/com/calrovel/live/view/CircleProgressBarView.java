/*
 * Draws an arc that starts at the top and sweeps clockwise in proportion to progress over max,
 * redrawing whenever either value changes.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress.
 */
public class CircleProgressBarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100;
    private int progress;

    public CircleProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(Color.parseColor("#FF9600"));
    }

    public void setMax(int max) {
        // Values below 1 become 1, so the division in onDraw never uses zero.
        this.max = Math.max(1, max);
        invalidate();
    }

    public void setProgress(int progress) {
        // Stored as given; the sweep is computed at draw time.
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The inset is half the 6-pixel stroke, which is centred on the oval, so the ring stays
        // inside the view's edges.
        bounds.set(3, 3, getWidth() - 3, getHeight() - 3);
        // Angle -90 is twelve o'clock; for example progress 25 of max 100 gives a sweep of 360 *
        // 25 / 100 = 90 degrees, a quarter ring.
        canvas.drawArc(bounds, -90, 360f * progress / max, false, paint);
    }
}
