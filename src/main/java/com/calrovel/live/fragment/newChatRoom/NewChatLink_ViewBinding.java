/*
 * Connects a NewChatLink object to the views in an already inflated layout, and later releases
 * them. The constructor looks up each view by its resource id under the given root and writes it
 * into a matching field on the target, so the target can use those fields only after construction
 * returns. unbind() reverses this by setting every one of those fields to null and dropping this
 * object's own reference. The target object is the only state shared between the two methods, and
 * the order of calls must be exactly one constructor call followed by at most one unbind().
 */
package com.calrovel.live.fragment.newChatRoom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.calrovel.live.R;
import com.calrovel.live.utils.giftAnimation.GiftLinearLayout;
import com.calrovel.live.view.CircleProgressBarView;
import com.calrovel.live.view.MarqueTextView;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuBigGift;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuChannel;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuLuckGift;
import com.calrovel.live.view.danmu.DanmuBase.Danmakuchuansong;
import com.calrovel.live.view.danmu.DanmuBase.DanmakufishGroup;
import com.calrovel.live.view.danmu.DanmuBase.DanmukuPrize;
import com.calrovel.live.view.danmu.DanmuBase.TopNotifyAnimDanmu;

/**
 * Implements ButterKnife's Unbinder, so whoever builds this object should keep it and call
 * unbind() when the views go away. Until then the target keeps strong references to every bound
 * view.
 */
public class NewChatLink_ViewBinding implements Unbinder {
  /**
   * Holds the object whose fields are filled in. It becomes null in unbind(), and that null is how
   * a second unbind() call is detected and rejected.
   */
  private NewChatLink target;

