/*
 * Shows HTML text in a TextView and post-processes the spans. Remote images load through a
 * GlideImageGeter and emoticons are replaced by FaceUtils. An optional coloured label is drawn
 * over the first characters. Every image span is swapped for a CenterAlignImageSpan, and click
 * spans on its range are removed. The view also acts as a Drawable.Callback: an invalidated
 * drawable redraws the whole view, and a detach notice releases the getter made by the latest
 * call.
 */
package com.calrovel.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.utils.CenterAlignImageSpan;
import com.calrovel.live.utils.FaceUtils;
import com.calrovel.live.utils.GlideImageGeter;

/**
 * <pre>
 *     desc   : 图文混排
 * </pre>
 */
@SuppressLint("AppCompatCustomView")
public class RichText extends TextView implements Drawable.Callback, View.OnAttachStateChangeListener{

	/**
	 * Replaced on each setRichTextWithLabel call, so only the getter from the latest call is
	 * released on detach.
	 */
	private GlideImageGeter imageGetter;

	public RichText(Context context) {
		this(context, null);
	}

	public RichText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RichText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setRichText(String text) {
		// Same as a labelled call with an empty label, so no label span is added.
		setRichTextWithLabel(text, "");
	}

	public void setRichTextWithLabel(String text, String label) {
		imageGetter = new GlideImageGeter(getContext(), this);
		Spanned span = Html.fromHtml(text, imageGetter, null);
		SpannableStringBuilder ssb = null;
		// Html.fromHtml can return a SpannableStringBuilder, which is then edited in place;
		// otherwise a copy is made so that spans can be added and removed.
		if (span instanceof SpannableStringBuilder) {
			ssb = (SpannableStringBuilder) span;
		} else {
			ssb = new SpannableStringBuilder(span);
		}
		// 设置文本的背景色（这里设置为带圆角的背景）
		if (!label.isEmpty()) {
			// The label span covers the first label.length() characters of the parsed text, so the
			// HTML is expected to start with the label text. For the label "VIP" it replaces
			// characters 0 to 3 and draws the label instead. A null label throws at the isEmpty
			// check above.
			RoundedBackgroundSpan roundedBackgroundSpan = new RoundedBackgroundSpan(label, getContext(),
					ContextCompat.getColor(getContext(), R.color.color_ff639a), ContextCompat.getColor(getContext(), R.color.white));
			ssb.setSpan(roundedBackgroundSpan, 0, label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		FaceUtils.replaceExpressions(getContext(),ssb);
		ImageSpan[] imageSpans = ssb.getSpans(0, ssb.length(), ImageSpan.class);
		for (ImageSpan imageSpan : imageSpans) {
			Drawable drawable = imageSpan.getDrawable();
			// 重新赋值
			CenterAlignImageSpan alignImageSpan = new CenterAlignImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
			int start = ssb.getSpanStart(imageSpan);
			int end = ssb.getSpanEnd(imageSpan);
			// getSpans returns every click span overlapping the image's range, so links wrapping
			// an image are dropped and the image cannot be tapped.
			ClickableSpan[] cSpans = ssb.getSpans(start, end, ClickableSpan.class);
			if (null != cSpans && cSpans.length != 0) {
				for (ClickableSpan cs : cSpans) {
					ssb.removeSpan(cs);
				}
			}
			// The new span takes the old range before the old span is removed, so the image
			// position stays covered by a span.
			ssb.setSpan(alignImageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 移除span
			ssb.removeSpan(imageSpan);
		}
		super.setText(span);
	}

	@Override
	public void onViewAttachedToWindow(View view) {

	}

	@Override
	public void onViewDetachedFromWindow(View view) {
		if (null != imageGetter) {
			imageGetter.release();
		}
	}

	@Override
	public void invalidateDrawable(Drawable who) {
		invalidate();
		// View.invalidateOutline exists only from API 21.
		if (Build.VERSION.SDK_INT >= 21) {
			invalidateOutline();
		}
	}

	/**
	 * Timed frame requests from drawables are ignored; only invalidateDrawable leads to a redraw.
	 */
	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {

	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {

	}
}
