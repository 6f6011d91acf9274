/*
 * Shows a combo count in a bold yellow text view added to this layout, and pops it with a 300 ms
 * scale from 1.6 to 1 on each showCount. showCount and reset both cancel the running pop first, so
 * a fast run of counts restarts the pop rather than stacking animators.
 */
package com.calrovel.live.utils.giftAnimation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The count of a gift combo ("x 3") beside the gift, popping each time it grows.
 */
public class GiftLinearLayout extends LinearLayout {
    private final TextView countText;
    private AnimatorSet pop;

    public GiftLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        countText = new TextView(context);
        countText.setTextColor(Color.parseColor("#FFD800"));
        countText.setTextSize(22);
        countText.setTypeface(Typeface.DEFAULT_BOLD);
        addView(countText);
    }

    public void showCount(int count) {
        cancelAll();
        countText.setText("x " + count);
        pop = new AnimatorSet();
        // Both axes scale together, so the text grows evenly around the view's pivot.
        pop.playTogether(ObjectAnimator.ofFloat(countText, "scaleX", 1.6f, 1f),
                ObjectAnimator.ofFloat(countText, "scaleY", 1.6f, 1f));
        pop.setDuration(300);
        pop.start();
    }

    public CharSequence getCountText() {
        return countText.getText();
    }

    public void reset() {
        cancelAll();
        countText.setText("");
    }

    public void cancelAll() {
        if (pop != null) {
            pop.cancel();
            pop = null;
        }
        // cancel leaves the text at its mid-animation scale, so scale is reset to 1 to keep it
        // from staying enlarged.
        countText.setScaleX(1f);
        countText.setScaleY(1f);
    }
}
