/*
 * Connects SignFragment's annotated view fields to the views of an inflated layout and later
 * disconnects them. ButterKnife.bind reaches the constructor for a SignFragment, and the
 * constructor looks up each id in the source view and assigns it with a type check. unbind nulls
 * the same fields, so the fragment no longer holds views once its view is destroyed. An instance
 * serves one binding, and once unbound it refuses a second unbind call.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class SignFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets it to null, and that null doubles as the
   * already-unbound flag.
   */
  private SignFragment target;

  /**
   * Must run on the UI thread, as the annotation marks; source is the inflated dialog view, and
   * every id below has to exist in it.
   */
  @UiThread
  public SignFragment_ViewBinding(SignFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is not found or the view is not of the requested
    // class, and the quoted field name is put into that error message.
    target.signDay1 = Utils.findRequiredViewAsType(source, R.id.signDay1, "field 'signDay1'", ImageView.class);
    target.signDay1Pre = Utils.findRequiredViewAsType(source, R.id.signDay1Pre, "field 'signDay1Pre'", ImageView.class);
    target.signDay2 = Utils.findRequiredViewAsType(source, R.id.signDay2, "field 'signDay2'", ImageView.class);
    target.signDay2Pre = Utils.findRequiredViewAsType(source, R.id.signDay2Pre, "field 'signDay2Pre'", ImageView.class);
    target.signDay3 = Utils.findRequiredViewAsType(source, R.id.signDay3, "field 'signDay3'", ImageView.class);
    target.signDay3Pre = Utils.findRequiredViewAsType(source, R.id.signDay3Pre, "field 'signDay3Pre'", ImageView.class);
    target.signDay4 = Utils.findRequiredViewAsType(source, R.id.signDay4, "field 'signDay4'", ImageView.class);
    target.signDay4Pre = Utils.findRequiredViewAsType(source, R.id.signDay4Pre, "field 'signDay4Pre'", ImageView.class);
    target.signDay5 = Utils.findRequiredViewAsType(source, R.id.signDay5, "field 'signDay5'", ImageView.class);
    target.signDay5Pre = Utils.findRequiredViewAsType(source, R.id.signDay5Pre, "field 'signDay5Pre'", ImageView.class);
    target.signDay6 = Utils.findRequiredViewAsType(source, R.id.signDay6, "field 'signDay6'", ImageView.class);
    target.signDay6Pre = Utils.findRequiredViewAsType(source, R.id.signDay6Pre, "field 'signDay6Pre'", ImageView.class);
    target.signDay7 = Utils.findRequiredViewAsType(source, R.id.signDay7, "field 'signDay7'", ImageView.class);
    target.signDay7Pre = Utils.findRequiredViewAsType(source, R.id.signDay7Pre, "field 'signDay7Pre'", ImageView.class);
    target.btnSign = Utils.findRequiredViewAsType(source, R.id.btnSign, "field 'btnSign'", Button.class);
    target.signClose = Utils.findRequiredViewAsType(source, R.id.signClose, "field 'signClose'", ImageView.class);
    // The ids with an _anim suffix map to camel-case fields, so ids and field names differ from
    // here to signDay7Anim.
    target.signDay1Anim = Utils.findRequiredViewAsType(source, R.id.signDay1_anim, "field 'signDay1Anim'", ImageView.class);
    target.signDay2Anim = Utils.findRequiredViewAsType(source, R.id.signDay2_anim, "field 'signDay2Anim'", ImageView.class);
    target.signDay3Anim = Utils.findRequiredViewAsType(source, R.id.signDay3_anim, "field 'signDay3Anim'", ImageView.class);
    target.signDay4Anim = Utils.findRequiredViewAsType(source, R.id.signDay4_anim, "field 'signDay4Anim'", ImageView.class);
    target.signDay5Anim = Utils.findRequiredViewAsType(source, R.id.signDay5_anim, "field 'signDay5Anim'", ImageView.class);
    target.signDay6Anim = Utils.findRequiredViewAsType(source, R.id.signDay6_anim, "field 'signDay6Anim'", ImageView.class);
    target.signDay7Anim = Utils.findRequiredViewAsType(source, R.id.signDay7_anim, "field 'signDay7Anim'", ImageView.class);
    target.rlSign = Utils.findRequiredViewAsType(source, R.id.rl_sign, "field 'rlSign'", RelativeLayout.class);
    target.rlSignSuccess = Utils.findRequiredViewAsType(source, R.id.rl_sign_success, "field 'rlSignSuccess'", RelativeLayout.class);
    target.signSuccessBg = Utils.findRequiredViewAsType(source, R.id.iv_sign_success_bg, "field 'signSuccessBg'", ImageView.class);
    target.confrimBtn = Utils.findRequiredViewAsType(source, R.id.sign_success_confirm, "field 'confrimBtn'", Button.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_sign_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the assignments below can
    // still reach it.
    SignFragment target = this.target;
    // A second unbind throws; SignFragment.onDestroyView avoids this by nulling its unbinder after
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same fields the constructor set; SignFragment's dayPreImages and dayAnimImages
    // arrays keep their own references to these views.
    target.signDay1 = null;
    target.signDay1Pre = null;
    target.signDay2 = null;
    target.signDay2Pre = null;
    target.signDay3 = null;
    target.signDay3Pre = null;
    target.signDay4 = null;
    target.signDay4Pre = null;
    target.signDay5 = null;
    target.signDay5Pre = null;
    target.signDay6 = null;
    target.signDay6Pre = null;
    target.signDay7 = null;
    target.signDay7Pre = null;
    target.btnSign = null;
    target.signClose = null;
    target.signDay1Anim = null;
    target.signDay2Anim = null;
    target.signDay3Anim = null;
    target.signDay4Anim = null;
    target.signDay5Anim = null;
    target.signDay6Anim = null;
    target.signDay7Anim = null;
    target.rlSign = null;
    target.rlSignSuccess = null;
    target.signSuccessBg = null;
    target.confrimBtn = null;
    target.tvTips = null;
  }
}
