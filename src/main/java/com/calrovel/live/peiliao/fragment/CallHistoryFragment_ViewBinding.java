/*
 * Binds CallHistoryFragment's xrList to the xr_list view in its layout and nulls it again on
 * unbind. Binding throws an exception naming the field if that id is missing or is not an
 * XRecyclerView.
 */
package com.calrovel.live.peiliao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;

public class CallHistoryFragment_ViewBinding implements Unbinder {
  private CallHistoryFragment target;

  @UiThread
  public CallHistoryFragment_ViewBinding(CallHistoryFragment target, View source) {
    this.target = target;

    target.xrList = Utils.findRequiredViewAsType(source, R.id.xr_list, "field 'xrList'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallHistoryFragment target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xrList = null;
  }
}
