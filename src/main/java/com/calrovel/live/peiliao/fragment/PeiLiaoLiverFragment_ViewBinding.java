/*
 * Connects the views of the fragment's layout to its fields and sends their clicks into
 * onClickEvent. The constructor looks up each required view by id and fails if one is missing or
 * has the wrong type. It stores the five views that are both fields and click targets, plus two
 * display-only views, and keeps a reference to each of the ten clickable views so that unbind can
 * detach its listener. unbind may run only once: it clears the fragment's fields, removes all ten
 * listeners and then calls the superclass.
 */
package com.calrovel.live.peiliao.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class PeiLiaoLiverFragment_ViewBinding extends PeiLiaoBaseFragment_ViewBinding {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private PeiLiaoLiverFragment target;

  /**
   * Kept so that unbind can detach this view's listener; the other view fields below do the same
   * for the remaining click targets.
   */
  private View view2131232053;

  private View view2131231333;

  private View view2131231329;

  private View view2131231331;

  private View view2131231324;

  private View view2131231702;

  private View view2131230931;

  private View view2131231325;

  private View view2131231326;

  private View view2131231498;

  @UiThread
  public PeiLiaoLiverFragment_ViewBinding(final PeiLiaoLiverFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description string names the field and the method, and it appears in the error if the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.tbBeautyClick, "field 'tbBeautyClick' and method 'onClickEvent'");
    target.tbBeautyClick = Utils.castView(view, R.id.tbBeautyClick, "field 'tbBeautyClick'", ToggleButton.class);
    view2131232053 = view;
    // Each listener forwards to onClickEvent, which branches on the view id, so every click target
    // shares one method; ButterKnife's debouncing drops rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSwitchCamera, "field 'ivSwitchCamera' and method 'onClickEvent'");
    target.ivSwitchCamera = Utils.castView(view, R.id.ivSwitchCamera, "field 'ivSwitchCamera'", ImageView.class);
    view2131231333 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMirror, "field 'ivMirror' and method 'onClickEvent'");
    target.ivMirror = Utils.castView(view, R.id.ivMirror, "field 'ivMirror'", ImageView.class);
    view2131231329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivOpenBeauty, "field 'ivOpenBeauty' and method 'onClickEvent'");
    target.ivOpenBeauty = Utils.castView(view, R.id.ivOpenBeauty, "field 'ivOpenBeauty'", ImageView.class);
    view2131231331 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClovebeauty, "field 'ivCloseBeauty' and method 'onClickEvent'");
    target.ivCloseBeauty = Utils.castView(view, R.id.ivClovebeauty, "field 'ivCloseBeauty'", ImageView.class);
    view2131231324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    // These two views are display-only: they are bound by type with no listener, so unbind only
    // nulls their fields.
    target.llBeautyRoot = Utils.findRequiredViewAsType(source, R.id.llBeautyRoot, "field 'llBeautyRoot'", LinearLayout.class);
    target.tvPeerCoin = Utils.findRequiredViewAsType(source, R.id.tv_peer_coin, "field 'tvPeerCoin'", TextView.class);
    // The remaining click targets get no field from this class, so only the listener reference is
    // kept.
    view = Utils.findRequiredView(source, R.id.onClickOut, "method 'onClickEvent'");
    view2131231702 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSendMsg, "method 'onClickEvent'");
    view2131230931 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivFace, "method 'onClickEvent'");
    view2131231325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGift, "method 'onClickEvent'");
    view2131231326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutTimeCount, "method 'onClickEvent'");
    view2131231498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PeiLiaoLiverFragment target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbBeautyClick = null;
    target.ivSwitchCamera = null;
    target.ivMirror = null;
    target.ivOpenBeauty = null;
    target.ivCloseBeauty = null;
    target.llBeautyRoot = null;
    target.tvPeerCoin = null;

    // Removing the listeners means the views no longer reach the fragment after unbind.
    view2131232053.setOnClickListener(null);
    view2131232053 = null;
    view2131231333.setOnClickListener(null);
    view2131231333 = null;
    view2131231329.setOnClickListener(null);
    view2131231329 = null;
    view2131231331.setOnClickListener(null);
    view2131231331 = null;
    view2131231324.setOnClickListener(null);
    view2131231324 = null;
    view2131231702.setOnClickListener(null);
    view2131231702 = null;
    view2131230931.setOnClickListener(null);
    view2131230931 = null;
    view2131231325.setOnClickListener(null);
    view2131231325 = null;
    view2131231326.setOnClickListener(null);
    view2131231326 = null;
    view2131231498.setOnClickListener(null);
    view2131231498 = null;

    // The base class's bindings are released last, after this class's own.
    super.unbind();
  }
}
