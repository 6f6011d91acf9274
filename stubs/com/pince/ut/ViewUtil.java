package com.pince.ut;

import android.content.res.Resources;

/**
 * Stand-in for the maker's framework library (com.pince.ut): dp to pixels.
 */
public class ViewUtil {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
