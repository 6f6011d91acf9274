/*
 * Looks up each of SettingFragment's views by id in the given root view and assigns it to the
 * matching field with the expected type; unbind sets those fields and the stored target back to
 * null.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  @UiThread
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class, and it names the field in the error text.
    target.changePwd = Utils.findRequiredViewAsType(source, R.id.changePwd, "field 'changePwd'", LinearLayout.class);
    target.Feedback = Utils.findRequiredViewAsType(source, R.id.Feedback, "field 'Feedback'", LinearLayout.class);
    target.LinkAS = Utils.findRequiredViewAsType(source, R.id.LinkAS, "field 'LinkAS'", LinearLayout.class);
    target.cacheData = Utils.findRequiredViewAsType(source, R.id.cacheData, "field 'cacheData'", TextView.class);
    target.ClearCache = Utils.findRequiredViewAsType(source, R.id.ClearCache, "field 'ClearCache'", LinearLayout.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.upData = Utils.findRequiredViewAsType(source, R.id.upData, "field 'upData'", LinearLayout.class);
    target.LogOut = Utils.findRequiredViewAsType(source, R.id.LogOut, "field 'LogOut'", LinearLayout.class);
    target.bindPhone = Utils.findRequiredViewAsType(source, R.id.bindPhone, "field 'bindPhone'", LinearLayout.class);
    target.llWechat = Utils.findRequiredViewAsType(source, R.id.ll_wechat, "field 'llWechat'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // A null target means unbind has already run once, so each binding can be cleared only one
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.changePwd = null;
    target.Feedback = null;
    target.LinkAS = null;
    target.cacheData = null;
    target.ClearCache = null;
    target.version = null;
    target.upData = null;
    target.LogOut = null;
    target.bindPhone = null;
    target.llWechat = null;
  }
}
