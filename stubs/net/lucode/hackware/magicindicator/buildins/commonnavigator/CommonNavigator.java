package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Stand-in for MagicIndicator (not served): a scrolling row of the adapter's tabs, over its
 * indicator; the selected tab is scrolled to the pivot (a share of the width).
 */
public class CommonNavigator extends HorizontalScrollView {
    private final LinearLayout titles;
    private final FrameLayout root;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private float scrollPivotX = 0.5f;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        root = new FrameLayout(context);
        titles = new LinearLayout(context);
        root.addView(titles);
        addView(root);
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        titles.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.addView((View) adapter.getTitleView(getContext(), i));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) {
            root.addView((View) indicator, 0);
        }
    }

    public void onPageSelected(int position) {
        if (adapter == null) {
            return;
        }
        int count = titles.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titles.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        if (position < count) {
            View selected = titles.getChildAt(position);
            smoothScrollTo((int) (selected.getLeft() + selected.getWidth() / 2f - getWidth() * scrollPivotX), 0);
        }
    }
}
