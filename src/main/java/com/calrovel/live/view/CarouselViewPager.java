/*
 * Advances a banner pager from a main-thread handler. startAutoScroll posts a runnable that moves
 * to the next page, wrapping to 0 after the last, when hasData is set and the adapter has more
 * than one page, then reposts itself every timeOutSeconds. Detaching from the window removes the
 * runnable.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A banner pager that moves on to the next page every few seconds while it has data.
 */
public class CarouselViewPager extends ViewPager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int timeOutSeconds = 3;
    private boolean hasData;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (hasData && getAdapter() != null && getAdapter().getCount() > 1) {
                // With 4 pages and page 3 showing, (3 + 1) % 4 = 0 returns to the first page.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            // Reposts even when no move was made, so setting hasData later resumes the cycle
            // without a new start.
            handler.postDelayed(this, timeOutSeconds * 1000L);
        }
    };

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimeOut(int seconds) {
        // Read at each repost, so a new value applies from the next tick.
        timeOutSeconds = seconds;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public void startAutoScroll() {
        // Removing first keeps a single loop running when startAutoScroll is called again.
        handler.removeCallbacks(next);
        handler.postDelayed(next, timeOutSeconds * 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
