/*
 * Fills twelve view fields of StartActivity from the layout in the constructor and nulls them in
 * unbind. Each lookup throws if its id is missing or if the view has another type. The target is
 * held until unbind, and a second unbind throws.
 */
package com.calrovel.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;
import com.talbevia.live.widght.CountDownView;

/**
 * Two fields do not follow their ids' names: logoImg comes from R.id.imageView, and ivSkip is a
 * TextView under iv_skip_imgs.
 */
public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  /**
   * Lookups run in field order, and the first id that fails stops construction.
   */
  @UiThread
  public StartActivity_ViewBinding(StartActivity target, View source) {
    this.target = target;

    target.welcome = Utils.findRequiredViewAsType(source, R.id.welcome, "field 'welcome'", ImageView.class);
    target.welc2 = Utils.findRequiredViewAsType(source, R.id.welc2, "field 'welc2'", ImageView.class);
    target.welcome2 = Utils.findRequiredViewAsType(source, R.id.welcome2, "field 'welcome2'", ImageView.class);
    target.firstPush = Utils.findRequiredViewAsType(source, R.id.firstPush, "field 'firstPush'", ImageView.class);
    target.btnRegister = Utils.findRequiredViewAsType(source, R.id.btnRegister, "field 'btnRegister'", Button.class);
    target.logoImg = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'logoImg'", ImageView.class);
    target.btnQQ = Utils.findRequiredViewAsType(source, R.id.btnQQ, "field 'btnQQ'", Button.class);
    target.btnWeChat = Utils.findRequiredViewAsType(source, R.id.btnWeChat, "field 'btnWeChat'", Button.class);
    target.btnPhone2 = Utils.findRequiredViewAsType(source, R.id.btnPhone2, "field 'btnPhone2'", Button.class);
    target.tvUserAgreement = Utils.findRequiredViewAsType(source, R.id.tvUserAgreement, "field 'tvUserAgreement'", TextView.class);
    // cdvTime must be a CountDownView, a view class that lives in another package.
    target.cdvTime = Utils.findRequiredViewAsType(source, R.id.cdv_time, "field 'cdvTime'", CountDownView.class);
    target.ivSkip = Utils.findRequiredViewAsType(source, R.id.iv_skip_imgs, "field 'ivSkip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the fields reachable after this.target is cleared.
    StartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call reaches the throw above.
    this.target = null;

    // From here on the activity sees null in all twelve fields.
    target.welcome = null;
    target.welc2 = null;
    target.welcome2 = null;
    target.firstPush = null;
    target.btnRegister = null;
    target.logoImg = null;
    target.btnQQ = null;
    target.btnWeChat = null;
    target.btnPhone2 = null;
    target.tvUserAgreement = null;
    target.cdvTime = null;
    target.ivSkip = null;
  }
}
