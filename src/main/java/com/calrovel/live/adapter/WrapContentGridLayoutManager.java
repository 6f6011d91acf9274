package com.calrovel.live.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The grid of the home list's rooms.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {
    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
