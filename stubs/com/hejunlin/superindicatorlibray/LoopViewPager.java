package com.hejunlin.superindicatorlibray;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Replacement for the super-indicator library's LoopViewPager (not served): a ViewPager that,
 * while looping is on, turns to the next page every few seconds and back to the first after the
 * last.
 */
public class LoopViewPager extends ViewPager {
    static final long INTERVAL_MS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts or stops turning the pages. */
    public void setLooperPic(boolean loop) {
        handler.removeCallbacks(next);
        if (loop) {
            handler.postDelayed(next, INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
