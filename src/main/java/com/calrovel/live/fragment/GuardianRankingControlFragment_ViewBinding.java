/*
 * Binds ten view fields of GuardianRankingControlFragment from the source view, including a
 * ViewPager, four tab TextViews and a bottom line image, and nulls every one on unbind. The target
 * field ties construction to unbind: it is set once, and unbind nulls it before touching the
 * views, so a repeated unbind throws IllegalStateException.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class GuardianRankingControlFragment_ViewBinding implements Unbinder {
  private GuardianRankingControlFragment target;

  @UiThread
  public GuardianRankingControlFragment_ViewBinding(GuardianRankingControlFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.layoutBar = Utils.findRequiredViewAsType(source, R.id.layout_bar, "field 'layoutBar'", LinearLayout.class);
    // The mAbSlidingTabView id is checked against ViewPager, so the view with this id must be a
    // ViewPager or a subclass.
    target.mAbSlidingTabView = Utils.findRequiredViewAsType(source, R.id.mAbSlidingTabView, "field 'mAbSlidingTabView'", ViewPager.class);
    // The tabs are four separate lookups, tab_1 through tab_4. A missing id stops the constructor
    // at that tab, with the earlier fields already set.
    target.tab1 = Utils.findRequiredViewAsType(source, R.id.tab_1, "field 'tab1'", TextView.class);
    target.tab2 = Utils.findRequiredViewAsType(source, R.id.tab_2, "field 'tab2'", TextView.class);
    target.tab3 = Utils.findRequiredViewAsType(source, R.id.tab_3, "field 'tab3'", TextView.class);
    target.tab4 = Utils.findRequiredViewAsType(source, R.id.tab_4, "field 'tab4'", TextView.class);
    target.ivBottomLine = Utils.findRequiredViewAsType(source, R.id.iv_bottom_line, "field 'ivBottomLine'", ImageView.class);
    target.L1 = Utils.findRequiredViewAsType(source, R.id.L1, "field 'L1'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuardianRankingControlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.btnBack = null;
    target.layoutBar = null;
    target.mAbSlidingTabView = null;
    target.tab1 = null;
    target.tab2 = null;
    target.tab3 = null;
    target.tab4 = null;
    target.ivBottomLine = null;
    target.L1 = null;
  }
}
