/*
 * Connects ten fields of EndLiveFragment to views found under one source view: eight TextViews,
 * one ImageView and the confirm Button. After unbind the fragment holds none of them, and this
 * binder refuses any further unbind.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

/**
 * Binds the EndLiveFragment views its fields name and clears them on unbind.
 */
public class EndLiveFragment_ViewBinding implements Unbinder {
  private EndLiveFragment target;

  /**
   * Must run on the UI thread. The lookups go in field order, so if one id is absent, the fields
   * before it are already set when the exception leaves the constructor and the rest keep their
   * old values.
   */
  @UiThread
  public EndLiveFragment_ViewBinding(EndLiveFragment target, View source) {
    this.target = target;

    target.strLiveTime = Utils.findRequiredViewAsType(source, R.id.strLiveTime, "field 'strLiveTime'", TextView.class);
    target.strCountTime = Utils.findRequiredViewAsType(source, R.id.strCountTime, "field 'strCountTime'", TextView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.strCoins = Utils.findRequiredViewAsType(source, R.id.strCoins, "field 'strCoins'", TextView.class);
    target.todayCoins = Utils.findRequiredViewAsType(source, R.id.todayCoins, "field 'todayCoins'", TextView.class);
    target.maxMember = Utils.findRequiredViewAsType(source, R.id.maxMember, "field 'maxMember'", TextView.class);
    target.watchPeople = Utils.findRequiredViewAsType(source, R.id.watchPeople, "field 'watchPeople'", TextView.class);
    target.str = Utils.findRequiredViewAsType(source, R.id.str, "field 'str'", TextView.class);
    target.strUid = Utils.findRequiredViewAsType(source, R.id.strUid, "field 'strUid'", TextView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EndLiveFragment target = this.target;
    // A second unbind finds target null and throws IllegalStateException, because the field is
    // cleared before the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field means the fragment no longer keeps its views reachable through these
    // fields after unbind.
    target.strLiveTime = null;
    target.strCountTime = null;
    target.background = null;
    target.strCoins = null;
    target.todayCoins = null;
    target.maxMember = null;
    target.watchPeople = null;
    target.str = null;
    target.strUid = null;
    target.btnConfirm = null;
  }
}
