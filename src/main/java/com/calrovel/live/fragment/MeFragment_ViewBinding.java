/*
 * Connects MeFragment's view fields to the views inside a given root view, and clears them again.
 * The constructor looks up each view id in the source view and writes the result into the matching
 * field of the target. unbind later sets each of those fields back to null and drops the target.
 * The constructor is marked for the UI thread. unbind may be called only once per binding, since a
 * second call finds the target already cleared and throws.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; a null value marks the binding as already
   * released.
   */
  private MeFragment target;

  /**
   * Views are looked up in source, not in the fragment, so the caller decides which inflated
   * layout the fields point into. A lookup that finds no view with the id, or a view of another
   * class, throws, so a layout missing any of these ids fails here instead of leaving a null
   * field.
   */
  @UiThread
  public MeFragment_ViewBinding(MeFragment target, View source) {
    // Kept so that unbind can reach the same fragment's fields later.
    this.target = target;

    // The quoted text only names the field in the error message if the lookup fails; it does not
    // change which view is found.
    target.meInfo = Utils.findRequiredViewAsType(source, R.id.me_info, "field 'meInfo'", TextView.class);
    target.setting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'setting'", ImageView.class);
    target.topPanel = Utils.findRequiredViewAsType(source, R.id.topPanel, "field 'topPanel'", LinearLayout.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.headImg, "field 'headImg'", ImageView.class);
    target.ivHonourMe = Utils.findRequiredViewAsType(source, R.id.iv_honour_me, "field 'ivHonourMe'", ImageView.class);
    target.iconAuthentication = Utils.findRequiredViewAsType(source, R.id.iconAuthentication, "field 'iconAuthentication'", ImageView.class);
    target.iconTitle = Utils.findRequiredViewAsType(source, R.id.icon_title, "field 'iconTitle'", ImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.strFollowSize = Utils.findRequiredViewAsType(source, R.id.strFollow_size, "field 'strFollowSize'", TextView.class);
    target.strFollow = Utils.findRequiredViewAsType(source, R.id.strFollow, "field 'strFollow'", TextView.class);
    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", LinearLayout.class);
    target.strFansSize = Utils.findRequiredViewAsType(source, R.id.strFans_size, "field 'strFansSize'", TextView.class);
    target.strFans = Utils.findRequiredViewAsType(source, R.id.strFans, "field 'strFans'", TextView.class);
    target.btnFans = Utils.findRequiredViewAsType(source, R.id.btnFans, "field 'btnFans'", LinearLayout.class);
    target.editInfo = Utils.findRequiredViewAsType(source, R.id.editInfo, "field 'editInfo'", Button.class);
    target.btnItem = Utils.findRequiredViewAsType(source, R.id.btn_item, "field 'btnItem'", LinearLayout.class);
    // view2 is taken as a plain View, so any view class under this id is accepted and no cast is
    // checked.
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.rankHead1 = Utils.findRequiredViewAsType(source, R.id.rank_head_1, "field 'rankHead1'", ImageView.class);
    target.rankHead2 = Utils.findRequiredViewAsType(source, R.id.rank_head_2, "field 'rankHead2'", ImageView.class);
    target.rankHead3 = Utils.findRequiredViewAsType(source, R.id.rank_head_3, "field 'rankHead3'", ImageView.class);
    target.btnRank = Utils.findRequiredViewAsType(source, R.id.btnRank, "field 'btnRank'", LinearLayout.class);
    target.meVip = Utils.findRequiredViewAsType(source, R.id.meVip, "field 'meVip'", ImageView.class);
    target.meHonour = Utils.findRequiredViewAsType(source, R.id.meHonour, "field 'meHonour'", ImageView.class);
    target.btnHonour = Utils.findRequiredViewAsType(source, R.id.btn_honour, "field 'btnHonour'", LinearLayout.class);
    // strLevel is bound as an ImageView, so the layout's view with this id must be an ImageView or
    // binding fails.
    target.strLevel = Utils.findRequiredViewAsType(source, R.id.strLevel, "field 'strLevel'", ImageView.class);
    target.btnLevel = Utils.findRequiredViewAsType(source, R.id.btn_level, "field 'btnLevel'", LinearLayout.class);
    target.btnCoin = Utils.findRequiredViewAsType(source, R.id.btn_coin, "field 'btnCoin'", LinearLayout.class);
    target.btnIntegral = Utils.findRequiredViewAsType(source, R.id.btnIntegral, "field 'btnIntegral'", LinearLayout.class);
    target.btnNoble = Utils.findRequiredViewAsType(source, R.id.btnNoble, "field 'btnNoble'", LinearLayout.class);
    target.btnMyGuard = Utils.findRequiredViewAsType(source, R.id.btn_my_guard, "field 'btnMyGuard'", LinearLayout.class);
    target.strAuthentication = Utils.findRequiredViewAsType(source, R.id.strAuthentication, "field 'strAuthentication'", TextView.class);
    target.authNext = Utils.findRequiredViewAsType(source, R.id.authNext, "field 'authNext'", ImageView.class);
    target.btnAuthentication = Utils.findRequiredViewAsType(source, R.id.btnAuthentication, "field 'btnAuthentication'", LinearLayout.class);
    target.btnWinning = Utils.findRequiredViewAsType(source, R.id.btnWinning, "field 'btnWinning'", LinearLayout.class);
    target.strFamily = Utils.findRequiredViewAsType(source, R.id.strFamily, "field 'strFamily'", TextView.class);
    target.familyNext = Utils.findRequiredViewAsType(source, R.id.familyNext, "field 'familyNext'", ImageView.class);
    target.btnMyFamily = Utils.findRequiredViewAsType(source, R.id.btnMyFamily, "field 'btnMyFamily'", LinearLayout.class);
    target.btnBlacklist = Utils.findRequiredViewAsType(source, R.id.btn_blacklist, "field 'btnBlacklist'", LinearLayout.class);
    target.btnLiveMgr = Utils.findRequiredViewAsType(source, R.id.btn_live_mgr, "field 'btnLiveMgr'", LinearLayout.class);
    target.strCoins = Utils.findRequiredViewAsType(source, R.id.strCoins, "field 'strCoins'", TextView.class);
    target.btnGuard = Utils.findRequiredViewAsType(source, R.id.btnGuard, "field 'btnGuard'", LinearLayout.class);
  }

  /**
   * Releases each view reference so the fragment no longer holds the old view hierarchy once its
   * view is gone. CallSuper requires any override to call through to this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled before the views are cleared, so a repeat call
    // hits the null check and throws instead of clearing twice.
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same set of fields the constructor assigned; a field added to the constructor
    // without a matching line here would keep its view referenced after unbind.
    target.meInfo = null;
    target.setting = null;
    target.topPanel = null;
    target.headImg = null;
    target.ivHonourMe = null;
    target.iconAuthentication = null;
    target.iconTitle = null;
    target.nickname = null;
    target.content = null;
    target.strFollowSize = null;
    target.strFollow = null;
    target.btnFollow = null;
    target.strFansSize = null;
    target.strFans = null;
    target.btnFans = null;
    target.editInfo = null;
    target.btnItem = null;
    target.view2 = null;
    target.rankHead1 = null;
    target.rankHead2 = null;
    target.rankHead3 = null;
    target.btnRank = null;
    target.meVip = null;
    target.meHonour = null;
    target.btnHonour = null;
    target.strLevel = null;
    target.btnLevel = null;
    target.btnCoin = null;
    target.btnIntegral = null;
    target.btnNoble = null;
    target.btnMyGuard = null;
    target.strAuthentication = null;
    target.authNext = null;
    target.btnAuthentication = null;
    target.btnWinning = null;
    target.strFamily = null;
    target.familyNext = null;
    target.btnMyFamily = null;
    target.btnBlacklist = null;
    target.btnLiveMgr = null;
    target.strCoins = null;
    target.btnGuard = null;
  }
}
