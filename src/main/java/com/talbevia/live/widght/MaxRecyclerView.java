package com.talbevia.live.widght;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A list that takes the height of all its rows, for lists inside a scrolling page (the hot page's
 * header).
 */
public class MaxRecyclerView extends RecyclerView {

    public MaxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
