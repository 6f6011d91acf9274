package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Stand-in for MagicIndicator (net.lucode.hackware, not served): a row of equal-width title views
 * from the adapter with the indicator below them; selecting a page selects its title.
 */
public class CommonNavigator extends LinearLayout {
    private CommonNavigatorAdapter adapter;
    private LinearLayout titles;
    private IPagerIndicator indicator;

    public CommonNavigator(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    /** Where a scrolling strip keeps its selected title; this strip does not scroll (all titles fit). */
    public void setScrollPivotX(float scrollPivotX) {
    }

    /** Makes the title views and the indicator; called when the navigator joins its indicator. */
    public void build() {
        removeAllViews();
        titles = new LinearLayout(getContext());
        addView(titles, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            titles.addView((View) adapter.getTitleView(getContext(), i),
                    new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) {
            addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void onPageSelected(int position) {
        int count = titles == null ? 0 : titles.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titles.getChildAt(i);
            if (i == position) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position, count);
        }
    }
}
