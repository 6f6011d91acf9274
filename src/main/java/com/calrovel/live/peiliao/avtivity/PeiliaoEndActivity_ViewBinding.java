/*
 * Binds the views of the end-of-chat screen into fields of PeiliaoEndActivity and clears them
 * again. The constructor looks up each view by id inside the given source view and assigns it to
 * the matching field of the target. unbind nulls the same fields, so the activity stops holding
 * the view tree. The fields can be read only after the constructor has run, and unbind can succeed
 * only once.
 */
package com.calrovel.live.peiliao.avtivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class PeiliaoEndActivity_ViewBinding implements Unbinder {
  private PeiliaoEndActivity target;

  @UiThread
  public PeiliaoEndActivity_ViewBinding(PeiliaoEndActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field, so a layout change fails at bind time rather than at first use.
    target.mTvUid = Utils.findRequiredViewAsType(source, R.id.strUid, "field 'mTvUid'", TextView.class);
    target.mTvTotalCoins = Utils.findRequiredViewAsType(source, R.id.strCoins, "field 'mTvTotalCoins'", TextView.class);
    target.mTvCountTime = Utils.findRequiredViewAsType(source, R.id.strCountTime, "field 'mTvCountTime'", TextView.class);
    target.mTvChatCoin = Utils.findRequiredViewAsType(source, R.id.tv_chat_coin, "field 'mTvChatCoin'", TextView.class);
    target.mTvGiftCoin = Utils.findRequiredViewAsType(source, R.id.tv_gift_coin, "field 'mTvGiftCoin'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.str, "field 'mTvName'", TextView.class);
    target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mHeadImg'", ImageView.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'mBtnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeiliaoEndActivity target = this.target;
    // The target is checked and then cleared before the fields are touched, so a second unbind
    // throws instead of quietly nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUid = null;
    target.mTvTotalCoins = null;
    target.mTvCountTime = null;
    target.mTvChatCoin = null;
    target.mTvGiftCoin = null;
    target.mTvName = null;
    target.mHeadImg = null;
    target.mBtnConfirm = null;
  }
}
