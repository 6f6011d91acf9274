package com.calrovel.live.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager swiped up and down: touches are turned by 90 degrees and the pages are laid out
 * vertically. Swiping can be locked; a swipe tried while locked is reported to the slide listener.
 */
public class CustomVerticalViewPager extends ViewPager {
    private boolean scrollable = true;
    private OnSlideListener slideListener;

    /** Told of a swipe: vertical is false when it was tried while swiping is locked. */
    public interface OnSlideListener {
        void onSlide(boolean vertical);
    }

    public CustomVerticalViewPager(Context context) {
        super(context);
    }

    public CustomVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideListener(OnSlideListener slideListener) {
        this.slideListener = slideListener;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void scrollToItem(int item, boolean smooth) {
        setCurrentItem(item, smooth);
    }

    /** Lays the pages out vertically, then applies the transformer. */
    public void setTransformer(boolean reverse, final PageTransformer transformer) {
        setPageTransformer(reverse, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
                transformer.transformPage(page, position);
            }
        });
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && slideListener != null) {
            slideListener.onSlide(scrollable);
        }
        if (!scrollable) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(swapXY(ev));
    }
}
