package com.galmeto.base.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public class ScreenUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
