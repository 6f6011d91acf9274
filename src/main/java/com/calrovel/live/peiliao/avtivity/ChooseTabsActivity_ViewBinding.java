/*
 * Connects ChooseTabsActivity's four view fields to views found by id in source, and clears them
 * again on unbind, following ButterKnife's Unbinder contract. The constructor needs the inflated
 * layout as source and runs on the UI thread.
 */
package com.calrovel.live.peiliao.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;
import com.calrovel.live.peiliao.view.TagFlowLayout;

public class ChooseTabsActivity_ViewBinding implements Unbinder {
  private ChooseTabsActivity target;

  @UiThread
  public ChooseTabsActivity_ViewBinding(ChooseTabsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has a different class, and
    // the field name goes into the error message.
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
    target.mTvChooseNum = Utils.findRequiredViewAsType(source, R.id.tv_choose_num, "field 'mTvChooseNum'", TextView.class);
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'mTvSave'", TextView.class);
    target.mBackImg = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseTabsActivity target = this.target;
    // unbind may run only once; a second call throws, because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlowLayout = null;
    target.mTvChooseNum = null;
    target.mTvSave = null;
    target.mBackImg = null;
  }
}
