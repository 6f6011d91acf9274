/*
 * Binds PublicNumberFragment's image, its go button and its back button to the matching layout
 * views, and clears them on unbind. A missing id or a view of another type makes the lookup in the
 * constructor throw.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class PublicNumberFragment_ViewBinding implements Unbinder {
  /**
   * Null after the first unbind, which is how a repeated unbind is caught.
   */
  private PublicNumberFragment target;

  @UiThread
  public PublicNumberFragment_ViewBinding(PublicNumberFragment target, View source) {
    this.target = target;

    target.srcImg = Utils.findRequiredViewAsType(source, R.id.srcImg, "field 'srcImg'", ImageView.class);
    target.btnGoWx = Utils.findRequiredViewAsType(source, R.id.btnGoWx, "field 'btnGoWx'", Button.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicNumberFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srcImg = null;
    target.btnGoWx = null;
    target.btnBack = null;
  }
}
