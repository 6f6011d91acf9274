package com.calrovel.live.fragment.FaceView;

import android.content.Context;
import android.view.View;

import com.calrovel.live.adapter.ViewPagerAdapter;

import java.util.List;

/**
 * The pages of the emotion panel, one grid of emotions each.
 */
public class CustomerPageAdapter extends ViewPagerAdapter {
    public CustomerPageAdapter(Context context, List<? extends View> pages) {
        super(pages);
    }
}
