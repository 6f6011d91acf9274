/*
 * Binds the XRecyclerView and the viewEmpty LinearLayout of GuardianRankingFragment from the
 * source view, and clears both on unbind.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class GuardianRankingFragment_ViewBinding implements Unbinder {
  private GuardianRankingFragment target;

  @UiThread
  public GuardianRankingFragment_ViewBinding(GuardianRankingFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
    // viewEmpty must be a LinearLayout or a subclass, or the lookup throws.
    target.viewEmpty = Utils.findRequiredViewAsType(source, R.id.viewEmpty, "field 'viewEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbind works once: target is cleared first, so a later call sees null and throws, and both
    // view fields end up null.
    GuardianRankingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.viewEmpty = null;
  }
}
