/*
 * Draws a fixed label string in place of the characters it spans, centred on a rounded rectangle
 * in the span's own colours. The radius is 8dp and the text size 10dp, both converted to pixels
 * once in the constructor.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.calrovel.live.utils.ScreenUtils;

public class RoundedBackgroundSpan extends ReplacementSpan {
	private int backgroundColor = 0;
	private int textColor = 0;
	private int radius;
	private int textSize;
	private Context context;
	private String text;

	public RoundedBackgroundSpan(String text, Context context, int backgroundColor, int textColor) {
		super();
		this.backgroundColor = backgroundColor;
		this.textColor = textColor;
		this.context = context;
		this.text = text;
		initDimensions(context);
	}

	private void initDimensions(Context context) {
		this.context = context;
		this.radius = ScreenUtils.dp2px(this.context, 8.0F);
		this.textSize = ScreenUtils.dp2px(this.context, 10.0F);

	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		paint.setAntiAlias(true);
		// The top is the line's ascent above baseline y plus 1dp, and the bottom is the line
		// bottom less 1dp, so the box sits 1dp inside the line at both ends.
		float rectTop = fm.ascent + y + ScreenUtils.dp2px(context, 1.0F);
		float rectBottom = bottom - ScreenUtils.dp2px(context, 1.0F);
		// measureTextWidth trims 1dp off the measured width, so the box is 1dp narrower than the
		// space getSize reserves.
		RectF rectF = new RectF(x, rectTop, measureTextWidth(paint, text, start, end) + x, rectBottom);
		// 画圆角矩形
		paint.setColor(backgroundColor);
		canvas.drawRoundRect(rectF, radius, radius, paint);
		// 改变字体颜色
		paint.setColor(this.textColor);
		// 字体水平居中特效
		paint.setTextSize(this.textSize);
		// Colour, size and alignment are set on the Paint that was passed in. The label is drawn
		// at the box's horizontal centre with its baseline 1dp above y. The drawn string is the
		// constructor's text, not the spanned characters.
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(this.text, rectF.centerX(), y - ScreenUtils.dp2px(context, 1.0F), paint);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		// Reserves the width of the replaced characters at the current paint, rounded to whole
		// pixels. fm is left unchanged, so the line height is not altered.
		return Math.round(paint.measureText(text, start, end));
	}

	private float measureTextWidth(Paint paint, CharSequence text, int start, int end) {
		return paint.measureText(text, start, end) - ScreenUtils.dp2px(context, 1.0F);
	}
}
