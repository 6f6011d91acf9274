/*
 * Connects the fragment's views and click handlers by resource id and releases them again. The
 * constructor looks up six views, assigns them to the fragment's fields and attaches debounced
 * click handlers to four of them. unbind nulls those fields and detaches the listeners.
 */
package com.calrovel.live.peiliao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;

public class PeiLiaoHomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is also how a second unbind call is detected.
   */
  private PeiLiaoHomeFragment target;

  /**
   * Kept only so unbind can detach the click listener; views without click bindings are not
   * stored.
   */
  private View viewApplyResident;

  private View viewSwitchListModel;

  private View viewChattingState;

  private View viewPersonalInfo;

  @UiThread
  public PeiLiaoHomeFragment_ViewBinding(final PeiLiaoHomeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the message names both the field and the
    // click method it serves.
    view = Utils.findRequiredView(source, R.id.tv_apply_resident, "field 'tvApplyResident' and method 'setTvApplyResident'");
    target.tvApplyResident = Utils.castView(view, R.id.tv_apply_resident, "field 'tvApplyResident'", TextView.class);
    viewApplyResident = view;
    // DebouncingOnClickListener drops a repeated click that arrives before the previous one is
    // handled, so each tap calls the fragment method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTvApplyResident();
      }
    });
    // No click binding here, so no view reference is kept for unbind.
    target.xrPeiliaoList = Utils.findRequiredViewAsType(source, R.id.xr_peiliao_list, "field 'xrPeiliaoList'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_switch_list_model, "field 'ivSwitchListModel' and method 'setSwitchBtn'");
    target.ivSwitchListModel = Utils.castView(view, R.id.iv_switch_list_model, "field 'ivSwitchListModel'", ImageView.class);
    viewSwitchListModel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSwitchBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_chatting_state, "field 'btnChattingState' and method 'onClickChattingState'");
    target.btnChattingState = Utils.castView(view, R.id.btn_chatting_state, "field 'btnChattingState'", Button.class);
    viewChattingState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChattingState();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_personal_info, "field 'ivPersonalInfo' and method 'onClickEidtPersonal'");
    target.ivPersonalInfo = Utils.castView(view, R.id.iv_personal_info, "field 'ivPersonalInfo'", ImageView.class);
    viewPersonalInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEidtPersonal();
      }
    });
    target.tvApplyChattingAnchor = Utils.findRequiredViewAsType(source, R.id.tv_apply_chatting_anchor, "field 'tvApplyChattingAnchor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeiLiaoHomeFragment target = this.target;
    // A second call throws instead of nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvApplyResident = null;
    target.xrPeiliaoList = null;
    target.ivSwitchListModel = null;
    target.btnChattingState = null;
    target.ivPersonalInfo = null;
    target.tvApplyChattingAnchor = null;

    // The stored view references let listeners be removed even though the fragment's fields were
    // nulled above.
    viewApplyResident.setOnClickListener(null);
    viewApplyResident = null;
    viewSwitchListModel.setOnClickListener(null);
    viewSwitchListModel = null;
    viewChattingState.setOnClickListener(null);
    viewChattingState = null;
    viewPersonalInfo.setOnClickListener(null);
    viewPersonalInfo = null;
  }
}
