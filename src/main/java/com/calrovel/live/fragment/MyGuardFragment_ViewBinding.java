/*
 * Binds ten views of MyGuardFragment from one source view, among them the guard name text and
 * EditText, two Buttons and a RelativeLayout, and nulls all ten on unbind. Unbind can run once: it
 * clears target first, so a second call throws.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class MyGuardFragment_ViewBinding implements Unbinder {
  private MyGuardFragment target;

  @UiThread
  public MyGuardFragment_ViewBinding(MyGuardFragment target, View source) {
    this.target = target;

    // Unlike the binder for MyGuardRankFragment, this one takes the back button from the btn_back
    // id.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.hander = Utils.findRequiredViewAsType(source, R.id.hander, "field 'hander'", ImageView.class);
    target.guardName = Utils.findRequiredViewAsType(source, R.id.guardName, "field 'guardName'", TextView.class);
    target.imageView7 = Utils.findRequiredViewAsType(source, R.id.imageView7, "field 'imageView7'", ImageView.class);
    // btnRank is checked as a TextView, not a Button. Because Button extends TextView, either
    // widget in the layout passes.
    target.btnRank = Utils.findRequiredViewAsType(source, R.id.btnRank, "field 'btnRank'", TextView.class);
    target.editGuardName = Utils.findRequiredViewAsType(source, R.id.editGuardName, "field 'editGuardName'", EditText.class);
    // btnConfirm and btnChangeName are two separate Buttons with their own ids; each must be
    // present or construction stops there.
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    target.btnChangeName = Utils.findRequiredViewAsType(source, R.id.btnChangeName, "field 'btnChangeName'", Button.class);
    target.str = Utils.findRequiredViewAsType(source, R.id.str, "field 'str'", TextView.class);
    // myGuard must be a RelativeLayout or a subclass.
    target.myGuard = Utils.findRequiredViewAsType(source, R.id.myGuard, "field 'myGuard'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGuardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.hander = null;
    target.guardName = null;
    target.imageView7 = null;
    target.btnRank = null;
    target.editGuardName = null;
    target.btnConfirm = null;
    target.btnChangeName = null;
    target.str = null;
    target.myGuard = null;
  }
}
