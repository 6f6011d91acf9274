/*
 * Fills the base activity's view pager and close button from the inflated layout, and nulls them
 * on unbind.
 */
package com.calrovel.live.peiliao.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class PeiLiaoBaseActivity_ViewBinding implements Unbinder {
  private PeiLiaoBaseActivity target;

  @UiThread
  public PeiLiaoBaseActivity_ViewBinding(PeiLiaoBaseActivity target, View source) {
    this.target = target;

    // Both views are required; a missing id or a mismatched type fails at bind time.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_Close, "field 'btnClose'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeiLiaoBaseActivity target = this.target;
    // target is nulled first, so a repeated unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.btnClose = null;
  }
}
