/*
 * Binds MyLevelFragment's seven view fields to their ids in the inflated layout. The constructor
 * finds each id with ButterKnife's findRequiredViewAsType, which fails if the view is missing or
 * of another type. unbind sets every field back to null. It sets no listeners, so click handling
 * stays in the fragment.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;
import com.shinelw.library.ColorArcProgressBar;

public class MyLevelFragment_ViewBinding implements Unbinder {


    private MyLevelFragment target;

    @UiThread
    public MyLevelFragment_ViewBinding(MyLevelFragment target, View source) {
        this.target = target;

        // Each string names the field, for use in the error if the lookup fails.
        target.frescoRoundView = Utils.findRequiredViewAsType(source, R.id.frescoRoundView, "field 'frescoRoundView'", ImageView.class);
        target.imageLevel = Utils.findRequiredViewAsType(source, R.id.imageLevel, "field 'imageLevel'", ImageView.class);
        target.strExp = Utils.findRequiredViewAsType(source, R.id.strExp, "field 'strExp'", TextView.class);
        target.strNextExp = Utils.findRequiredViewAsType(source, R.id.strNextExp, "field 'strNextExp'", TextView.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
        target.layoutBar = Utils.findRequiredViewAsType(source, R.id.layout_bar, "field 'layoutBar'", LinearLayout.class);
        target.bar1 = Utils.findRequiredViewAsType(source, R.id.bar1, "field 'bar1'", ColorArcProgressBar.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        MyLevelFragment target = this.target;
        // A second unbind call throws, because target is already null after the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.frescoRoundView = null;
        target.imageLevel = null;
        target.strExp = null;
        target.strNextExp = null;
        target.btnBack = null;
        target.layoutBar = null;
        target.bar1 = null;


    }

}
