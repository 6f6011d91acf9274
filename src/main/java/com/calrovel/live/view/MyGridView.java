/*
 * GridView that records, in the public measuring flag, whether a measure pass has started and no
 * layout has followed yet. onMeasure sets the flag before measuring and onLayout clears it before
 * laying out. Code that runs during measurement, such as an adapter building rows, can read it to
 * tell the two phases apart.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

    // 是否处于测量和布局的状态中
    public boolean measuring = false;

    public MyGridView(Context context) {
        super(context);
    }


    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuring=true;
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        measuring = false;
        super.onLayout(changed, l, t, r, b);
    }
}
