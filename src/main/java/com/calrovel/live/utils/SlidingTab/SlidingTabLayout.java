/*
 * Builds one tab per page of a ViewPager's adapter in a horizontal LinearLayout strip inside this
 * scroll view. setViewPager reads the tab layout and text ids, the indicator colour and the
 * even-distribution flag as it inflates, so they must be set before it; later changes show only
 * after the next setViewPager. Tapping a tab calls setCurrentItem, and a page-change listener plus
 * an initial call mark the current tab selected and paint it in the indicator colour.
 */
package com.calrovel.live.utils.SlidingTab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager, one per page with the page's title; tapping a tab shows its
 * page and the current page's tab is marked with the indicator colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private int tabLayoutId;
    private int tabTextId;
    private int indicatorColor;
    private boolean distributeEvenly;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the strip to the scroll view's width when its tabs are narrower, so weighted
        // tabs can share the full width.
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCustomTabView(int layoutId, int textViewId) {
        tabLayoutId = layoutId;
        tabTextId = textViewId;
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Only the first colour is kept.
        indicatorColor = colors[0];
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Drops the tabs of any earlier pager so a second call rebuilds the row.
        strip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View tab = LayoutInflater.from(getContext()).inflate(tabLayoutId, strip, false);
            CharSequence title = adapter.getPageTitle(i);
            ((TextView) tab.findViewById(tabTextId)).setText(title == null ? String.valueOf(i + 1) : title);
            if (distributeEvenly) {
                // Width 0 with weight 1 gives every tab an equal share of the strip's width.
                tab.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the field, so a tap moves whichever pager was set last.
                    viewPager.setCurrentItem(page);
                }
            });
            strip.addView(tab);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mark(position);
            }
        });
        // onPageSelected fires only on a change, so the starting page is marked here.
        mark(pager.getCurrentItem());
    }

    private void mark(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setSelected(i == position);
            // Unselected tabs get colour 0, fully transparent, which replaces any background the
            // tab layout had.
            tab.setBackgroundColor(i == position ? indicatorColor : 0);
        }
    }
}
