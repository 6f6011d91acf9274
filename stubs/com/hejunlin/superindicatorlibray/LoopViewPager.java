package com.hejunlin.superindicatorlibray;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Replacement for the super-indicator library's looping pager (not served): a ViewPager that
 * remembers whether it should loop its pictures.
 */
public class LoopViewPager extends ViewPager {
    private boolean looperPic = true;

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLooperPic(boolean looperPic) {
        this.looperPic = looperPic;
    }

    public boolean isLooperPic() {
        return looperPic;
    }
}
