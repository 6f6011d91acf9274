package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * Stand-in for MagicIndicator (net.lucode.hackware, not served): a line under the selected one of
 * the equal-width tabs, in the first colour given.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lineHeight;
    private int position;
    private int count;

    public LinePagerIndicator(Context context) {
        super(context);
        setLineHeightDp(3f);
    }

    /** How wide the line is; here it always spans its tab. */
    public void setMode(int mode) {
    }

    public void setColors(Integer... colors) {
        if (colors.length > 0) {
            paint.setColor(colors[0]);
        }
    }

    /** The line's height in dp. */
    public void setLineHeightDp(float heightDp) {
        lineHeight = heightDp * getResources().getDisplayMetrics().density;
        requestLayout();
    }

    @Override
    public void onPageSelected(int position, int totalCount) {
        this.position = position;
        this.count = totalCount;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), (int) Math.ceil(lineHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count > 0) {
            float width = getWidth() / (float) count;
            canvas.drawRect(width * position, 0, width * (position + 1), lineHeight, paint);
        }
    }
}
