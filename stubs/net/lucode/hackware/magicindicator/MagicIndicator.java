package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Stand-in for MagicIndicator (not served): a tab strip that hosts its navigator and follows the
 * selected page.
 */
public class MagicIndicator extends FrameLayout {
    private CommonNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        this.navigator = navigator;
        removeAllViews();
        addView(navigator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }
}
