/*
 * Binds the gift panel's ViewPager and its dot indicator row to the layout, and clears both on
 * unbind. A missing id or a view of another class makes the constructor throw, and a second unbind
 * throws too.
 */
package com.calrovel.live.fragment.newChatRoom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

/**
 * Binds the GiftViewFragment views its fields name and clears them on unbind.
 */
public class GiftViewFragment_ViewBinding implements Unbinder {
  private GiftViewFragment target;

  @UiThread
  public GiftViewFragment_ViewBinding(GiftViewFragment target, View source) {
    this.target = target;

    // The field mLlDot is bound from id lll_dot, and mPager from id viewpager.
    target.mLlDot = Utils.findRequiredViewAsType(source, R.id.lll_dot, "field 'mLlDot'", LinearLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both fields from the constructor are cleared here, after target was nulled.
    target.mLlDot = null;
    target.mPager = null;
  }
}
