package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Stand-in for MagicIndicator (not served): makes the tabs of a navigator.
 */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
