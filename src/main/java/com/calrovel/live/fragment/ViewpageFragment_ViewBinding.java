package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.view.CarouselViewPager;
import com.calrovel.live.R;

/**
 * Binds the ViewpageFragment views its fields name and clears them on unbind.
 */
public class ViewpageFragment_ViewBinding implements Unbinder {
  private ViewpageFragment target;

  @UiThread
  public ViewpageFragment_ViewBinding(ViewpageFragment target, View source) {
    this.target = target;

    target.idViewpager = Utils.findRequiredViewAsType(source, R.id.id_viewpager, "field 'idViewpager'", CarouselViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewpageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.idViewpager = null;
  }
}
