/*
 * Binds the fragment's tab and pager fields to views by id when the view is created, and nulls
 * them in unbind. The constructor fails with the given field description if a view is missing or
 * has the wrong type.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class RankingListControlFragment_ViewBinding implements Unbinder {
  private RankingListControlFragment target;

  @UiThread
  public RankingListControlFragment_ViewBinding(RankingListControlFragment target, View source) {
    this.target = target;

    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tvStar'", TextView.class);
    target.tvSpend = Utils.findRequiredViewAsType(source, R.id.tv_spend, "field 'tvSpend'", TextView.class);
    target.tvFamily = Utils.findRequiredViewAsType(source, R.id.tv_family, "field 'tvFamily'", TextView.class);
    target.vp_rank_view_pager = Utils.findRequiredViewAsType(source, R.id.vp_rank_view_pager, "field 'vp_rank_view_pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingListControlFragment target = this.target;
    // A second unbind throws, since target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_back = null;
    target.tvStar = null;
    target.tvSpend = null;
    target.tvFamily = null;
    target.vp_rank_view_pager = null;
  }
}
