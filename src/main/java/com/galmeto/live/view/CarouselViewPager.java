package com.galmeto.live.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The room's banner pager: its pages can shrink away from the middle as they slide.
 */
public class CarouselViewPager extends ViewPager {
    private int pageCount;
    private boolean scaleEnabled;

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    /** Pages away from the middle shrink to 80% when scaling is on. */
    public void applyPageTransformer() {
        setPageTransformer(false, (page, position) -> {
            float scale = scaleEnabled ? Math.max(0.8f, 1 - Math.abs(position) * 0.2f) : 1f;
            page.setScaleX(scale);
            page.setScaleY(scale);
        });
    }
}
