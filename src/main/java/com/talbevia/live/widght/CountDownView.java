/*
 * start shows the full count and posts tick one second later. Each tick lowers left and then
 * either redraws and posts itself again or, at zero, stops and calls the listener. cancel and
 * detaching from the window remove the pending tick without calling the listener.
 */
package com.talbevia.live.widght;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A "skip" label that counts down whole seconds once started, then tells its listener.
 */
public class CountDownView extends AppCompatTextView {

    public interface OnCountDownFinishListener {
        void onFinish();
    }

    private static final int SECONDS = 3;
    private int left;
    private boolean counting;
    private OnCountDownFinishListener finishListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Starting from 3: the label shows 3, then 2 after one second and 1 after two; after
            // three seconds left reaches 0 and the listener runs.
            left--;
            if (left <= 0) {
                counting = false;
                if (finishListener != null) {
                    finishListener.onFinish();
                }
                return;
            }
            show();
            postDelayed(this, 1000);
        }
    };

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        this.finishListener = listener;
    }

    public void start() {
        // Drops any tick still pending from an earlier start, so restarting does not run two
        // countdowns at once.
        removeCallbacks(tick);
        left = SECONDS;
        counting = true;
        show();
        postDelayed(tick, 1000);
    }

    public void cancel() {
        removeCallbacks(tick);
        counting = false;
    }

    public boolean isCounting() {
        return counting;
    }

    private void show() {
        setText("跳过 " + left + "s");
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending tick, so the listener is never called after the view has left the
        // window.
        cancel();
        super.onDetachedFromWindow();
    }
}
