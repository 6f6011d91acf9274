/*
 * Fills RedEnvelopesFragment's six view fields from the inflated view, checking the type of each,
 * and clears the same fields on unbind. A missing id or a view of the wrong type makes the lookup
 * throw with the field name given.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class RedEnvelopesFragment_ViewBinding implements Unbinder {
  private RedEnvelopesFragment target;

  @UiThread
  public RedEnvelopesFragment_ViewBinding(RedEnvelopesFragment target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.layoutBar = Utils.findRequiredViewAsType(source, R.id.layout_bar, "field 'layoutBar'", LinearLayout.class);
    target.editGold = Utils.findRequiredViewAsType(source, R.id.editGold, "field 'editGold'", EditText.class);
    target.editNum = Utils.findRequiredViewAsType(source, R.id.editNum, "field 'editNum'", EditText.class);
    target.btnSendRed = Utils.findRequiredViewAsType(source, R.id.btnSendRed, "field 'btnSendRed'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedEnvelopesFragment target = this.target;
    // unbind works once: target is nulled first, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the fragment from holding the destroyed view hierarchy.
    target.btnBack = null;
    target.title = null;
    target.layoutBar = null;
    target.editGold = null;
    target.editNum = null;
    target.btnSendRed = null;
  }
}
