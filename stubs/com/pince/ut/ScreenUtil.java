package com.pince.ut;

import android.content.res.Resources;

/**
 * Stand-in for the maker's framework library (com.pince.ut): the screen's size.
 */
public class ScreenUtil {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
