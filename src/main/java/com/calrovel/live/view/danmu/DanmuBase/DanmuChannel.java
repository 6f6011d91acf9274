package com.calrovel.live.view.danmu.DanmuBase;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A lane of the room's scrolling lines: it shows one item at a time, moving it across from right
 * to left, then asks its manager for the next one.
 */
public class DanmuChannel<T> extends FrameLayout {
    private static final long DURATION = 6000;
    protected final TextView textView;
    private DanmuManager<T> action;
    private ObjectAnimator running;
    private T item;

    public DanmuChannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setSingleLine();
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        textView.setVisibility(View.INVISIBLE);
    }

    public void setDanAction(DanmuManager<T> action) {
        this.action = action;
    }

    public boolean isBusy() {
        return item != null;
    }

    /** The item shown now, null when the lane is free. */
    public T getItem() {
        return item;
    }

    /** The text of an item as the lane shows it. */
    protected CharSequence describe(T item) {
        return item.toString();
    }

    /** The text of a sender and what they said. */
    protected static CharSequence line(String name, String text) {
        return Html.fromHtml("<font color='#FFD800'>" + TextUtils.htmlEncode(name == null ? "" : name) + "</font> "
                + TextUtils.htmlEncode(text == null ? "" : text));
    }

    void show(T next) {
        item = next;
        textView.setText(describe(next));
        textView.setVisibility(View.VISIBLE);
        float width = Math.max(getWidth(), getResources().getDisplayMetrics().widthPixels);
        running = ObjectAnimator.ofFloat(textView, "translationX", width, -width);
        running.setDuration(DURATION);
        running.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (running == animation) {
                    finish();
                }
            }
        });
        running.start();
    }

    private void finish() {
        running = null;
        item = null;
        textView.setVisibility(View.INVISIBLE);
        if (action != null) {
            action.next();
        }
    }

    public void stop() {
        if (running != null) {
            ObjectAnimator animator = running;
            running = null;
            animator.cancel();
        }
        item = null;
        textView.setVisibility(View.INVISIBLE);
    }

    public void release() {
        stop();
        action = null;
    }
}
