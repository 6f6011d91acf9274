/*
 * Wires ApplyFragment's eight view fields to views found by id in the inflated layout, and clears
 * them again on unbind. Utils.findRequiredViewAsType throws an exception naming the field when an
 * id is missing or its view has the wrong type. The layout must therefore contain every id listed.
 */
package com.calrovel.live.peiliao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class ApplyFragment_ViewBinding implements Unbinder {
  private ApplyFragment target;

  @UiThread
  public ApplyFragment_ViewBinding(ApplyFragment target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.llApplyInput = Utils.findRequiredViewAsType(source, R.id.ll_apply_input, "field 'llApplyInput'", LinearLayout.class);
    target.llWechatShow = Utils.findRequiredViewAsType(source, R.id.ll_wechat_show, "field 'llWechatShow'", LinearLayout.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.relName, "field 'editName'", EditText.class);
    target.editCard = Utils.findRequiredViewAsType(source, R.id.strCdCard, "field 'editCard'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etWxChatNum = Utils.findRequiredViewAsType(source, R.id.et_wx_chat_num, "field 'etWxChatNum'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyFragment target = this.target;
    // A second unbind throws rather than doing nothing, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so this binding no longer
    // holds on to the fragment.
    this.target = null;

    target.btnBack = null;
    target.llApplyInput = null;
    target.llWechatShow = null;
    target.btnConfirm = null;
    target.editName = null;
    target.editCard = null;
    target.etPhone = null;
    target.etWxChatNum = null;
  }
}
