/*
 * Binds the back image, guard count text and XRecyclerView of MyGuardRankFragment from the source
 * view, and clears them on unbind, which throws if repeated.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MyGuardRankFragment_ViewBinding implements Unbinder {
  private MyGuardRankFragment target;

  @UiThread
  public MyGuardRankFragment_ViewBinding(MyGuardRankFragment target, View source) {
    this.target = target;

    // This back button is looked up by the btnBack id, not btn_back as in the other binders here,
    // so its layout must use that id.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageView.class);
    target.guardNum = Utils.findRequiredViewAsType(source, R.id.guardNum, "field 'guardNum'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGuardRankFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.guardNum = null;
    target.recyclerview = null;
  }
}
