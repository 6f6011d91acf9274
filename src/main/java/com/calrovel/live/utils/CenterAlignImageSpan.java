/*
 * Draws an ImageSpan's drawable centred vertically on the text line instead of sitting on the
 * baseline, by shifting the canvas before drawing.
 */
package com.calrovel.live.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

/**
 * Definition ImageSpan vertical alignment by center.
 * 自定义含有居中垂直ImageSpan类
 */

public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        try {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // The glyph box midpoint is y plus the average of ascent (negative) and descent; half
            // the drawable's bounds bottom, which is its height when bounds start at 0, is
            // subtracted to centre it. Example: y=100, ascent=-30, descent=10 gives midpoint 90,
            // and a 40 px drawable gives transY 70.
            int transY = ((y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2);//计算y方向的位移
            //保存画布再绘制
            canvas.save();
            canvas.translate(x, transY);//绘制图片位移一段距离
            drawable.draw(canvas);
            //恢复画布
            canvas.restore();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

}
