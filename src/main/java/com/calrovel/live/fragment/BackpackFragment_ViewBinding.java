/*
 * Binds and releases BackpackFragment's six @BindView fields. The constructor looks up each view
 * in source by id, throws if it is missing or of the wrong type, and stores it in the fragment.
 * unbind nulls those fields.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class BackpackFragment_ViewBinding implements Unbinder {
  private BackpackFragment target;

  @UiThread
  public BackpackFragment_ViewBinding(BackpackFragment target, View source) {
    this.target = target;

    target.packbackViewOnclick = Utils.findRequiredView(source, R.id.packback_view_onclick, "field 'packbackViewOnclick'");
    target.mPager = Utils.findRequiredViewAsType(source, R.id.packback_viewpager, "field 'mPager'", ViewPager.class);
    target.mLlDot = Utils.findRequiredViewAsType(source, R.id.ll_packback_dot, "field 'mLlDot'", LinearLayout.class);
    target.btnUseProp = Utils.findRequiredViewAsType(source, R.id.btn_use_prop, "field 'btnUseProp'", TextView.class);
    target.rlPackback = Utils.findRequiredViewAsType(source, R.id.rl_packback_view, "field 'rlPackback'", RelativeLayout.class);
    target.isEmpty = Utils.findRequiredViewAsType(source, R.id.isEmpty, "field 'isEmpty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackpackFragment target = this.target;
    // target is cleared before the fields, so a second unbind is detected and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.packbackViewOnclick = null;
    target.mPager = null;
    target.mLlDot = null;
    target.btnUseProp = null;
    target.rlPackback = null;
    target.isEmpty = null;
  }
}
