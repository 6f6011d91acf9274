/*
 * Connects MessageFragment's pager, radio group, both radio buttons and the red-dot image to their
 * views by id through ButterKnife's lookup helpers. A missing or wrongly typed view throws, naming
 * the field. unbind sets each field back to null.
 */
package com.calrovel.live.peiliao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    target.vp_message = Utils.findRequiredViewAsType(source, R.id.vp_message, "field 'vp_message'", ViewPager.class);
    target.rg_message = Utils.findRequiredViewAsType(source, R.id.rg_message, "field 'rg_message'", RadioGroup.class);
    target.rb_private = Utils.findRequiredViewAsType(source, R.id.rb_private, "field 'rb_private'", RadioButton.class);
    target.rb_call_history = Utils.findRequiredViewAsType(source, R.id.rb_call_history, "field 'rb_call_history'", RadioButton.class);
    target.iv_pot = Utils.findRequiredViewAsType(source, R.id.iv_pot, "field 'iv_pot'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_message = null;
    target.rg_message = null;
    target.rb_private = null;
    target.rb_call_history = null;
    target.iv_pot = null;
  }
}
