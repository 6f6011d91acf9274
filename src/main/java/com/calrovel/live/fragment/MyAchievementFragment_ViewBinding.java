/*
 * Supplies MyAchievementFragment with twelve views from one source view: a ViewPager, four tab
 * TextViews and their bottom line image, the head and border images, the coin text, the title, the
 * back button and a Button. It clears all twelve on unbind. target holds the fragment between the
 * two calls; unbind nulls it before the views, so calling it again throws IllegalStateException.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

/**
 * Binds the views of MyAchievementFragment. Each lookup throws if the id is missing or the view is of another
 * type.
 */
public class MyAchievementFragment_ViewBinding implements Unbinder {
    private MyAchievementFragment target;

    /**
     * Must be called on the UI thread with the fragment's inflated view. The lookups run in the
     * order written, so the first missing or mistyped id throws with the fields above it already
     * assigned.
     */
    @UiThread
    public MyAchievementFragment_ViewBinding(MyAchievementFragment target, View source) {
        this.target = target;

        target.ivBottomLine = Utils.findRequiredViewAsType(source, R.id.iv_bottom_line, "field 'ivBottomLine'", ImageView.class);
        // mAbSlidingTabView is checked as a ViewPager; any ViewPager subclass passes and any other
        // view type throws.
        target.mAbSlidingTabView = Utils.findRequiredViewAsType(source, R.id.mAbSlidingTabView, "field 'mAbSlidingTabView'", ViewPager.class);
        target.tab1 = Utils.findRequiredViewAsType(source, R.id.tab_1, "field 'tab1'", TextView.class);
        target.tab2 = Utils.findRequiredViewAsType(source, R.id.tab_2, "field 'tab2'", TextView.class);
        target.tab3 = Utils.findRequiredViewAsType(source, R.id.tab_3, "field 'tab3'", TextView.class);
        target.tab4 = Utils.findRequiredViewAsType(source, R.id.tab_4, "field 'tab4'", TextView.class);
        target.headImg = Utils.findRequiredViewAsType(source, R.id.headImg, "field 'headImg'", ImageView.class);
        target.honourBorder = Utils.findRequiredViewAsType(source, R.id.honourBorder, "field 'honourBorder'", ImageView.class);
        target.strCoins = Utils.findRequiredViewAsType(source, R.id.strCoins, "field 'strCoins'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
        // The cancelHounor id must be a Button or a subclass.
        target.cancelHounor = Utils.findRequiredViewAsType(source, R.id.cancelHounor, "field 'cancelHounor'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyAchievementFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBottomLine = null;
        target.mAbSlidingTabView = null;
        target.tab1 = null;
        target.tab2 = null;
        target.tab3 = null;
        target.tab4 = null;
        target.headImg = null;
        target.honourBorder = null;
        target.strCoins = null;
        target.title = null;
        target.btnBack = null;
        target.cancelHounor = null;
    }
}
