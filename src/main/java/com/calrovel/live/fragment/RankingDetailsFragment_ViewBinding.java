/*
 * Gives RankingDetailsFragment its XRecyclerView from the inflated layout and drops it on unbind.
 * The lookup throws if the id is missing or names a view of another class.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class RankingDetailsFragment_ViewBinding implements Unbinder {
  private RankingDetailsFragment target;

  @UiThread
  public RankingDetailsFragment_ViewBinding(RankingDetailsFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind throw "Bindings already cleared."
    this.target = null;

    target.recyclerview = null;
  }
}