  @UiThread
  public NewChatLink_ViewBinding(NewChatLink target, View source) {
    // The target is stored before any lookup. If a lookup throws, the exception leaves the
    // constructor and the caller never gets this object, so unbind() cannot be reached for a
    // partly bound target.
    this.target = target;

    // Each findRequiredViewAsType call searches under source for the id and casts the view to the
    // class given. If the id is absent or the cast fails, it throws IllegalStateException, and the
    // quoted "field '...'" string is used in the error message. That string must match the field
    // name, or the message will point at the wrong field.
    target.headImg = Utils.findRequiredViewAsType(source, R.id.headImg, "field 'headImg'", ImageView.class);
    target.iv_link_mic = Utils.findRequiredViewAsType(source, R.id.iv_link_mic, "field 'iv_link_mic'", ImageView.class);
    target.handImgBg = Utils.findRequiredViewAsType(source, R.id.handImg_bg, "field 'handImgBg'", ImageView.class);
    target.adminUserName = Utils.findRequiredViewAsType(source, R.id.adminUserName, "field 'adminUserName'", MarqueTextView.class);
    target.watchNum = Utils.findRequiredViewAsType(source, R.id.watchNum, "field 'watchNum'", TextView.class);
    target.liveTime = Utils.findRequiredViewAsType(source, R.id.liveTime, "field 'liveTime'", Chronometer.class);
    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", ImageButton.class);
    target.layoutHead = Utils.findRequiredViewAsType(source, R.id.layout_head, "field 'layoutHead'", RelativeLayout.class);
    target.gridOnline = Utils.findRequiredViewAsType(source, R.id.grid_online, "field 'gridOnline'", RecyclerView.class);
    target.strMyCoins = Utils.findRequiredViewAsType(source, R.id.strMyCoins, "field 'strMyCoins'", TextView.class);
    target.showHostId = Utils.findRequiredViewAsType(source, R.id.showHostId, "field 'showHostId'", TextView.class);
    target.strDoubleLevelDate = Utils.findRequiredViewAsType(source, R.id.strDoubleLevelDate, "field 'strDoubleLevelDate'", TextView.class);
    target.hotRank = Utils.findRequiredViewAsType(source, R.id.hotRank, "field 'hotRank'", TextView.class);
    target.tv_eight_rank = Utils.findRequiredViewAsType(source, R.id.tv_eight_rank, "field 'tv_eight_rank'", TextView.class);
    // This uses findRequiredView with no class argument, so the returned value is a plain View and
    // no cast is checked. Any widget type under btnAddFavor is accepted, as long as the field can
    // hold a View.
    target.btnAddFavor = Utils.findRequiredView(source, R.id.btnAddFavor, "field 'btnAddFavor'");
    // Views for the gift display with the S suffix begin here. The unsuffixed, C and D groups that
    // follow each bind the same 18 kinds of view under the same id patterns with _s, no suffix, _c
    // and _d. A layout change to one group usually has to be repeated in the other three, or this
    // constructor throws for the group that was missed.
    target.bgCircleS = Utils.findRequiredViewAsType(source, R.id.bg_img_gift_s, "field 'bgCircleS'", ImageView.class);
    target.gifImgHeadS = Utils.findRequiredViewAsType(source, R.id.gif_img_head_s, "field 'gifImgHeadS'", ImageView.class);
    target.iconTitle2S = Utils.findRequiredViewAsType(source, R.id.icon_title2_s, "field 'iconTitle2S'", ImageView.class);
    target.txtFromUserS = Utils.findRequiredViewAsType(source, R.id.txt_from_user_s, "field 'txtFromUserS'", TextView.class);
    target.icon2S = Utils.findRequiredViewAsType(source, R.id.icon2_s, "field 'icon2S'", ImageView.class);
    // In the S, C and D groups, the gift-name view is cast to MarqueTextView. In the unsuffixed
    // group it is only a TextView, so the layouts can use different widgets there without a failed
    // cast.
    target.txtGiftNameS = Utils.findRequiredViewAsType(source, R.id.txt_gift_name_s, "field 'txtGiftNameS'", MarqueTextView.class);
    target.giftInfoS = Utils.findRequiredViewAsType(source, R.id.gift_info_s, "field 'giftInfoS'", RelativeLayout.class);
    // The field ivWinImgs is spelled with a lowercase s, unlike the other S-group fields. Search
    // for it by its exact name or by the id gif_img_win_s.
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
    // The unsuffixed gift group starts here. Its ids have no _s, _c or _d ending, so it is easy to
    // confuse with the S group above when you edit the layout.
    target.bgCircle = Utils.findRequiredViewAsType(source, R.id.bg_img_gift, "field 'bgCircle'", ImageView.class);
    target.gifImgHead = Utils.findRequiredViewAsType(source, R.id.gif_img_head, "field 'gifImgHead'", ImageView.class);
    target.iconTitle2 = Utils.findRequiredViewAsType(source, R.id.icon_title2, "field 'iconTitle2'", ImageView.class);
    target.txtFromUser = Utils.findRequiredViewAsType(source, R.id.txt_from_user, "field 'txtFromUser'", TextView.class);
    target.icon2 = Utils.findRequiredViewAsType(source, R.id.icon2, "field 'icon2'", ImageView.class);
    target.txtGiftName = Utils.findRequiredViewAsType(source, R.id.txt_gift_name, "field 'txtGiftName'", TextView.class);
    target.giftInfo = Utils.findRequiredViewAsType(source, R.id.gift_info, "field 'giftInfo'", RelativeLayout.class);
    target.ivWinImg = Utils.findRequiredViewAsType(source, R.id.gif_img_win, "field 'ivWinImg'", ImageView.class);
    target.ivWinImg1 = Utils.findRequiredViewAsType(source, R.id.gif_img_win_bg1, "field 'ivWinImg1'", ImageView.class);
    target.ivWinImg2 = Utils.findRequiredViewAsType(source, R.id.gif_img_win_bg2, "field 'ivWinImg2'", ImageView.class);
    target.llCounts = Utils.findRequiredViewAsType(source, R.id.ll_beishu, "field 'llCounts'", LinearLayout.class);
    target.imgGift = Utils.findRequiredViewAsType(source, R.id.img_gift, "field 'imgGift'", ImageView.class);
    target.ivGiftHit = Utils.findRequiredViewAsType(source, R.id.iv_hit_bg, "field 'ivGiftHit'", ImageView.class);
    target.ivMulti = Utils.findRequiredViewAsType(source, R.id.iv_multi, "field 'ivMulti'", ImageView.class);
    // GiftLinearLayout is bound with its own class in all four groups, so the ll_gift_num* ids
    // must be declared as that class in the layout, not as a plain LinearLayout.
    target.llGiftNum = Utils.findRequiredViewAsType(source, R.id.ll_gift_num, "field 'llGiftNum'", GiftLinearLayout.class);
    target.iconBigGift = Utils.findRequiredViewAsType(source, R.id.icon_bigGift, "field 'iconBigGift'", ImageView.class);
    target.strJiang = Utils.findRequiredViewAsType(source, R.id.strJiang, "field 'strJiang'", TextView.class);
    target.lyGiftView = Utils.findRequiredViewAsType(source, R.id.ly_gift_view, "field 'lyGiftView'", RelativeLayout.class);
    // The C gift group mirrors the S group id for id, with the _c suffix. The D group that follows
    // uses _d.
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
    // The id ChatLine starts with a capital letter, unlike most ids here. The field name
    // chatLineView differs from it, and the description string follows the field name.
    target.chatLineView = Utils.findRequiredViewAsType(source, R.id.ChatLine, "field 'chatLineView'", ListView.class);
    target.marginLayout = Utils.findRequiredViewAsType(source, R.id.marginLayout, "field 'marginLayout'", RelativeLayout.class);
    // This view must be a CircleProgressBarView in the layout. A plain progress bar under this id
    // would fail the cast and abort binding.
    target.circleProgressBar = Utils.findRequiredViewAsType(source, R.id.circleProgressBar, "field 'circleProgressBar'", CircleProgressBarView.class);
    target.giftPic = Utils.findRequiredViewAsType(source, R.id.giftPic, "field 'giftPic'", ImageView.class);
    target.strGold = Utils.findRequiredViewAsType(source, R.id.strGold, "field 'strGold'", TextView.class);
    // layoutTimeCount2 is a RelativeLayout, while layoutTimeCount, bound further down, is a
    // LinearLayout. The two ids are separate, so changing the container type of one does not
    // affect the other.
    target.layoutTimeCount2 = Utils.findRequiredViewAsType(source, R.id.layoutTimeCount2, "field 'layoutTimeCount2'", RelativeLayout.class);
    target.frUptoUserImg = Utils.findRequiredViewAsType(source, R.id.fr_upto_user_img, "field 'frUptoUserImg'", ImageView.class);
    target.ivUptoAnim = Utils.findRequiredViewAsType(source, R.id.iv_upto_anim, "field 'ivUptoAnim'", ImageView.class);
    target.rlUptoAnim = Utils.findRequiredViewAsType(source, R.id.rl_upto_anim, "field 'rlUptoAnim'", RelativeLayout.class);
    target.tvUptoToast = Utils.findRequiredViewAsType(source, R.id.tv_upto_toast, "field 'tvUptoToast'", TextView.class);
    // The danmu* views are bound to specific custom classes from the DanmuBase package. The layout
    // must use exactly these classes, or a subclass, for the cast to succeed.
    target.danmuQuanzhan = Utils.findRequiredViewAsType(source, R.id.danmu_quanzhan, "field 'danmuQuanzhan'", Danmakuchuansong.class);
    // Like btnAddFavor, onClickOut is fetched as a plain View with no type check. Only the id has
    // to exist.
    target.onClickOut = Utils.findRequiredView(source, R.id.onClickOut, "field 'onClickOut'");
    target.btnDanmu = Utils.findRequiredViewAsType(source, R.id.btnDanmu, "field 'btnDanmu'", ImageView.class);
    target.btnWorld = Utils.findRequiredViewAsType(source, R.id.btnWorld, "field 'btnWorld'", ImageView.class);
    target.btnProtal = Utils.findRequiredViewAsType(source, R.id.btnProtal, "field 'btnProtal'", ImageView.class);
    target.danmuLayout = Utils.findRequiredViewAsType(source, R.id.danmuLayout, "field 'danmuLayout'", LinearLayout.class);
    target.btnRoom = Utils.findRequiredViewAsType(source, R.id.btnRoom, "field 'btnRoom'", ImageView.class);
    // The text input, emoji button and send button are bound together. The send button is cast to
    // Button, not ImageView, unlike the other bottom-bar controls.
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
    target.btnFace = Utils.findRequiredViewAsType(source, R.id.btnFace, "field 'btnFace'", ImageView.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btnSend, "field 'btnSend'", Button.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.editLayout, "field 'editLayout'", LinearLayout.class);
    target.btnEdit2 = Utils.findRequiredViewAsType(source, R.id.btnEdit2, "field 'btnEdit2'", ImageView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", ImageView.class);
    // taskPot is a TextView and newPot is an ImageView, even though their names are alike. The
    // layout must keep those two widget types.
    target.taskPot = Utils.findRequiredViewAsType(source, R.id.taskPot, "field 'taskPot'", TextView.class);
    target.btnMessage = Utils.findRequiredViewAsType(source, R.id.btnMessage, "field 'btnMessage'", ImageView.class);
    target.newPot = Utils.findRequiredViewAsType(source, R.id.newPot, "field 'newPot'", ImageView.class);
    target.btnGame = Utils.findRequiredViewAsType(source, R.id.btnGame, "field 'btnGame'", ImageView.class);
    target.btnGift = Utils.findRequiredViewAsType(source, R.id.btnGift, "field 'btnGift'", ImageView.class);
    // The beauty controls are bound as four ImageViews plus the container layouBeauty, whose id is
    // spelled the same way as the field.
    target.btnBeautyClick = Utils.findRequiredViewAsType(source, R.id.btnBeautyClick, "field 'btnBeautyClick'", ImageView.class);
    target.btnCamera = Utils.findRequiredViewAsType(source, R.id.btnCamera, "field 'btnCamera'", ImageView.class);
    target.btnMirror = Utils.findRequiredViewAsType(source, R.id.btnMirror, "field 'btnMirror'", ImageView.class);
    target.btnBeauty = Utils.findRequiredViewAsType(source, R.id.btnBeauty, "field 'btnBeauty'", ImageView.class);
    // Here the id btn_Switch_beauty differs from the field name btnSwitchBeauty. Renaming either
    // one needs this line and the description string checked.
    target.btnSwitchBeauty = Utils.findRequiredViewAsType(source, R.id.btn_Switch_beauty, "field 'btnSwitchBeauty'", ImageView.class);
    target.layouBeauty = Utils.findRequiredViewAsType(source, R.id.layouBeauty, "field 'layouBeauty'", LinearLayout.class);
    target.inviteUsers = Utils.findRequiredViewAsType(source, R.id.inviteUsers, "field 'inviteUsers'", TextView.class);
    target.liveSharing = Utils.findRequiredViewAsType(source, R.id.liveSharing, "field 'liveSharing'", TextView.class);
    target.shareMenu = Utils.findRequiredViewAsType(source, R.id.shareMenu, "field 'shareMenu'", LinearLayout.class);
    target.contextLayout = Utils.findRequiredViewAsType(source, R.id.contextLayout, "field 'contextLayout'", RelativeLayout.class);
    target.emotionLayout = Utils.findRequiredViewAsType(source, R.id.emotion_layout, "field 'emotionLayout'", RelativeLayout.class);
    target.rlFootBarRoot = Utils.findRequiredViewAsType(source, R.id.rl_foot_bar_root, "field 'rlFootBarRoot'", RelativeLayout.class);
    target.llActionBar = Utils.findRequiredViewAsType(source, R.id.ll_action_bar, "field 'llActionBar'", RelativeLayout.class);
    // The big-gift block starts here: head, two badge icons, an SVGAImageView player, user id,
    // content and their container. The field names start with a capital letter and match the ids
    // except that the underscore is removed.
    target.BigGifHead = Utils.findRequiredViewAsType(source, R.id.BigGif_head, "field 'BigGifHead'", ImageView.class);
    target.BigGifIconVip = Utils.findRequiredViewAsType(source, R.id.BigGif_iconVip, "field 'BigGifIconVip'", ImageView.class);
    target.BigGifIconVVip = Utils.findRequiredViewAsType(source, R.id.BigGif_iconVVip, "field 'BigGifIconVVip'", ImageView.class);
    // SVGAImageView comes from the svgaplayer library. Both BigGift and svgaImageView below must
    // be that class in the layout.
    target.BigGift = Utils.findRequiredViewAsType(source, R.id.BigGift, "field 'BigGift'", SVGAImageView.class);
    target.BigGifUserId = Utils.findRequiredViewAsType(source, R.id.BigGif_userId, "field 'BigGifUserId'", TextView.class);
    target.BigGifContent = Utils.findRequiredViewAsType(source, R.id.BigGif_content, "field 'BigGifContent'", TextView.class);
    target.BigGiftView = Utils.findRequiredViewAsType(source, R.id.BigGiftView, "field 'BigGiftView'", RelativeLayout.class);
    target.timeCount = Utils.findRequiredViewAsType(source, R.id.timeCount, "field 'timeCount'", TextView.class);
    target.layoutTimeCount = Utils.findRequiredViewAsType(source, R.id.layoutTimeCount, "field 'layoutTimeCount'", LinearLayout.class);
    target.svgaImageView = Utils.findRequiredViewAsType(source, R.id.svgaImageView, "field 'svgaImageView'", SVGAImageView.class);
    // The field name llMyselfWin and the id ll_grand_prix_beishu1 differ. The same is true of
    // grandView and grandView1 on the next line, so look these up by id when changing the layout.
    target.llMyselfWin = Utils.findRequiredViewAsType(source, R.id.ll_grand_prix_beishu1, "field 'llMyselfWin'", LinearLayout.class);
    target.grandView = Utils.findRequiredViewAsType(source, R.id.grandView1, "field 'grandView'", RelativeLayout.class);
    // The rootView field is bound to a child with the id rootView. It is not the source view
    // passed in, unless the layout gives the root that id.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.danmuBigGift = Utils.findRequiredViewAsType(source, R.id.danmu_big_gift, "field 'danmuBigGift'", DanmakuBigGift.class);
    target.danmuLuckGift = Utils.findRequiredViewAsType(source, R.id.danmu_luck_gift, "field 'danmuLuckGift'", DanmakuLuckGift.class);
    // The field is spelled danmukuPrize and the class DanmukuPrize, while the id is danmuPrize.
    // Keep the spelling as it is when you reference it.
    target.danmukuPrize = Utils.findRequiredViewAsType(source, R.id.danmuPrize, "field 'danmukuPrize'", DanmukuPrize.class);
    target.danmu = Utils.findRequiredViewAsType(source, R.id.danmu, "field 'danmu'", DanmakuChannel.class);
    target.danmuFishGroup = Utils.findRequiredViewAsType(source, R.id.danmu_fishGroup, "field 'danmuFishGroup'", DanmakufishGroup.class);
    // Two separate TopNotifyAnimDanmu views are bound under their own ids, so the layout must
    // contain both.
    target.top_danmu_one = Utils.findRequiredViewAsType(source, R.id.top_danmu_one, "field 'top_danmu_one'", TopNotifyAnimDanmu.class);
    target.top_danmu_two = Utils.findRequiredViewAsType(source, R.id.top_danmu_two, "field 'top_danmu_two'", TopNotifyAnimDanmu.class);
    // The rl_guard* fields keep snake_case names that are the same as their ids. This is the last
    // lookup, so a missing guard view fails only after every earlier field has been set.
    target.rl_guard = Utils.findRequiredViewAsType(source, R.id.rl_guard, "field 'rl_guard'", RelativeLayout.class);
    target.iv_guard_avatar = Utils.findRequiredViewAsType(source, R.id.iv_guard_avatar, "field 'iv_guard_avatar'", ImageView.class);
    target.tv_guard_count = Utils.findRequiredViewAsType(source, R.id.tv_guard_count, "field 'tv_guard_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local variable so the field can be cleared first while the
    // fields are still being nulled through the copy.
    NewChatLink target = this.target;
    // A second call finds target already null and throws IllegalStateException instead of quietly
    // doing nothing. Callers must therefore call unbind() exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the field resets. After this line the object counts as
    // unbound even if something later in the method fails.
    this.target = null;

    // The resets cover the same fields the constructor set, in the same order. A field added to
    // the constructor needs a matching reset here, or the target will keep holding that view after
    // unbind().
    target.headImg = null;
    target.iv_link_mic = null;
    target.handImgBg = null;
    target.adminUserName = null;
    target.watchNum = null;
    target.liveTime = null;
    target.btnFollow = null;
    target.layoutHead = null;
    target.gridOnline = null;
    target.strMyCoins = null;
    target.showHostId = null;
    target.strDoubleLevelDate = null;
    target.hotRank = null;
    target.tv_eight_rank = null;
    target.btnAddFavor = null;
    // The four gift groups are reset block by block with their S, unsuffixed, C and D suffixes,
    // matching the constructor. Editing one group's fields means editing both places.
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
    target.chatLineView = null;
    target.marginLayout = null;
    target.circleProgressBar = null;
    target.giftPic = null;
    target.strGold = null;
    target.layoutTimeCount2 = null;
    target.frUptoUserImg = null;
    target.ivUptoAnim = null;
    target.rlUptoAnim = null;
    target.tvUptoToast = null;
    target.danmuQuanzhan = null;
    // onClickOut and btnAddFavor were bound as plain Views, but they are reset like the rest.
    // Setting a field to null does not depend on its type.
    target.onClickOut = null;
    target.btnDanmu = null;
    target.btnWorld = null;
    target.btnProtal = null;
    target.danmuLayout = null;
    target.btnRoom = null;
    target.edit = null;
    target.btnFace = null;
    target.btnSend = null;
    target.editLayout = null;
    target.btnEdit2 = null;
    target.btnShare = null;
    target.taskPot = null;
    target.btnMessage = null;
    target.newPot = null;
    target.btnGame = null;
    target.btnGift = null;
    target.btnBeautyClick = null;
    target.btnCamera = null;
    target.btnMirror = null;
    target.btnBeauty = null;
    target.btnSwitchBeauty = null;
    target.layouBeauty = null;
    target.inviteUsers = null;
    target.liveSharing = null;
    target.shareMenu = null;
    target.contextLayout = null;
    target.emotionLayout = null;
    target.rlFootBarRoot = null;
    target.llActionBar = null;
    target.BigGifHead = null;
    target.BigGifIconVip = null;
    target.BigGifIconVVip = null;
    // Only the references are dropped here. Animations running on BigGift or svgaImageView are not
    // stopped by this method, so that has to happen elsewhere if it is needed.
    target.BigGift = null;
    target.BigGifUserId = null;
    target.BigGifContent = null;
    target.BigGiftView = null;
    target.timeCount = null;
    target.layoutTimeCount = null;
    target.svgaImageView = null;
    target.llMyselfWin = null;
    target.grandView = null;
    target.rootView = null;
    target.danmuBigGift = null;
    target.danmuLuckGift = null;
    target.danmukuPrize = null;
    target.danmu = null;
    target.danmuFishGroup = null;
    target.top_danmu_one = null;
    target.top_danmu_two = null;
    target.rl_guard = null;
    target.iv_guard_avatar = null;
    // This is the last reset, matching the last lookup in the constructor. After it, no field that
    // this class assigned still points to a view.
    target.tv_guard_count = null;
  }
}
