/*
 * Looks up the fragment's views by resource id in a given root view, stores each one in the
 * matching field of a PeiLiaoBaseFragment, and wires two of those views to the fragment's click
 * handlers. The constructor does all the binding at once, and unbind() later undoes it by nulling
 * the same fields and detaching both listeners. The binder keeps the bound fragment and the two
 * clickable views as its own state, so unbind() can find them again. Call unbind() at most once
 * after construction; a second call throws instead of clearing again.
 */
package com.calrovel.live.peiliao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.calrovel.live.R;
import com.calrovel.live.utils.giftAnimation.GiftLinearLayout;
import com.calrovel.live.view.MarqueTextView;

/**
 * Implements the butterknife Unbinder contract, so its owner keeps this object and calls unbind()
 * when the fragment's views should be released.
 */
public class PeiLiaoBaseFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind(); unbind() uses a null here to detect that
   * the bindings were already cleared.
   */
  private PeiLiaoBaseFragment target;

  /**
   * Holds the iv_public_chat view so unbind() can remove its click listener even after the
   * fragment's ivPublicChat field has been nulled.
   */
  private View publicChatView;

  /**
   * Holds the iv_private view, which has no fragment field at all, so this reference is the only
   * way unbind() can reach it to detach its listener.
   */
  private View privateChatView;

  /**
   * Every id looked up here must exist in source. The butterknife lookup throws
   * IllegalStateException, quoting the given "field '...'" description, when an id is missing or
   * the view has the wrong type. Binding therefore fails fast on the first mismatch, and fields
   * assigned before that point stay set.
   */
  @UiThread
  public PeiLiaoBaseFragment_ViewBinding(final PeiLiaoBaseFragment target, View source) {
    this.target = target;

    // First of four parallel gift-display groups: views whose ids end in _s go to fields suffixed
    // S, each with the same set of roles as the unsuffixed, C and D groups that follow.
    target.bgCircleS = Utils.findRequiredViewAsType(source, R.id.bg_img_gift_s, "field 'bgCircleS'", ImageView.class);
    target.gifImgHeadS = Utils.findRequiredViewAsType(source, R.id.gif_img_head_s, "field 'gifImgHeadS'", ImageView.class);
    target.iconTitle2S = Utils.findRequiredViewAsType(source, R.id.icon_title2_s, "field 'iconTitle2S'", ImageView.class);
    target.txtFromUserS = Utils.findRequiredViewAsType(source, R.id.txt_from_user_s, "field 'txtFromUserS'", TextView.class);
    target.icon2S = Utils.findRequiredViewAsType(source, R.id.icon2_s, "field 'icon2S'", ImageView.class);
    // The gift-name view in the S, C and D groups must be a MarqueTextView, while the unsuffixed
    // group below accepts any TextView for the same role.
    target.txtGiftNameS = Utils.findRequiredViewAsType(source, R.id.txt_gift_name_s, "field 'txtGiftNameS'", MarqueTextView.class);
    target.giftInfoS = Utils.findRequiredViewAsType(source, R.id.gift_info_s, "field 'giftInfoS'", RelativeLayout.class);
    // Unlike the other groups, the S group names these fields ivWinImgs, ivWinImgs1 and
    // ivWinImgs2, with a lower-case s; they map to gif_img_win_s and its _bg1 and _bg2 variants.
    target.ivWinImgs = Utils.findRequiredViewAsType(source, R.id.gif_img_win_s, "field 'ivWinImgs'", ImageView.class);
    target.ivWinImgs1 = Utils.findRequiredViewAsType(source, R.id.gif_img_win_s_bg1, "field 'ivWinImgs1'", ImageView.class);
    target.ivWinImgs2 = Utils.findRequiredViewAsType(source, R.id.gif_img_win_s_bg2, "field 'ivWinImgs2'", ImageView.class);
    target.llCountsS = Utils.findRequiredViewAsType(source, R.id.ll_beishu_s, "field 'llCountsS'", LinearLayout.class);
    target.imgGiftS = Utils.findRequiredViewAsType(source, R.id.img_gift_s, "field 'imgGiftS'", ImageView.class);
    target.ivGiftHitS = Utils.findRequiredViewAsType(source, R.id.iv_hit_bg_s, "field 'ivGiftHitS'", ImageView.class);
    target.ivMultiS = Utils.findRequiredViewAsType(source, R.id.iv_multi_s, "field 'ivMultiS'", ImageView.class);
    target.llGiftNumS = Utils.findRequiredViewAsType(source, R.id.ll_gift_num_s, "field 'llGiftNumS'", GiftLinearLayout.class);
    target.iconBigGiftS = Utils.findRequiredViewAsType(source, R.id.icon_bigGift_s, "field 'iconBigGiftS'", ImageView.class);
    target.strJiangS = Utils.findRequiredViewAsType(source, R.id.strJiangS, "field 'strJiangS'", TextView.class);
    target.lyGiftViewS = Utils.findRequiredViewAsType(source, R.id.ly_gift_view_s, "field 'lyGiftViewS'", RelativeLayout.class);
    // Unsuffixed group, bound from ids without a letter suffix, with the same roles as the S
    // group.
    target.bgCircle = Utils.findRequiredViewAsType(source, R.id.bg_img_gift, "field 'bgCircle'", ImageView.class);
    target.gifImgHead = Utils.findRequiredViewAsType(source, R.id.gif_img_head, "field 'gifImgHead'", ImageView.class);
    target.iconTitle2 = Utils.findRequiredViewAsType(source, R.id.icon_title2, "field 'iconTitle2'", ImageView.class);
    target.txtFromUser = Utils.findRequiredViewAsType(source, R.id.txt_from_user, "field 'txtFromUser'", TextView.class);
    target.icon2 = Utils.findRequiredViewAsType(source, R.id.icon2, "field 'icon2'", ImageView.class);
    // Plain TextView here, so this layout entry may be any TextView subclass.
    target.txtGiftName = Utils.findRequiredViewAsType(source, R.id.txt_gift_name, "field 'txtGiftName'", TextView.class);
    target.giftInfo = Utils.findRequiredViewAsType(source, R.id.gift_info, "field 'giftInfo'", RelativeLayout.class);
    target.ivWinImg = Utils.findRequiredViewAsType(source, R.id.gif_img_win, "field 'ivWinImg'", ImageView.class);
    target.ivWinImg1 = Utils.findRequiredViewAsType(source, R.id.gif_img_win_bg1, "field 'ivWinImg1'", ImageView.class);
    target.ivWinImg2 = Utils.findRequiredViewAsType(source, R.id.gif_img_win_bg2, "field 'ivWinImg2'", ImageView.class);
    target.llCounts = Utils.findRequiredViewAsType(source, R.id.ll_beishu, "field 'llCounts'", LinearLayout.class);
    target.imgGift = Utils.findRequiredViewAsType(source, R.id.img_gift, "field 'imgGift'", ImageView.class);
    target.ivGiftHit = Utils.findRequiredViewAsType(source, R.id.iv_hit_bg, "field 'ivGiftHit'", ImageView.class);
    target.ivMulti = Utils.findRequiredViewAsType(source, R.id.iv_multi, "field 'ivMulti'", ImageView.class);
    target.llGiftNum = Utils.findRequiredViewAsType(source, R.id.ll_gift_num, "field 'llGiftNum'", GiftLinearLayout.class);
    target.iconBigGift = Utils.findRequiredViewAsType(source, R.id.icon_bigGift, "field 'iconBigGift'", ImageView.class);
    target.strJiang = Utils.findRequiredViewAsType(source, R.id.strJiang, "field 'strJiang'", TextView.class);
    target.lyGiftView = Utils.findRequiredViewAsType(source, R.id.ly_gift_view, "field 'lyGiftView'", RelativeLayout.class);
    // C group, bound from ids ending in _c; strJiangC uses the id strJiangC rather than an
    // underscore form.
    target.bgCircleC = Utils.findRequiredViewAsType(source, R.id.bg_img_gift_c, "field 'bgCircleC'", ImageView.class);
    target.gifImgHeadC = Utils.findRequiredViewAsType(source, R.id.gif_img_head_c, "field 'gifImgHeadC'", ImageView.class);
    target.iconTitle2C = Utils.findRequiredViewAsType(source, R.id.icon_title2_c, "field 'iconTitle2C'", ImageView.class);
    target.txtFromUserC = Utils.findRequiredViewAsType(source, R.id.txt_from_user_c, "field 'txtFromUserC'", TextView.class);
    target.icon2C = Utils.findRequiredViewAsType(source, R.id.icon2_c, "field 'icon2C'", ImageView.class);
    target.txtGiftNameC = Utils.findRequiredViewAsType(source, R.id.txt_gift_name_c, "field 'txtGiftNameC'", MarqueTextView.class);
    target.giftInfoC = Utils.findRequiredViewAsType(source, R.id.gift_info_c, "field 'giftInfoC'", RelativeLayout.class);
    target.ivWinImgC = Utils.findRequiredViewAsType(source, R.id.gif_img_win_c, "field 'ivWinImgC'", ImageView.class);
    target.ivWinImgC1 = Utils.findRequiredViewAsType(source, R.id.gif_img_win_c_bg1, "field 'ivWinImgC1'", ImageView.class);
    target.ivWinImgC2 = Utils.findRequiredViewAsType(source, R.id.gif_img_win_c_bg2, "field 'ivWinImgC2'", ImageView.class);
    target.llCountsC = Utils.findRequiredViewAsType(source, R.id.ll_beishu_c, "field 'llCountsC'", LinearLayout.class);
    target.imgGiftC = Utils.findRequiredViewAsType(source, R.id.img_gift_c, "field 'imgGiftC'", ImageView.class);
    target.ivGiftHitC = Utils.findRequiredViewAsType(source, R.id.iv_hit_bg_c, "field 'ivGiftHitC'", ImageView.class);
    target.ivMultiC = Utils.findRequiredViewAsType(source, R.id.iv_multi_c, "field 'ivMultiC'", ImageView.class);
    target.llGiftNumC = Utils.findRequiredViewAsType(source, R.id.ll_gift_num_c, "field 'llGiftNumC'", GiftLinearLayout.class);
    target.iconBigGiftC = Utils.findRequiredViewAsType(source, R.id.icon_bigGift_c, "field 'iconBigGiftC'", ImageView.class);
    target.strJiangC = Utils.findRequiredViewAsType(source, R.id.strJiangC, "field 'strJiangC'", TextView.class);
    target.lyGiftViewC = Utils.findRequiredViewAsType(source, R.id.ly_gift_view_c, "field 'lyGiftViewC'", RelativeLayout.class);
    // D group, bound from ids ending in _d, mirroring the C group one for one.
    target.bgCircleD = Utils.findRequiredViewAsType(source, R.id.bg_img_gift_d, "field 'bgCircleD'", ImageView.class);
    target.gifImgHeadD = Utils.findRequiredViewAsType(source, R.id.gif_img_head_d, "field 'gifImgHeadD'", ImageView.class);
    target.iconTitle2D = Utils.findRequiredViewAsType(source, R.id.icon_title2_d, "field 'iconTitle2D'", ImageView.class);
    target.txtFromUserD = Utils.findRequiredViewAsType(source, R.id.txt_from_user_d, "field 'txtFromUserD'", TextView.class);
    target.icon2D = Utils.findRequiredViewAsType(source, R.id.icon2_d, "field 'icon2D'", ImageView.class);
    target.txtGiftNameD = Utils.findRequiredViewAsType(source, R.id.txt_gift_name_d, "field 'txtGiftNameD'", MarqueTextView.class);
    target.giftInfoD = Utils.findRequiredViewAsType(source, R.id.gift_info_d, "field 'giftInfoD'", RelativeLayout.class);
    target.ivWinImgD = Utils.findRequiredViewAsType(source, R.id.gif_img_win_d, "field 'ivWinImgD'", ImageView.class);
    target.ivWinImgD1 = Utils.findRequiredViewAsType(source, R.id.gif_img_win_d_bg1, "field 'ivWinImgD1'", ImageView.class);
    target.ivWinImgD2 = Utils.findRequiredViewAsType(source, R.id.gif_img_win_d_bg2, "field 'ivWinImgD2'", ImageView.class);
    target.llCountsD = Utils.findRequiredViewAsType(source, R.id.ll_beishu_d, "field 'llCountsD'", LinearLayout.class);
    target.imgGiftD = Utils.findRequiredViewAsType(source, R.id.img_gift_d, "field 'imgGiftD'", ImageView.class);
    target.ivGiftHitD = Utils.findRequiredViewAsType(source, R.id.iv_hit_bg_d, "field 'ivGiftHitD'", ImageView.class);
    target.ivMultiD = Utils.findRequiredViewAsType(source, R.id.iv_multi_d, "field 'ivMultiD'", ImageView.class);
    target.llGiftNumD = Utils.findRequiredViewAsType(source, R.id.ll_gift_num_d, "field 'llGiftNumD'", GiftLinearLayout.class);
    target.iconBigGiftD = Utils.findRequiredViewAsType(source, R.id.icon_bigGift_d, "field 'iconBigGiftD'", ImageView.class);
    target.strJiangD = Utils.findRequiredViewAsType(source, R.id.strJiangD, "field 'strJiangD'", TextView.class);
    target.lyGiftViewD = Utils.findRequiredViewAsType(source, R.id.ly_gift_view_d, "field 'lyGiftViewD'", RelativeLayout.class);
    // The BigGif fields mostly share their names with their ids, but BigGif_bg comes from
    // R.id.BigGift and must be an SVGAImageView.
    target.BigGifHead = Utils.findRequiredViewAsType(source, R.id.BigGif_head, "field 'BigGifHead'", ImageView.class);
    target.BigGifIconVip = Utils.findRequiredViewAsType(source, R.id.BigGif_iconVip, "field 'BigGifIconVip'", ImageView.class);
    target.BigGifIconVVip = Utils.findRequiredViewAsType(source, R.id.BigGif_iconVVip, "field 'BigGifIconVVip'", ImageView.class);
    target.BigGif_bg = Utils.findRequiredViewAsType(source, R.id.BigGift, "field 'BigGif_bg'", SVGAImageView.class);
    target.BigGifUserId = Utils.findRequiredViewAsType(source, R.id.BigGif_userId, "field 'BigGifUserId'", TextView.class);
    target.BigGifContent = Utils.findRequiredViewAsType(source, R.id.BigGif_content, "field 'BigGifContent'", TextView.class);
    target.BigGiftView = Utils.findRequiredViewAsType(source, R.id.BigGiftView, "field 'BigGiftView'", RelativeLayout.class);
    // A second SVGAImageView, separate from BigGif_bg; both must be present in the layout.
    target.svgaImageView = Utils.findRequiredViewAsType(source, R.id.svgaImageView, "field 'svgaImageView'", SVGAImageView.class);
    // Field and id names differ here: llMyselfWin comes from ll_grand_prix_beishu1 and grandView
    // from grandView1, so renaming either id means changing this line.
    target.llMyselfWin = Utils.findRequiredViewAsType(source, R.id.ll_grand_prix_beishu1, "field 'llMyselfWin'", LinearLayout.class);
    target.grandView = Utils.findRequiredViewAsType(source, R.id.grandView1, "field 'grandView'", RelativeLayout.class);
    // Bound without a type check, so the onClickOut view may be any View subclass. Despite the
    // name, no click listener is attached to it here.
    target.onClickOut = Utils.findRequiredView(source, R.id.onClickOut, "field 'onClickOut'");
    target.tvPearl = Utils.findRequiredViewAsType(source, R.id.tvPearl, "field 'tvPearl'", TextView.class);
    target.tvHostId = Utils.findRequiredViewAsType(source, R.id.tvHostId, "field 'tvHostId'", TextView.class);
    // Chat history list from R.id.ChatLine; it must be a ListView, not any other AdapterView.
    target.chatLineView = Utils.findRequiredViewAsType(source, R.id.ChatLine, "field 'chatLineView'", ListView.class);
    target.rlLiverRoot = Utils.findRequiredViewAsType(source, R.id.rl_liver_root_view, "field 'rlLiverRoot'", RelativeLayout.class);
    // The field rlFootBarRoot is bound from the id rl_foot_oot as spelled here; both names must
    // agree with the layout for the lookup to succeed.
    target.rlFootBarRoot = Utils.findRequiredViewAsType(source, R.id.rl_foot_oot, "field 'rlFootBarRoot'", RelativeLayout.class);
    target.rlFootContent = Utils.findRequiredViewAsType(source, R.id.rl_foot_content, "field 'rlFootContent'", RelativeLayout.class);
    target.llMsgSendRoot = Utils.findRequiredViewAsType(source, R.id.ll_msg_send_root, "field 'llMsgSendRoot'", LinearLayout.class);
    target.etSend = Utils.findRequiredViewAsType(source, R.id.et_send, "field 'etSend'", EditText.class);
    target.ivFace = Utils.findRequiredViewAsType(source, R.id.ivFace, "field 'ivFace'", ImageView.class);
    target.btnSendMsg = Utils.findRequiredViewAsType(source, R.id.btnSendMsg, "field 'btnSendMsg'", Button.class);
    target.rlBottomBar = Utils.findRequiredViewAsType(source, R.id.rl_bottom_bar, "field 'rlBottomBar'", RelativeLayout.class);
    // This one lookup serves both the ivPublicChat field and the onClickPublicChat handler, which
    // is why the error description names both.
    View view = Utils.findRequiredView(source, R.id.iv_public_chat, "field 'ivPublicChat' and method 'onClickPublicChat'");
    // castView checks that the view already found is an ImageView, so a wrong type in the layout
    // fails here rather than at first use.
    target.ivPublicChat = Utils.castView(view, R.id.iv_public_chat, "field 'ivPublicChat'", ImageView.class);
    // Kept in this binder's own field because unbind() nulls target.ivPublicChat before it
    // detaches the listener.
    publicChatView = view;
    // butterknife's debouncing listener uses one flag shared by all such listeners and resets it
    // on the next posted frame. A second click on either chat button before then is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the constructor's final target parameter, not this.target, so the listener
        // stays valid only as long as unbind() detaches it.
        target.onClickPublicChat();
      }
    });
    // The fragment gets rl_private as a RelativeLayout field, while the separate iv_private view
    // below only receives a click handler.
    target.rlPrivate = Utils.findRequiredViewAsType(source, R.id.rl_private, "field 'rlPrivate'", RelativeLayout.class);
    // Must be an ImageView; like the other required views, a missing ivNewPot id aborts binding
    // here.
    target.ivNewPot = Utils.findRequiredViewAsType(source, R.id.ivNewPot, "field 'ivNewPot'", ImageView.class);
    target.rlEmotionRoot = Utils.findRequiredViewAsType(source, R.id.emotion_layout, "field 'rlEmotionRoot'", RelativeLayout.class);
    target.contentFrame = Utils.findRequiredViewAsType(source, R.id.contentFrame, "field 'contentFrame'", FrameLayout.class);
    target.ivLiverAvatar = Utils.findRequiredViewAsType(source, R.id.ivLiverAvatar, "field 'ivLiverAvatar'", ImageView.class);
    // The liver name view must be a MarqueTextView, like the gift-name views in the S, C and D
    // groups.
    target.tvLiverName = Utils.findRequiredViewAsType(source, R.id.tvLiverName, "field 'tvLiverName'", MarqueTextView.class);
    target.tvCountTime = Utils.findRequiredViewAsType(source, R.id.tvCountTime, "field 'tvCountTime'", TextView.class);
    target.layoutTimeCount = Utils.findRequiredViewAsType(source, R.id.layoutTimeCount, "field 'layoutTimeCount'", LinearLayout.class);
    // tvCountTime and timeCount are two separate TextViews from different ids; binding both is
    // required.
    target.timeCount = Utils.findRequiredViewAsType(source, R.id.timeCount, "field 'timeCount'", TextView.class);
    // iv_private is bound only for its click handler, so its type is not checked and no fragment
    // field receives it.
    view = Utils.findRequiredView(source, R.id.iv_private, "method 'onClickPrivateChat'");
    // This reference is the only one kept; without it, unbind() could not clear the private-chat
    // listener.
    privateChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Delegates to the fragment the same way as the public-chat handler, and shares the same
        // debounce flag.
        target.onClickPrivateChat();
      }
    });
  }

  /**
   * Nulls every fragment field the constructor set and detaches both listeners. After this runs,
   * the fragment holds no view references from this binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    PeiLiaoBaseFragment target = this.target;
    // A second unbind() finds the field already null and throws, so callers must call it at most
    // once per binder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so even if a later step throws, a retry still reports the
    // bindings as cleared.
    this.target = null;

    // Each field the constructor assigned is set back to null in the same order, S group first; a
    // field added to the constructor must also be nulled here, or the fragment keeps that view.
    target.bgCircleS = null;
    target.gifImgHeadS = null;
    target.iconTitle2S = null;
    target.txtFromUserS = null;
    target.icon2S = null;
    target.txtGiftNameS = null;
    target.giftInfoS = null;
    target.ivWinImgs = null;
    target.ivWinImgs1 = null;
    target.ivWinImgs2 = null;
    target.llCountsS = null;
    target.imgGiftS = null;
    target.ivGiftHitS = null;
    target.ivMultiS = null;
    target.llGiftNumS = null;
    target.iconBigGiftS = null;
    target.strJiangS = null;
    target.lyGiftViewS = null;
    // Unsuffixed group, cleared after the S group as in the constructor.
    target.bgCircle = null;
    target.gifImgHead = null;
    target.iconTitle2 = null;
    target.txtFromUser = null;
    target.icon2 = null;
    target.txtGiftName = null;
    target.giftInfo = null;
    target.ivWinImg = null;
    target.ivWinImg1 = null;
    target.ivWinImg2 = null;
    target.llCounts = null;
    target.imgGift = null;
    target.ivGiftHit = null;
    target.ivMulti = null;
    target.llGiftNum = null;
    target.iconBigGift = null;
    target.strJiang = null;
    target.lyGiftView = null;
    // C group fields.
    target.bgCircleC = null;
    target.gifImgHeadC = null;
    target.iconTitle2C = null;
    target.txtFromUserC = null;
    target.icon2C = null;
    target.txtGiftNameC = null;
    target.giftInfoC = null;
    target.ivWinImgC = null;
    target.ivWinImgC1 = null;
    target.ivWinImgC2 = null;
    target.llCountsC = null;
    target.imgGiftC = null;
    target.ivGiftHitC = null;
    target.ivMultiC = null;
    target.llGiftNumC = null;
    target.iconBigGiftC = null;
    target.strJiangC = null;
    target.lyGiftViewC = null;
    // D group fields.
    target.bgCircleD = null;
    target.gifImgHeadD = null;
    target.iconTitle2D = null;
    target.txtFromUserD = null;
    target.icon2D = null;
    target.txtGiftNameD = null;
    target.giftInfoD = null;
    target.ivWinImgD = null;
    target.ivWinImgD1 = null;
    target.ivWinImgD2 = null;
    target.llCountsD = null;
    target.imgGiftD = null;
    target.ivGiftHitD = null;
    target.ivMultiD = null;
    target.llGiftNumD = null;
    target.iconBigGiftD = null;
    target.strJiangD = null;
    target.lyGiftViewD = null;
    // BigGif and SVGA views, then the grand-prize and remaining single views.
    target.BigGifHead = null;
    target.BigGifIconVip = null;
    target.BigGifIconVVip = null;
    target.BigGif_bg = null;
    target.BigGifUserId = null;
    target.BigGifContent = null;
    target.BigGiftView = null;
    target.svgaImageView = null;
    target.llMyselfWin = null;
    target.grandView = null;
    // Nulled here even though no listener was attached, since the constructor bound it as a plain
    // field.
    target.onClickOut = null;
    target.tvPearl = null;
    target.tvHostId = null;
    target.chatLineView = null;
    target.rlLiverRoot = null;
    target.rlFootBarRoot = null;
    target.rlFootContent = null;
    target.llMsgSendRoot = null;
    target.etSend = null;
    target.ivFace = null;
    target.btnSendMsg = null;
    target.rlBottomBar = null;
    // Only the fragment's field is cleared here; the view itself is still reachable through
    // publicChatView below.
    target.ivPublicChat = null;
    target.rlPrivate = null;
    target.ivNewPot = null;
    target.rlEmotionRoot = null;
    target.contentFrame = null;
    target.ivLiverAvatar = null;
    target.tvLiverName = null;
    target.tvCountTime = null;
    target.layoutTimeCount = null;
    // Last fragment field; the two private-chat and public-chat listeners still need removal after
    // this.
    target.timeCount = null;

    // Removing the listener breaks the link from the view to the anonymous class, which holds the
    // fragment through its captured target.
    publicChatView.setOnClickListener(null);
    publicChatView = null;
    // Same for the private-chat view. The fragment has no field for it, so it is only released
    // through this binder's reference.
    privateChatView.setOnClickListener(null);
    // After this line the binder holds no views and no fragment, and any later unbind() throws
    // from the null check above.
    privateChatView = null;
  }
}
