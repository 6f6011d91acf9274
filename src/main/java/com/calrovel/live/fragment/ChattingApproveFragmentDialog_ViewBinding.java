/*
 * Attaches the dialog's four text views to the fields of a ChattingApproveFragmentDialog and later
 * nulls them. Each lookup throws if the id is missing or the view is not a TextView.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class ChattingApproveFragmentDialog_ViewBinding implements Unbinder {
  private ChattingApproveFragmentDialog target;

  @UiThread
  public ChattingApproveFragmentDialog_ViewBinding(ChattingApproveFragmentDialog target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContenet = Utils.findRequiredViewAsType(source, R.id.tv_contenet, "field 'tvContenet'", TextView.class);
    target.ivKnow = Utils.findRequiredViewAsType(source, R.id.iv_know, "field 'ivKnow'", TextView.class);
    target.ivCopyWechat = Utils.findRequiredViewAsType(source, R.id.iv_copy_wechat, "field 'ivCopyWechat'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChattingApproveFragmentDialog target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor must be nulled here so the dialog's old views can be
    // collected.
    target.tvTitle = null;
    target.tvContenet = null;
    target.ivKnow = null;
    target.ivCopyWechat = null;
  }
}
