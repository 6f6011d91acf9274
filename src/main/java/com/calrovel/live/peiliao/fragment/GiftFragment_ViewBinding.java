/*
 * Connects GiftFragment's view fields to the views with matching ids in an inflated layout, using
 * ButterKnife's lookup helpers, and clears them again on unbind. Each required lookup throws with
 * the quoted field name if its view is missing or, where a class is given, has another type.
 */
package com.calrovel.live.peiliao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;
import com.calrovel.live.view.MarqueTextView;

public class GiftFragment_ViewBinding implements Unbinder {
  private GiftFragment target;

  @UiThread
  public GiftFragment_ViewBinding(GiftFragment target, View source) {
    this.target = target;

    // Only the click behaviour of this view is used, so it is looked up as a plain View with no
    // type check.
    target.onClickOut = Utils.findRequiredView(source, R.id.onClickOut, "field 'onClickOut'");
    target.giftContent = Utils.findRequiredViewAsType(source, R.id.giftContent, "field 'giftContent'", MarqueTextView.class);
    target.sliverCoins = Utils.findRequiredViewAsType(source, R.id.sliverCoins, "field 'sliverCoins'", ImageView.class);
    target.strCoins = Utils.findRequiredViewAsType(source, R.id.strCoins, "field 'strCoins'", TextView.class);
    target.btnRecharge = Utils.findRequiredViewAsType(source, R.id.btnRecharge, "field 'btnRecharge'", LinearLayout.class);
    target.hostName = Utils.findRequiredViewAsType(source, R.id.hostName, "field 'hostName'", TextView.class);
    target.btnSendGift = Utils.findRequiredViewAsType(source, R.id.btnSendGift, "field 'btnSendGift'", TextView.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mPager'", ViewPager.class);
    target.mLlDot = Utils.findRequiredViewAsType(source, R.id.lll_dot, "field 'mLlDot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind throw, because the check above then finds
    // null.
    this.target = null;

    target.onClickOut = null;
    target.giftContent = null;
    target.sliverCoins = null;
    target.strCoins = null;
    target.btnRecharge = null;
    target.hostName = null;
    target.btnSendGift = null;
    target.mPager = null;
    target.mLlDot = null;
  }
}
