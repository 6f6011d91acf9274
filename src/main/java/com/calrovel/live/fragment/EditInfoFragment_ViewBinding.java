/*
 * Links EditInfoFragment's view fields to the views in its inflated layout and clears them again.
 * The constructor looks up each id in the source view and assigns the result to the matching field
 * of the target. unbind nulls those same fields and drops the target. ButterKnife.bind creates
 * this object, and the fragment calls unbind from onDestroyView.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class EditInfoFragment_ViewBinding implements Unbinder {
  private EditInfoFragment target;

  @UiThread
  public EditInfoFragment_ViewBinding(EditInfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or the view has a different type, naming
    // the field in its message, so a layout missing any of these fifteen ids fails when bind is
    // called.
    target.headImage = Utils.findRequiredViewAsType(source, R.id.headImage, "field 'headImage'", ImageView.class);
    target.layoutHead = Utils.findRequiredViewAsType(source, R.id.layout_head, "field 'layoutHead'", LinearLayout.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.layoutNickname = Utils.findRequiredViewAsType(source, R.id.layout_nickname, "field 'layoutNickname'", LinearLayout.class);
    target.six = Utils.findRequiredViewAsType(source, R.id.six, "field 'six'", TextView.class);
    target.layoutSix = Utils.findRequiredViewAsType(source, R.id.layout_six, "field 'layoutSix'", LinearLayout.class);
    target.birthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'birthday'", TextView.class);
    target.layoutBirthday = Utils.findRequiredViewAsType(source, R.id.layout_birthday, "field 'layoutBirthday'", LinearLayout.class);
    target.signContent = Utils.findRequiredViewAsType(source, R.id.signContent, "field 'signContent'", TextView.class);
    target.layoutSign = Utils.findRequiredViewAsType(source, R.id.layout_sign, "field 'layoutSign'", LinearLayout.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'menu'", TextView.class);
    target.layoutBar = Utils.findRequiredViewAsType(source, R.id.layout_bar, "field 'layoutBar'", LinearLayout.class);
    target.tvHeadTip = Utils.findRequiredViewAsType(source, R.id.tv_head_tip, "field 'tvHeadTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditInfoFragment target = this.target;
    // Calling unbind a second time throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field keeps the fragment from holding views of a hierarchy that has been
    // destroyed.
    target.headImage = null;
    target.layoutHead = null;
    target.nickname = null;
    target.layoutNickname = null;
    target.six = null;
    target.layoutSix = null;
    target.birthday = null;
    target.layoutBirthday = null;
    target.signContent = null;
    target.layoutSign = null;
    target.btnBack = null;
    target.title = null;
    target.menu = null;
    target.layoutBar = null;
    target.tvHeadTip = null;
  }
}
