/*
 * Runs the overlay of a live room, including chat lines, danmaku channels, gift and combo
 * animations, guard and rank badges, red packets, prop messages and panels such as gifts, games
 * and private chat. It works in two modes chosen by chatRoomInterface.isLiveMode(): live mode
 * starts the live clock and creates the socket room, and the other mode joins the room and offers
 * gifting and following. Entering a room runs refreshRoom, which calls exitRoom(true) to tear down
 * the previous room and then bindRoomInfo; the presenter later calls showEnten, which loads
 * per-room data and starts the one-second ticker. Group chat messages arrive by action code in
 * onPeerMessage, and base64 JSON broadcasts arrive in onCustomMessage. Outgoing traffic goes
 * through chatRoomMgr, and some events are posted as handler messages to doHandler. The chatLines
 * and members lists are shared with their adapters, so they are only changed in place.
 */
package com.calrovel.live.fragment.newChatRoom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.google.gson.reflect.TypeToken;
import com.opensource.svgaplayer.SVGAImageView;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.GuardWebActivity;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.activity.StartActivity;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.activity.base.TCFrequeControl;
import com.calrovel.live.activity.mgr.TCChatRoomMgr;
import com.calrovel.live.activity.mgr.TCLoginMgr;
import com.calrovel.live.activity.mgr.TCPrivateChatMgr;
import com.calrovel.live.activity.roomInterface.NewChatRoomInterface;
import com.calrovel.live.adapter.ChatMsgAdapter;
import com.calrovel.live.adapter.EmotionAdapter;
import com.calrovel.live.adapter.GridViewAdapter1;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.fragment.BackpackFragment;
import com.calrovel.live.fragment.BaseFragment;
import com.calrovel.live.fragment.ChatRoomRedEnvelopesFragment;
import com.calrovel.live.fragment.ChestFragment;
import com.calrovel.live.fragment.DailyTasksFragment;
import com.calrovel.live.fragment.DialogGuardFragment;
import com.calrovel.live.fragment.FamilyLiveListFragment;
import com.calrovel.live.fragment.FullScreenChatFragment;
import com.calrovel.live.fragment.GameManagerFragment;
import com.calrovel.live.fragment.PersonalInfoFragmengDailog;
import com.calrovel.live.fragment.PrivateChatListFragment;
import com.calrovel.live.fragment.SVGAplayer;
import com.calrovel.live.fragment.ShowbiggrabWebFragment;
import com.calrovel.live.fragment.ViewpageFragment;
import com.calrovel.live.fragment.WebViewFragment;
import com.calrovel.live.fragment.WebViewPrizeClaw;
import com.calrovel.live.fragment.sanguo.SanguoFragment;
import com.calrovel.live.funaction.AdapterCallBack;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.AllDanmuModel;
import com.calrovel.live.model.AllWorldModel;
import com.calrovel.live.model.AlltransferModel;
import com.calrovel.live.model.BannerModel;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.model.EndLiveModel;
import com.calrovel.live.model.EntenModel;
import com.calrovel.live.model.FishGroupModel;
import com.calrovel.live.model.GiftAnimationModel;
import com.calrovel.live.model.GiftModel2;
import com.calrovel.live.model.GuardModel;
import com.calrovel.live.model.HotrankModel;
import com.calrovel.live.model.IntentModel;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.MamberModel;
import com.calrovel.live.model.MsgModel;
import com.calrovel.live.model.PrivateChatListModel;
import com.calrovel.live.model.RedpacketModel;
import com.calrovel.live.model.SystemmsgModel;
import com.calrovel.live.model.TopNotifyBean;
import com.calrovel.live.model.UinfoModel;
import com.calrovel.live.model.UsepropConfigModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.presenter.ChatRoomPresenter;
import com.calrovel.live.utils.AnimationFactory;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.NetWorkGlideImageGetter;
import com.calrovel.live.utils.OfficialMegUtil;
import com.calrovel.live.utils.SVGAPlayUtil;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.utils.SlidingTab.SlidingTabLayout;
import com.calrovel.live.utils.SocketIOUtils;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.utils.giftAnimation.GiftLinearLayout;
import com.calrovel.live.utils.string.security.Base64Utils;
import com.calrovel.live.view.BackpackUptoAnimation;
import com.calrovel.live.view.CircleProgressBarView;
import com.calrovel.live.view.CommDialog;
import com.calrovel.live.view.FocusLiverPop;
import com.calrovel.live.view.GuardPop;
import com.calrovel.live.view.GuardWaitPop;
import com.calrovel.live.view.HotRankPop;
import com.calrovel.live.view.MarqueTextView;
import com.calrovel.live.view.SceneAnimation;
import com.calrovel.live.view.ThirdShareDialog;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuActionManager;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuActionManagerBigGift;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuActionManagerLuckGift;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuActionManagercs;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuActionManagerfishGroup;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuBigGift;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuChannel;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuLuckGift;
import com.calrovel.live.view.danmu.DanmuBase.Danmakuchuansong;
import com.calrovel.live.view.danmu.DanmuBase.DanmakufishGroup;
import com.calrovel.live.view.danmu.DanmuBase.DanmuOnClick;
import com.calrovel.live.view.danmu.DanmuBase.DanmuPrizeManager;
import com.calrovel.live.view.danmu.DanmuBase.DanmukuPrize;
import com.calrovel.live.view.danmu.DanmuBase.TopNotifyAnimDanmu;
import com.calrovel.live.view.danmu.DanmuBase.TopNotifyDanmakuManager;
import com.calrovel.live.viewfeatures.ChatRoomView;
import com.tencent.TIMConversation;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.umeng.analytics.MobclickAgent;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered in initViews as the click listener of every bound control. It is also the callback
 * target for the presenter through ChatRoomView, for chat events through ChatRoomListener, and for
 * the guard pop, hot-rank pop, chat adapter, danmaku, backpack and private-chat interfaces it
 * implements.
 */
public class NewChatLink extends BaseFragment implements BackpackFragment.backpackListener, FullScreenChatFragment.ChatViewStateListener, PrivateChatListFragment.PrivateChatListListener, ChatRoomListener, GuardBuyCallback, HotRankCallback, AdapterCallBack, DanmuOnClick, ChatRoomView {

    /**
     * Cast from the attaching context in onAttach. Besides handing over chatRoomMgr it answers
     * isLiveMode(), the switch that most setup and click handling branches on, and it receives
     * panel show/hide notifications so the host can adjust its own layout.
     */
    private NewChatRoomInterface chatRoomInterface;
    /**
     * Created in initViews, so it is null until the view exists. refreshRoom skips all room setup
     * while it is null, which is why initViews calls refreshRoom again once it has been built.
     */
    private ChatRoomPresenter presenter;

    // data
    private LiveModel liveModel;
    /**
     * The room that exitRoom leaves. bindRoomInfo sets it to the room just bound, so the next
     * refreshRoom sends the room request and group quit for the room that was on screen, not for
     * the one being entered.
     */
    private LiveModel previousLive;
    /**
     * Room-entry data. It is replaced in showEnten and read for guard state, the recharge url, the
     * mute flag (changed by action 278) and the watch value used in the ticker.
     */
    private EntenModel entenModel;
    /**
     * Pending red packets shown by the ChatRoomRedEnvelopesFragment child. setRedPackets swaps in
     * the server's list object, addRedPacket appends and the finish listener removes;
     * dismissDialog refuses to create another packet while more than two are held.
     */
    private ArrayList<RedpacketModel> redPackets = new ArrayList<>();
    /**
     * Backing list of chatMsgAdapter, which was built around this very object. It has to be
     * cleared and appended in place; assigning a new list would leave the adapter drawing the old
     * one.
     */
    private ArrayList<ChatLineModel> chatLines = new ArrayList<>();
    /**
     * Backing list of memberAdapter, and for the same reason showMemberList and exitRoom clear and
     * refill it instead of replacing it.
     */
    private ArrayList<MamberModel> members = new ArrayList<>();
    /**
     * The user's own wins of 500x or more that are waiting for the grand-prize overlay. Index 0 is
     * the win currently playing, and it is removed when that animation reports frame 1000, which
     * then starts the next one.
     */
    private ArrayList<GiftAnimationModel> giftQueue = new ArrayList<>();
    private ChatMsgAdapter chatMsgAdapter;
    private GridViewAdapter1 memberAdapter;
    // panel fragments
    private PrivateChatListFragment privateChatFragment;
    /**
     * Panel fragments that are added to R.id.contentFrame on demand; a null field means that panel
     * has not been opened in this fragment's lifetime.
     */
    private WebViewPrizeClaw prizeClawFragment;
    private WebViewFragment webViewFragment;
    private ShowbiggrabWebFragment showbiggrabFragment;
    private FamilyLiveListFragment familyListFragment;
    private SanguoFragment sanguoFragment;
    private GiftAminViewFragment giftAminFragment;
    private ViewpageFragment viewpageFragment;
    // tools
    public TCChatRoomMgr chatRoomMgr;
    /**
     * Created in initDanmaku, which only runs from showEnten. Until a room has been entered it is
     * null, so sendDanmaku and incoming danmaku handling depend on showEnten having run first.
     */
    private DanmakuActionManager danmakuManager;
    private DanmuPrizeManager prizeManager;
    private DanmakuActionManagerfishGroup danmakuFishGroupManager;
    private DanmakuActionManagerBigGift bigGiftManager;
    private DanmakuActionManagerLuckGift luckGiftManager;
    private DanmakuActionManagercs csManager;
    /**
     * Feeds both top notice lanes; the two TopNotifyAnimDanmu views share this single manager, so
     * notices are spread over whichever lane it picks.
     */
    private TopNotifyDanmakuManager topNotifyManager;
    /**
     * Plays the full-screen scene for gifts whose category id is "2"; hideBigGiftWeb stops it.
     */
    private SceneAnimation sceneAnimation;
    /**
     * Holds the gift queue for the four animation slots bound in initViews; exitRoom stops its
     * animations and onDestroyView releases it.
     */
    private AnimationFactory animationFactory;
    private BackpackUptoAnimation backpackUptoAnimation;
    /**
     * Rate limiter for outgoing like actions (263), created on the first local like in
     * sendInteractEvent.
     */
    private TCFrequeControl mFrequeControl;
    /**
     * The gift last chosen in the gift panel. Combo taps resend it, handler message 276 passes it
     * to the gift panel, and onCoinUpdated reads its currency from it.
     */
    private GiftModel2.DataBean.GrabsBean currentGrab;
    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;
    /**
     * The one-second ticker created in startTimer and stopped in exitRoom. Its task runs on the
     * Timer's own background thread, not the UI thread.
     */
    private Timer timer;
    TimerTask refreshTask;
    /**
     * Follow prompt shown at tick 60 to a viewer who does not follow the host; it is created once
     * and dismissed in exitRoom.
     */
    FocusLiverPop focusPop;
    /**
     * Latest guard list from showGuard. exitRoom clears it, and a tap on rl_guard does nothing
     * while it is null.
     */
    GuardModel guardModel;
    /**
     * The looping intro animation of the two rank labels; exitRoom stops it.
     */
    AnimatorSet animatorSet;
    /**
     * Kept so showHotRank never opens a second rank pop while one is still showing.
     */
    HotRankPop hotRankPop;
    // vibration
    long[] vibratePattern = {100L, 10L, 100L, 1000L};

    // views
    @BindView(R.id.BigGif_content)
    TextView BigGifContent;
    @BindView(R.id.BigGif_head)
    ImageView BigGifHead;
    @BindView(R.id.BigGif_iconVVip)
    ImageView BigGifIconVVip;
    @BindView(R.id.BigGif_iconVip)
    ImageView BigGifIconVip;
    @BindView(R.id.BigGif_userId)
    TextView BigGifUserId;
    @BindView(R.id.BigGift)
    SVGAImageView BigGift;
    @BindView(R.id.BigGiftView)
    RelativeLayout BigGiftView;
    @BindView(R.id.adminUserName)
    MarqueTextView adminUserName;
    @BindView(R.id.bg_img_gift)
    ImageView bgCircle;
    @BindView(R.id.bg_img_gift_c)
    ImageView bgCircleC;
    @BindView(R.id.bg_img_gift_d)
    ImageView bgCircleD;
    @BindView(R.id.bg_img_gift_s)
    ImageView bgCircleS;
    @BindView(R.id.btnAddFavor)
    View btnAddFavor;
    @BindView(R.id.btnBeauty)
    ImageView btnBeauty;
    @BindView(R.id.btnBeautyClick)
    ImageView btnBeautyClick;
    @BindView(R.id.btnCamera)
    ImageView btnCamera;
    @BindView(R.id.btnDanmu)
    ImageView btnDanmu;
    @BindView(R.id.btnEdit2)
    ImageView btnEdit2;
    @BindView(R.id.btnFace)
    ImageView btnFace;
    @BindView(R.id.btnFollow)
    ImageButton btnFollow;
    @BindView(R.id.btnGame)
    ImageView btnGame;
    @BindView(R.id.btnGift)
    ImageView btnGift;
    @BindView(R.id.btnMessage)
    ImageView btnMessage;
    @BindView(R.id.btnMirror)
    ImageView btnMirror;
    @BindView(R.id.btnProtal)
    ImageView btnProtal;
    @BindView(R.id.btnRoom)
    ImageView btnRoom;
    @BindView(R.id.btnSend)
    Button btnSend;
    @BindView(R.id.btnShare)
    ImageView btnShare;
    @BindView(R.id.btn_Switch_beauty)
    ImageView btnSwitchBeauty;
    @BindView(R.id.btnWorld)
    ImageView btnWorld;
    @BindView(R.id.ChatLine)
    ListView chatLineView;
    @BindView(R.id.circleProgressBar)
    CircleProgressBarView circleProgressBar;
    @BindView(R.id.contextLayout)
    RelativeLayout contextLayout;
    //  弹幕，豪华礼物
    @BindView(R.id.danmu)
    DanmakuChannel danmu;
    @BindView(R.id.danmu_big_gift)
    DanmakuBigGift danmuBigGift;
    @BindView(R.id.danmu_fishGroup)
    DanmakufishGroup danmuFishGroup;
    @BindView(R.id.danmuLayout)
    LinearLayout danmuLayout;
    @BindView(R.id.danmu_luck_gift)
    DanmakuLuckGift danmuLuckGift;
    @BindView(R.id.danmu_quanzhan)
    Danmakuchuansong danmuQuanzhan;
    @BindView(R.id.danmuPrize)
    DanmukuPrize danmukuPrize;
    @BindView(R.id.edit)
    EditText edit;
    @BindView(R.id.editLayout)
    LinearLayout editLayout;
    @BindView(R.id.emotion_layout)
    RelativeLayout emotionLayout;
    @BindView(R.id.fr_upto_user_img)
    ImageView frUptoUserImg;
    @BindView(R.id.gif_img_head)
    ImageView gifImgHead;
    @BindView(R.id.gif_img_head_c)
    ImageView gifImgHeadC;
    @BindView(R.id.gif_img_head_d)
    ImageView gifImgHeadD;
    @BindView(R.id.gif_img_head_s)
    ImageView gifImgHeadS;
    @BindView(R.id.gift_info)
    RelativeLayout giftInfo;
    @BindView(R.id.gift_info_c)
    RelativeLayout giftInfoC;
    @BindView(R.id.gift_info_d)
    RelativeLayout giftInfoD;
    @BindView(R.id.gift_info_s)
    RelativeLayout giftInfoS;
    @BindView(R.id.giftPic)
    ImageView giftPic;
    @BindView(R.id.grandView1)
    RelativeLayout grandView;
    @BindView(R.id.grid_online)
    RecyclerView gridOnline;
    @BindView(R.id.handImg_bg)
    ImageView handImgBg;
    @BindView(R.id.headImg)
    ImageView headImg;
    @BindView(R.id.hotRank)
    TextView hotRank;
    //  礼物view
    @BindView(R.id.icon2)
    ImageView icon2;
    @BindView(R.id.icon2_c)
    ImageView icon2C;
    @BindView(R.id.icon2_d)
    ImageView icon2D;
    @BindView(R.id.icon2_s)
    ImageView icon2S;
    @BindView(R.id.icon_bigGift)
    ImageView iconBigGift;
    @BindView(R.id.icon_bigGift_c)
    ImageView iconBigGiftC;
    @BindView(R.id.icon_bigGift_d)
    ImageView iconBigGiftD;
    @BindView(R.id.icon_bigGift_s)
    ImageView iconBigGiftS;
    @BindView(R.id.icon_title2)
    ImageView iconTitle2;
    @BindView(R.id.icon_title2_c)
    ImageView iconTitle2C;
    @BindView(R.id.icon_title2_d)
    ImageView iconTitle2D;
    @BindView(R.id.icon_title2_s)
    ImageView iconTitle2S;
    @BindView(R.id.img_gift)
    ImageView imgGift;
    @BindView(R.id.img_gift_c)
    ImageView imgGiftC;
    @BindView(R.id.img_gift_d)
    ImageView imgGiftD;
    @BindView(R.id.img_gift_s)
    ImageView imgGiftS;
    @BindView(R.id.inviteUsers)
    TextView inviteUsers;
    @BindView(R.id.iv_hit_bg)
    ImageView ivGiftHit;
    @BindView(R.id.iv_hit_bg_c)
    ImageView ivGiftHitC;
    @BindView(R.id.iv_hit_bg_d)
    ImageView ivGiftHitD;
    @BindView(R.id.iv_hit_bg_s)
    ImageView ivGiftHitS;
    @BindView(R.id.iv_multi)
    ImageView ivMulti;
    @BindView(R.id.iv_multi_c)
    ImageView ivMultiC;
    @BindView(R.id.iv_multi_d)
    ImageView ivMultiD;
    @BindView(R.id.iv_multi_s)
    ImageView ivMultiS;
    @BindView(R.id.iv_upto_anim)
    ImageView ivUptoAnim;
    @BindView(R.id.gif_img_win)
    ImageView ivWinImg;
    @BindView(R.id.gif_img_win_bg1)
    ImageView ivWinImg1;
    @BindView(R.id.gif_img_win_bg2)
    ImageView ivWinImg2;
    @BindView(R.id.gif_img_win_c)
    ImageView ivWinImgC;
    @BindView(R.id.gif_img_win_c_bg1)
    ImageView ivWinImgC1;
    @BindView(R.id.gif_img_win_c_bg2)
    ImageView ivWinImgC2;
    @BindView(R.id.gif_img_win_d)
    ImageView ivWinImgD;
    @BindView(R.id.gif_img_win_d_bg1)
    ImageView ivWinImgD1;
    @BindView(R.id.gif_img_win_d_bg2)
    ImageView ivWinImgD2;
    @BindView(R.id.gif_img_win_s)
    ImageView ivWinImgs;
    @BindView(R.id.gif_img_win_s_bg1)
    ImageView ivWinImgs1;
    @BindView(R.id.gif_img_win_s_bg2)
    ImageView ivWinImgs2;
    @BindView(R.id.iv_guard_avatar)
    ImageView iv_guard_avatar;
    @BindView(R.id.iv_link_mic)
    ImageView iv_link_mic;
    @BindView(R.id.layouBeauty)
    LinearLayout layouBeauty;
    @BindView(R.id.layout_head)
    RelativeLayout layoutHead;
    @BindView(R.id.layoutTimeCount)
    LinearLayout layoutTimeCount;
    @BindView(R.id.layoutTimeCount2)
    RelativeLayout layoutTimeCount2;
    @BindView(R.id.liveSharing)
    TextView liveSharing;
    @BindView(R.id.liveTime)
    Chronometer liveTime;
    @BindView(R.id.ll_action_bar)
    RelativeLayout llActionBar;
    @BindView(R.id.ll_beishu)
    LinearLayout llCounts;
    @BindView(R.id.ll_beishu_c)
    LinearLayout llCountsC;
    @BindView(R.id.ll_beishu_d)
    LinearLayout llCountsD;
    @BindView(R.id.ll_beishu_s)
    LinearLayout llCountsS;
    @BindView(R.id.ll_gift_num)
    GiftLinearLayout llGiftNum;
    @BindView(R.id.ll_gift_num_c)
    GiftLinearLayout llGiftNumC;
    @BindView(R.id.ll_gift_num_d)
    GiftLinearLayout llGiftNumD;
    @BindView(R.id.ll_gift_num_s)
    GiftLinearLayout llGiftNumS;
    @BindView(R.id.ll_grand_prix_beishu1)
    LinearLayout llMyselfWin;
    @BindView(R.id.ly_gift_view)
    RelativeLayout lyGiftView;
    @BindView(R.id.ly_gift_view_c)
    RelativeLayout lyGiftViewC;
    @BindView(R.id.ly_gift_view_d)
    RelativeLayout lyGiftViewD;
    @BindView(R.id.ly_gift_view_s)
    RelativeLayout lyGiftViewS;
    @BindView(R.id.marginLayout)
    RelativeLayout marginLayout;
    @BindView(R.id.newPot)
    ImageView newPot;
    @BindView(R.id.onClickOut)
    View onClickOut;
    @BindView(R.id.rl_foot_bar_root)
    RelativeLayout rlFootBarRoot;
    @BindView(R.id.rl_upto_anim)
    RelativeLayout rlUptoAnim;
    @BindView(R.id.rl_guard)
    RelativeLayout rl_guard;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.shareMenu)
    LinearLayout shareMenu;
    @BindView(R.id.showHostId)
    TextView showHostId;
    @BindView(R.id.strDoubleLevelDate)
    TextView strDoubleLevelDate;
    @BindView(R.id.strGold)
    TextView strGold;
    @BindView(R.id.strJiang)
    TextView strJiang;
    @BindView(R.id.strJiangC)
    TextView strJiangC;
    @BindView(R.id.strJiangD)
    TextView strJiangD;
    @BindView(R.id.strJiangS)
    TextView strJiangS;
    @BindView(R.id.strMyCoins)
    TextView strMyCoins;
    @BindView(R.id.svgaImageView)
    SVGAImageView svgaImageView;
    @BindView(R.id.taskPot)
    TextView taskPot;
    @BindView(R.id.timeCount)
    TextView timeCount;
    @BindView(R.id.top_danmu_one)
    TopNotifyAnimDanmu top_danmu_one;
    @BindView(R.id.top_danmu_two)
    TopNotifyAnimDanmu top_danmu_two;
    @BindView(R.id.tv_upto_toast)
    TextView tvUptoToast;
    @BindView(R.id.tv_eight_rank)
    TextView tv_eight_rank;
    @BindView(R.id.tv_guard_count)
    TextView tv_guard_count;
    @BindView(R.id.txt_from_user)
    TextView txtFromUser;
    @BindView(R.id.txt_from_user_c)
    TextView txtFromUserC;
    @BindView(R.id.txt_from_user_d)
    TextView txtFromUserD;
    @BindView(R.id.txt_from_user_s)
    TextView txtFromUserS;
    @BindView(R.id.txt_gift_name)
    TextView txtGiftName;
    @BindView(R.id.txt_gift_name_c)
    MarqueTextView txtGiftNameC;
    @BindView(R.id.txt_gift_name_d)
    MarqueTextView txtGiftNameD;
    @BindView(R.id.txt_gift_name_s)
    MarqueTextView txtGiftNameS;
    @BindView(R.id.watchNum)
    TextView watchNum;

    /**
     * Handler what codes for keyboard changes, posted by layoutListener and handled in doHandler.
     * They must stay distinct from the other codes that doHandler switches on: 266, 276, 311 and
     * 312.
     */
    private final int keyboardShowMsg = 14;             // 键盘已展开，延迟设置一些展开时布局的参数
    private final int keyboardHideMsg = 12;             // 键盘已折叠，延迟设置一些折叠时布局的参数

    // counters
    private int pendingLineCount = 0;
    /**
     * Seconds since startTimer, counted by the ticker and reset by exitRoom. Its multiples
     * schedule every periodic refresh, and the value 60 triggers the follow prompt.
     */
    private int tickCount = 0;
    /**
     * Copied from App when the fragment is constructed, together with maxSeconds; both feed the
     * one-time remainingSeconds calculation below.
     */
    private long appDuration = App.medalWatch;
    private long maxSeconds = 720000L;
    /**
     * Evaluated once at construction, after maxSeconds and appDuration because field initialisers
     * run in declaration order. For example 720000 - 300 - 100 gives 719600. requestTaskRefresh
     * sets it to -1 once watch time passes it, which stops later task checks.
     */
    private long remainingSeconds = maxSeconds - App.watchSeconds - appDuration;
    /**
     * Entry time in epoch seconds, set in applyEntenDetails for non-live rooms; requestTaskRefresh
     * measures watch time from it.
     */
    private long enterTime;
    private long refreshEvery = 20L;           // refresh member list every N ticks
    /**
     * Value from entenModel.getUidWatchMin(). The ticker adds tickCount to it to get watchTotal
     * and requests anchor info when the sum is exactly 600 or 1800.
     */
    long watchMin;
    long watchTotal;

    // strings
    private String liveSeconds = "0";
    /**
     * The user's guard tag for this anchor, set in onGuardShown and passed to the guard dialog.
     */
    private String guardTag = "";
    /**
     * Recharge page address from the entry data; it is also handed to the chest child fragment.
     */
    public String wapUrl = "";
    /**
     * Uid whose chat lines appendChatLine drops. It is set when the profile dialog reports
     * onHideMessages and starts empty, so initially no uid is filtered.
     */
    private String lastSpeakerUid = "";
    private String freeGiftValue = "";
    /**
     * Recipient of the next gift. It is the host by default and after a tap on btnGift, and
     * another user after onSendClick from the profile dialog; directedUser is the matching display
     * name used when the gift is not for the host.
     */
    private String directedUid = "";
    private String directedUser = "";
    /**
     * Grows by one "1" per local like in sendInteractEvent, so its length counts those likes; it
     * is passed with each live-duration report.
     */
    private String msgCounter = "";
    /**
     * Text of the last send, including any mention prefix. sendMessage compares new input with it
     * to reject repeats, and sendByType reads it.
     */
    private String lastSentText;
    /**
     * Price labels from showUseProp, shown in the input hint for a prop the user holds no free
     * units of.
     */
    private String barrageLabel;
    private String broadcastLabel;
    private String transferLabel;
    /**
     * Gift id chosen in the gift panel, always paired with currentGrab when resent.
     */
    private String grabId;
    /**
     * Status text that handler message 312 posts to chat five seconds after a connection change.
     */
    String statusMessage = "";
    /**
     * Wraps a value in a yellow font tag for the Html.fromHtml top notices; for example
     * colorPrefix + "Ann" + colorSuffix renders "Ann" highlighted inside the sentence.
     */
    final String colorPrefix = "<font color='#fff800'> ";
    final String colorSuffix = " </font>";

    /**
     * Combo window length in milliseconds and also the progress bar maximum. It must stay declared
     * above giftTimer, whose initialiser reads it; declared below, the timer would be built with
     * 0.
     */
    private int countdownMillis = 3000;
    private int editMode = 0;               // 0=chat, 1=danmu, 2=world, 3=transfer

    // flags
    private boolean anchorIsGuard = false;
    private boolean guardVisible = false;
    /**
     * Whether the user follows the host. It decides btnFollow visibility in onGuardShown and
     * suppresses the follow prompt at tick 60.
     */
    private boolean followed = false;
    private boolean pendingSend = false;
    /**
     * Allows one like line and one like action (265) per room; exitRoom re-arms it for the next
     * room.
     */
    private boolean canFavor = true;
    private boolean giftIdle = true;
    private boolean inputMode = false;
    /**
     * Set at the end of showEnten's bookkeeping; until then onCustomMessage ignores every
     * broadcast.
     */
    private boolean chatReady = false;
    /**
     * Whether the keyboard is treated as open. The layout listener only posts a hide message while
     * it is true, so shrinking layouts without an open input do not trigger hide handling.
     */
    private boolean inputPanelVisible = false;
    /**
     * Whether the emoji panel is in place of the keyboard. Keyboard-hide handling keeps the input
     * bar up while this is true.
     */
    private boolean emotionShown = false;
    private boolean danmuOpen = false;
    /**
     * Panel flags read by isPanelOpen and cleared by closePanels and the panels' own callbacks.
     */
    public boolean sanguoShowing = false;
    public boolean giftPanelShowing = false;
    public boolean webShowing = false;
    /**
     * Set by switchToRoom. The next exitRoom(true) then leaves the family list visible, and the
     * flag is cleared.
     */
    private boolean familyPending = false;
    private boolean mirrorOn = true;
    /**
     * True while the combo countdown runs. It decides whether successful sends add to comboCount
     * and whether the small combo button comes back when panels close.
     */
    private boolean countdownActive = false;
    /**
     * True until the first successful send of a combo window; that send sets comboCount outright,
     * and showGrabResult draws randomSide only while it is true.
     */
    private boolean comboFresh = true;
    /**
     * Whether the last gift went to the host; showGrabState uses it to choose which
     * animation-model builder to call.
     */
    private boolean isSelfGift = true;

    /**
     * Filled by getWindowVisibleDisplayFrame on each layout pass. Its top edge is also subtracted
     * from the keyboard height in keyboard-show handling.
     */
    private Rect visibleRect;
    private int lastVisibleHeight;         // 上次可见区域的高度

    /**
     * A 3000 ms window ticking every 100 ms. It is restarted from zero by each category "1" gift
     * send and cancelled by resetGiftTimer.
     */
    private GiftTimeCount giftTimer = new GiftTimeCount(countdownMillis, 100L);
    /**
     * Written from showGrabState, which is synchronized, and from the countdown's onFinish.
     * volatile makes each write visible to other threads.
     */
    private volatile int comboCount = 1;
    /**
     * 0 or 1, drawn once per combo in showGrabResult and passed into the animation model as a
     * string.
     */
    private int randomSide = 1;
    private Random rng = new Random();

    // 键盘布局监听
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The keyboard height is how far the root view extends below the visible frame. For a
            // 1920 px root with 1100 px visible, keyboardHeight is 820.
            rootView.getWindowVisibleDisplayFrame(visibleRect);
            int rootHeight = rootView.getRootView().getHeight();
            int visibleHeight = visibleRect.height();
            int keyboardHeight = rootHeight - visibleHeight;
            // The first pass only records a baseline. Messages are sent only when the visible
            // height changes after that, so ordinary relayouts with an unchanged height do
            // nothing.
            if (lastVisibleHeight == 0) {
                lastVisibleHeight = visibleHeight;
            } else if (lastVisibleHeight != visibleHeight) {
                lastVisibleHeight = visibleHeight;
                // More than a fifth of the root counts as an open keyboard: 820 > 1920 / 5 = 384,
                // so a show message carrying 820 is posted. A smaller difference posts a hide
                // message, but only while the input is open.
                if (keyboardHeight > rootHeight / 5) {
                    getHandler().obtainMessage(keyboardShowMsg, Integer.valueOf(keyboardHeight)).sendToTarget();
                } else if (inputPanelVisible) {
                    getHandler().obtainMessage(keyboardHideMsg).sendToTarget();
                }
            }
        }
    };

    /**
     * 重置DailyTime
     */
    @SuppressLint("SimpleDateFormat")
    private void resetDailyTime() {
        // Formats today's date in GMT+8 and compares it with the date stored under the user's uid.
        // On a new day the saved seconds counter is zeroed and the new date stored. Nothing
        // happens without a context or a logged-in user.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String currentDate = sdf.format(new Date());
        if (context != null && App.user != null && App.user.uid != null
                && !currentDate.equals(SharedPreferencesTool.getString2(context, App.user.uid, "DateTime"))) {
            App.savedTime = 0L;
            SharedPreferencesTool.putValue(context, App.user.uid, "time", Long.valueOf(App.savedTime));
            SharedPreferencesTool.putValue(context, App.user.uid, "DateTime", currentDate);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any failure here, not only a failed cast, is rethrown as ClassCastException. Attaching
        // to an activity that does not implement NewChatRoomInterface therefore fails at once
        // instead of later.
        try {
            this.chatRoomInterface = (NewChatRoomInterface) context;
            chatRoomMgr = chatRoomInterface.getChatRoomMgr();
        } catch (Exception e) {
            throw new ClassCastException(" must implement NewChatRoomInterface");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_chatroom, container, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(Color.BLACK);
        }
        // Views must be bound before initViews and initEmotionPager, both of which use the bound
        // fields.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initEmotionPager(view);
        return view;
    }

    /**
     * Stores the room and entry data, then restarts the room. If the view does not exist yet,
     * presenter is null, refreshRoom does nothing, and the setup runs at the end of initViews
     * instead.
     */
    public void setRoomData(LiveModel liveModel, EntenModel entenModel) {
        this.liveModel = liveModel;
        this.entenModel = entenModel;
        refreshRoom();
    }

    /**
     * 页面初始化
     */
    private void initViews() {
        // 初始化聊天
        chatMsgAdapter = new ChatMsgAdapter(context, R.layout.item_chat_line, chatLines, this);
        chatLineView.setAdapter(chatMsgAdapter);
        chatMsgAdapter.notifyDataSetChanged();

        // 初始化键盘布局监听
        visibleRect = new Rect();
        // Drives keyboard detection through layoutListener; onDestroyView removes it again.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        if (getActivity() != null) {
            vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        }

        // Sound for the grand-prize overlay, started by showComboNumber and stopped at frame 1000.
        // MediaPlayer.create can return null, which later uses check for.
        mediaPlayer = MediaPlayer.create(context, R.raw.bei_music);

        // 初始化动画
        sceneAnimation = new SceneAnimation();
        animationFactory = new AnimationFactory(context);

        // backpack 动画
        backpackUptoAnimation = new BackpackUptoAnimation(ivUptoAnim, frUptoUserImg, tvUptoToast, 50);

        // 礼物动画Views
        animationFactory.bindFirstViews(lyGiftViewS, iconTitle2S, icon2S, txtFromUserS, txtGiftNameS, iconBigGiftS, ivMultiS, llGiftNumS,
                strJiangS, imgGiftS, gifImgHeadS, bgCircleS, giftInfoS, llCountsS, ivGiftHitS, ivWinImgs, ivWinImgs1, ivWinImgs2);
        animationFactory.bindSecondViews(lyGiftView, iconTitle2, icon2, txtFromUser, txtGiftName, iconBigGift, ivMulti, llGiftNum,
                strJiang, imgGift, gifImgHead, bgCircle, giftInfo, llCounts, ivGiftHit, ivWinImg, ivWinImg1, ivWinImg2);
        animationFactory.bindThirdViews(lyGiftViewC, iconTitle2C, icon2C, txtFromUserC, txtGiftNameC, iconBigGiftC, ivMultiC, llGiftNumC,
                strJiangC, imgGiftC, gifImgHeadC, bgCircleC, giftInfoC, llCountsC, ivGiftHitC, ivWinImgC, ivWinImgC1, ivWinImgC2);
        animationFactory.bindFourthViews(lyGiftViewD, iconTitle2D, icon2D, txtFromUserD, txtGiftNameD, iconBigGiftD, ivMultiD, llGiftNumD,
                strJiangD, imgGiftD, gifImgHeadD, bgCircleD, giftInfoD, llCountsD, ivGiftHitD, ivWinImgD, ivWinImgD1, ivWinImgD2);

        // The host activity must be a NewRoomActivity. Presenter results come back through the
        // ChatRoomView methods implemented below.
        presenter = new ChatRoomPresenter((NewRoomActivity) getActivity(), this);

        initGridOnline();

        rl_guard.setOnClickListener(this);
        btnFace.setOnClickListener(this);
        hotRank.setOnClickListener(this);
        tv_eight_rank.setOnClickListener(this);
        edit.setLongClickable(false);
        onClickOut.setOnClickListener(this);
        strMyCoins.setOnClickListener(this);
        btnEdit2.setOnClickListener(this);
        btnFollow.setOnClickListener(this);
        iv_link_mic.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        handImgBg.setOnClickListener(this);
        btnGift.setOnClickListener(this);
        layoutHead.setOnClickListener(this);
        btnRoom.setOnClickListener(this);
        layoutTimeCount2.setOnClickListener(this);
        layoutTimeCount.setOnClickListener(this);
        btnDanmu.setOnClickListener(this);
        btnWorld.setOnClickListener(this);
        liveSharing.setOnClickListener(this);
        btnProtal.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        inviteUsers.setOnClickListener(this);
        btnGame.setOnClickListener(this);
        btnMessage.setOnClickListener(this);
        btnBeautyClick.setOnClickListener(this);
        btnMirror.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        btnBeauty.setOnClickListener(this);
        btnSwitchBeauty.setOnClickListener(this);
        // Likes and the link-mic button are only wired outside live mode.
        if (!(chatRoomInterface.isLiveMode())) {
            btnAddFavor.setOnClickListener(this);
            iv_link_mic.setVisibility(View.VISIBLE);
        } else {
            iv_link_mic.setVisibility(View.GONE);
        }
        edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is visible only while the input holds text.
                if (s.length() > 0) {
                    btnSend.setVisibility(View.VISIBLE);
                } else {
                    btnSend.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The IME send action takes the same path as the send button. Returning false
                // leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessage();
                }
                return false;
            }
        });

        // Loads the level of the current user and, when a room is already set, of its host.
        presenter.loadUserLevel(App.user.uid);
        if (liveModel != null)
            presenter.loadUserLevel(liveModel.getHost().getUid());
        presenter.loadPropConfig();

        // Second chance for room setup: a setRoomData call made before the view existed found
        // presenter null and skipped it.
        refreshRoom();
    }

    private void initDanmaku() {
        // Each channel view gets its own manager and is registered as that manager's channel.
        // Called from showEnten, so channels are rebuilt for every entered room after exitRoom has
        // released the previous ones.
        if (danmu != null) {
            danmakuManager = new DanmakuActionManager();
            danmu.setDanAction(danmakuManager);
            danmakuManager.addChannel(danmu);

            bigGiftManager = new DanmakuActionManagerBigGift();
            danmuBigGift.setDanAction(bigGiftManager);
            bigGiftManager.addChannel(danmuBigGift);
            luckGiftManager = new DanmakuActionManagerLuckGift();
            danmuLuckGift.setDanAction(luckGiftManager);
            luckGiftManager.addChannel(danmuLuckGift);
            prizeManager = new DanmuPrizeManager();
            danmukuPrize.setDanAction(prizeManager);
            prizeManager.addChannel(danmukuPrize);

            //全站跑马灯
            csManager = new DanmakuActionManagercs(this);
            danmuQuanzhan.setDanAction(csManager);
            csManager.addChannel(danmuQuanzhan);
            // 鱼丸
            danmakuFishGroupManager = new DanmakuActionManagerfishGroup();
            danmuFishGroup.setDanAction(danmakuFishGroupManager);
            danmakuFishGroupManager.addChannel(danmuFishGroup);

            topNotifyManager = new TopNotifyDanmakuManager();
            topNotifyManager.addChannel(top_danmu_one);
            topNotifyManager.addChannel(top_danmu_two);
            top_danmu_one.setDanAction(topNotifyManager);
            top_danmu_two.setDanAction(topNotifyManager);
        }
    }

    // ==================== Danmaku ====================

    private void releaseDanmaku() {
        // Stops and releases each bound channel view. After ButterKnife's unbind has nulled the
        // fields, the null checks turn this into a no-op.
        if (danmu != null) {
            danmu.stop();
            danmu.release();
        }
        if (danmuBigGift != null) {
            danmuBigGift.stop();
            danmuBigGift.release();
        }
        if (danmuLuckGift != null) {
            danmuLuckGift.stop();
            danmuLuckGift.release();
        }
        if (danmukuPrize != null) {
            danmukuPrize.stop();
            danmukuPrize.release();
        }
        if (danmuQuanzhan != null) {
            danmuQuanzhan.stop();
            danmuQuanzhan.release();
        }
        if (danmuFishGroup != null) {
            danmuFishGroup.stop();
            danmuFishGroup.release();
        }
        if (top_danmu_one != null) {
            top_danmu_one.stop();
            top_danmu_one.release();
        }
        if (top_danmu_two != null) {
            top_danmu_two.stop();
            top_danmu_two.release();
        }
    }

    /**
     * Leaves the previous room, sending the group quit, and clears its state before binding the
     * current liveModel.
     */
    private void refreshRoom() {
        if (presenter != null) {
            exitRoom(true);
            bindRoomInfo();
        }
    }

    /**
     * 获取主播的基本信息
     */
    private void bindRoomInfo() {
        // Posts each cached room notice as a system chat line (action 10) with its last two
        // characters dropped, so "hello!!" becomes "hello". Each notice must be at least two
        // characters long.
        for (int i = 0; i < App.roomNotices.size(); i++) {
            String string = App.roomNotices.get(i);
            postChatLine(10, string.substring(0, string.length() - 2), 0);
        }

        // Resets the foreign-group message count and records this room as the one exitRoom will
        // leave next.
        pendingLineCount = 0;
        previousLive = liveModel;
        directedUid = liveModel.getHost().getUid();
        showHostId.setText(String.format("%s%s", getString(R.string.app_userId), directedUid));
        directedUser = liveModel.getHost().getUsername();
        adminUserName.setText(liveModel.getHost().getUsername());
        Glide.with(headImg.getContext()).load(liveModel.getHost().getAvatar()).placeholder(R.drawable.defult_crop).error(R.drawable.defult_crop).bitmapTransform(new CropCircleTransformation(headImg.getContext())).into(headImg);
        // Guard info for the user and host comes back through showGuard.
        presenter.loadGuardInfo(liveModel.getHost().getUid(), App.user.uid);

        // Live mode joins the chat room with the room's guard tag and starts the live clock. The
        // other mode loads the family room list and shows the gift and follow buttons, plus the
        // game button when App.gameEnabled is set.
        if (chatRoomInterface.isLiveMode()) {
            btnGift.setVisibility(View.GONE);
            btnBeautyClick.setVisibility(View.VISIBLE);
            watchNum.setVisibility(View.GONE);
            btnFollow.setVisibility(View.GONE);
            btnGame.setVisibility(View.GONE);
            liveTime.start();
            chatRoomMgr.joinRoom(liveModel.getChatRoomId(), liveModel.getGuardtag());
        } else {
            loadRoomList();
            btnFollow.setVisibility(View.VISIBLE);
            btnBeautyClick.setVisibility(View.GONE);
            btnGift.setVisibility(View.VISIBLE);
            liveTime.setVisibility(View.GONE);
            if (App.gameEnabled) {
                btnGame.setVisibility(View.VISIBLE);
            } else {
                btnGame.setVisibility(View.GONE);
            }
        }

        // Non-secret rooms go through the presenter's manager check, which leads on to showEnten.
        // Secret rooms use the entry data passed to setRoomData directly, together with its rank.
        if (!liveModel.isSecret()) {
            presenter.checkChatRoomManager(liveModel);
        } else {
            if (entenModel != null) {
                showEnten(entenModel);
                showRankText(entenModel.getSixrank());
            }
        }
    }

    /**
     * Tears down everything tied to the current room so the next bindRoomInfo starts clean.
     * onDestroyView passes false: the room request is still sent, but the group is not quit and
     * the family list is left alone.
     */
    public void exitRoom(boolean sendLeave) {
        // Nothing is sent when no room has been bound yet or it has no chat id.
        if (previousLive != null && !TextUtils.isEmpty(previousLive.getChatRoomId())) {
            presenter.sendRoomRequest(previousLive.getChatRoomId());
            if (sendLeave) {
                chatRoomMgr.quitGroup(previousLive.getChatRoomId());
            }
        }
        if (focusPop != null) {
            focusPop.dismiss();
        }
        resetDailyTime();

        releaseDanmaku();

        guardModel = null;

        if (rl_guard != null) {
            iv_guard_avatar.setImageResource(R.drawable.guard_no);
            rl_guard.setVisibility(View.GONE);
        }

        if (giftTimer != null)
            giftTimer.cancel();

        // Clears the shared lists in place and notifies the adapters, which keep their references.
        chatLines.clear();
        if (chatMsgAdapter != null) {
            chatMsgAdapter.notifyDataSetChanged();
        }
        redPackets.clear();
        giftQueue.clear();

        // clean up gift animation views
        App.giftAnimationQueue.clear();

        if (animationFactory != null) {
            animationFactory.stopAnimations();
        }

        // Cancels the combo countdown and puts the combo state back to its first-send defaults.
        resetGiftTimer();
        // The child fragment manager is only touched while the fragment is added.
        if (isAdded()) {
            SVGAplayer svgAfragment = (SVGAplayer) getChildFragmentManager().findFragmentById(R.id.svagFragment);
            if (svgAfragment != null) {
                svgAfragment.clear();
            }
        }
        hideBigGiftWeb();
        closeGiftPanel();
        members.clear();
        if (memberAdapter != null)
            memberAdapter.notifyDataSetChanged();

        // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
        // would otherwise restart the hot-rank loop.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }

        canFavor = true;
        pendingSend = false;
        giftIdle = true;
        tickCount = 0;

        // A room switch from the family list sets familyPending, which keeps the list visible
        // through this one exit; the flag is then cleared.
        if (sendLeave) {
            if (familyListFragment != null && !familyPending) {
                familyListFragment.hideFamilyList();
            }
            familyPending = false;
        }

        if (webViewFragment != null) {
            webViewFragment.closeFragment();
        }

        if (btnFollow != null) {
            btnFollow.setVisibility(View.VISIBLE);
        }

        // Stops the one-second ticker and its task; showEnten starts fresh ones for the next room.
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }

        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    // ---- ChatRoomView callbacks ----

    @Override
    public void showEnten(EntenModel model) {
        // Ignored when the fragment is detached. Otherwise this is where a room becomes active: it
        // loads banners, ranks, tasks, members and prices, starts the ticker, checks unread
        // messages, enables broadcasts and builds the danmaku channels.
        if (!isAdded()) {
            return;
        }
        this.entenModel = model;
        presenter.loadBanners(liveModel.getHost().getUid());
        presenter.loadRoomList(false, liveModel);
        presenter.loadTaskProgress();
        presenter.registerMemberListener();
        presenter.loadGeocachingPrice();
        startTimer();
        checkPrivateUnread();
        chatReady = true;
        initDanmaku();
        // A positive double-level expiry starts the presenter's countdown without a hint.
        if (model.getExpireDoubleLevel() > 0L) {
            onExpBoosted(model.getExpireDoubleLevel(), false);
        }

        // Shows the host's shell value as str_shell followed by the formatted count.
        // showGiftAnimation later parses this text back to add gift prices to it.
        if (model.getGifShellValue() != null && !model.getGifShellValue().isEmpty()) {
            strMyCoins.setText(String.format("%s%s", getString(R.string.str_shell), Utility.formatCount(String.valueOf(model.getGifShellValue()))));
        }
        startHotRankAnimation();

        // Caches the VIP badge image for the user, storing an empty string when none is given so a
        // badge from an earlier room does not linger.
        if (!TextUtils.isEmpty(model.getOnimg())) {
            App.user.vipOnimg = model.getOnimg();
            CacheDataManager.getInstance().update("vipOnimg", App.user.vipOnimg, App.user.uid);
        } else {
            App.user.vipOnimg = "";
            CacheDataManager.getInstance().update("vipOnimg", "", App.user.uid);
        }
        App.user.vip_level = model.getVipLevel();
        CacheDataManager.getInstance().update("vip_level", App.user.vip_level, App.user.uid);
        presenter.requestMemberList(liveModel);
        applyEntenDetails(model);
    }

    private void startHotRankAnimation() {
        // Plays six animators in sequence. hotRank fades in after 1000 ms (500 ms), widens from 26
        // dp to 110 dp after 200 ms (600 ms) and slides 110 dp left after 6000 ms (150 ms);
        // tv_eight_rank then does the same with a 1500 ms fade delay. One pass takes 17400 ms,
        // after which onAnimationEnd starts a new set.
        animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(hotRank, "alpha", 0f, 1f);
        objectAnimator.setStartDelay(1000);
        objectAnimator.setDuration(500);
        ValueAnimator animator = ValueAnimator.ofInt(ScreenUtils.dp2px(getActivity(), 26), ScreenUtils.dp2px(getActivity(), 110));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Width updates that arrive after the fragment is detached are skipped.
                if (isAdded()) {
                    //设置控件宽
                    hotRank.getLayoutParams().width = (Integer) animation.getAnimatedValue();
                    hotRank.requestLayout();
                }
            }
        });
        animator.setStartDelay(200);
        animator.setDuration(600);
        ObjectAnimator translationAnimator1 = ObjectAnimator.ofFloat(hotRank, "TranslationX", 0, -ScreenUtils.dp2px(getActivity(), 110));
        translationAnimator1.setStartDelay(6000);
        translationAnimator1.setDuration(150);

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(tv_eight_rank, "alpha", 0f, 1f);
        objectAnimator2.setDuration(500);
        objectAnimator2.setStartDelay(1500);
        ValueAnimator animator2 = ValueAnimator.ofInt(ScreenUtils.dp2px(getActivity(), 26), ScreenUtils.dp2px(getActivity(), 110));
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isAdded()) {
                    //设置控件宽
                    tv_eight_rank.getLayoutParams().width = (Integer) animation.getAnimatedValue();
                    tv_eight_rank.requestLayout();
                }
            }
        });
        animator2.setStartDelay(200);
        animator2.setDuration(600);
        ObjectAnimator translationAnimator2 = ObjectAnimator.ofFloat(tv_eight_rank, "TranslationX", 0, -ScreenUtils.dp2px(getActivity(), 110));
        translationAnimator2.setStartDelay(6000);
        translationAnimator2.setDuration(150);

        animatorSet.playSequentially(objectAnimator, animator, translationAnimator1, objectAnimator2, animator2, translationAnimator2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Resets alpha, offset and width at the start of each pass, so every loop starts
                // from the collapsed 26 dp state.
                hotRank.setAlpha(0);
                tv_eight_rank.setAlpha(0);
                hotRank.setTranslationX(0);
                tv_eight_rank.setTranslationX(0);
                hotRank.getLayoutParams().width = ScreenUtils.dp2px(getActivity(), 26);
                hotRank.requestLayout();
                tv_eight_rank.getLayoutParams().width = ScreenUtils.dp2px(getActivity(), 26);
                tv_eight_rank.requestLayout();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // loop the animation
                startHotRankAnimation();
            }
        });
        animatorSet.start();
    }

    private void applyEntenDetails(EntenModel model) {
        // Group details are loaded in both modes; everything after this is entry work for the
        // non-live mode only.
        presenter.loadGroupDetail(liveModel, model);
        if (!chatRoomInterface.isLiveMode()) {
            // The local red-packet list is replaced only when the server sends packets.
            if (model.getRedpacketqueue() != null && model.getRedpacketqueue().size() > 0) {
                redPackets.clear();
                setRedPackets(model.getRedpacketqueue());
            }
            enterTime = System.currentTimeMillis() / 1000L;
            freeGiftValue = model.getFreeGift();
            followed = model.isFollowed();
            // Shows the user's own entry line locally and broadcasts it as action 261, so other
            // clients append it and count it in liveSeconds.
            ChatLineModel line = new ChatLineModel();
            appendChatLine(line.setEnterRoomMedel(App.user));
            chatRoomMgr.sendGroupMessage(261, "进入了直播间", App.user);
            String vvip = model.getVipLevel();
            // A VIP level above zero is also announced as action 268 and played locally as an SVGA
            // entrance. An empty level string skips this; a non-numeric one would throw.
            if (!vvip.isEmpty() && Double.parseDouble(vvip) > 0.0) {
                chatRoomMgr.sendCustomMessage(268, vvip, App.user);
                playSvgaEffect(JsonUtil.getInstance().toJson(line.setVVipModel(App.user)));
            }
            ((ChestFragment) getChildFragmentManager().findFragmentById(R.id.ChestFragment)).setData(model.getWapurl(), liveModel);
            wapUrl = model.getWapurl();
            App.user.adorable = model.getAdorable();
            CacheDataManager.getInstance().update("adorable", App.user.adorable, App.user.uid);
        }
    }

    @Override
    public void onSocketStateChanged(boolean connected) {
        // Reached from broadcast type 13. true creates the socket room in live mode or joins it
        // otherwise; if the socket is down it reconnects first and does the same after
        // authentication passes. false drops the socket and reloads the member list.
        if (connected) {
            if (SocketIOUtils.getInstance().isConnected()) {
                if (chatRoomInterface.isLiveMode()) {
                    SocketIOUtils.getInstance().createRoom(liveModel.getChatRoomId());
                } else {
                    SocketIOUtils.getInstance().joinRoom(liveModel.getChatRoomId());
                }
            } else {
                // 如果socket已经断线了，就调用连接方法进行连接
                SocketIOUtils.getInstance().connect(App.user.uid, App.user.token);
                SocketIOUtils.getInstance().setAuthListener(new SocketIOUtils.AuthListener() {
                    @Override
                    public void onAuthPassed() {
                        if (chatRoomInterface.isLiveMode()) {
                            SocketIOUtils.getInstance().createRoom(liveModel.getChatRoomId());
                        } else {
                            SocketIOUtils.getInstance().joinRoom(liveModel.getChatRoomId());
                        }
                    }

                    @Override
                    public void onAuthLost() {
                    }
                });
            }
        } else {
            SocketIOUtils.getInstance().disconnect();
            presenter.requestMemberList(liveModel);
        }
    }

    @Override
    public void showGuard(GuardModel model) {
        guardModel = model;
        List<GuardModel.DataBean> data = guardModel.getData();
        // Counts the guards reported online. The avatar shown is that of the first guard in the
        // list, online or not. An empty or missing list shows zero and leaves the avatar
        // unchanged.
        if (data == null || data.isEmpty()) {
            tv_guard_count.setText("在线：0");
        } else {
            int count = 0;
            for (GuardModel.DataBean dataBean : data) {
                if (dataBean.isIsonline()) {
                    count++;
                }
            }
            tv_guard_count.setText("在线：" + count);
            GlideHelper.load(iv_guard_avatar, data.get(0).getAvatar());
        }
    }

    private void initGridOnline() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gridOnline.setLayoutManager(linearLayoutManager);
        memberAdapter = new GridViewAdapter1(context, R.layout.item_member_list, members);
        gridOnline.setAdapter(memberAdapter);
        memberAdapter.notifyDataSetChanged();
        memberAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Tapping a member opens that member's profile; negative positions, when no
                // adapter position is known, are ignored.
                if (position >= 0) {
                    String uid = members.get(position).getUid();
                    onUidClick(uid);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 3 from request 200 stores "3" as the adorable value, caches it, and refreshes the
        // chest without a recharge url.
        if (requestCode == 200 && resultCode == 3) {
            App.user.adorable = String.valueOf(resultCode);
            ((ChestFragment) getChildFragmentManager().findFragmentById(R.id.ChestFragment)).setData("", liveModel);
            CacheDataManager.getInstance().update("adorable", resultCode, App.user.uid);
        }

        // A red packet created in RedEnvelopesFragment is added locally, announced as a free
        // danmaku and sent as command 277, so other clients add it through handleRedPacketMessage.
        if (requestCode == 300 && resultCode == 300 && data.getExtras() != null) {
            RedpacketModel redpacketModel = (RedpacketModel) data.getExtras().getSerializable("data");
            addRedPacket(redpacketModel);
            sendDanmaku(String.format(getString(R.string.free_danmu), App.user.nickname));
            if (redpacketModel != null)
                chatRoomMgr.sendCommand(277, redpacketModel.toString());
        }
        // Task progress is reloaded after every result, whatever the request.
        presenter.loadTaskProgress();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        // Messages that arrive after the fragment is detached are dropped.
        if (isAdded()) {
            switch (msg.what) {
                // Keyboard closed. If the emoji panel is open it stays up in the keyboard's place.
                // Otherwise the input bar collapses back to the action bar, the click-out overlay
                // goes away, and the layout and danmaku mode are reset.
                case keyboardHideMsg:
                    inputPanelVisible = false;
                    if (marginLayout != null) {
                        marginLayout.setVisibility(View.VISIBLE);
                    }
                    chatRoomInterface.onShowCloseLinkMac();
                    if (emotionShown) {
                        emotionLayout.setVisibility(View.VISIBLE);
                        chatRoomInterface.onHideCloseLinkMac();
                    } else {
                        if (editLayout.getVisibility() == View.VISIBLE) {
                            editLayout.setVisibility(View.GONE);
                            llActionBar.setVisibility(View.VISIBLE);
                        }
                        onClickOut.setVisibility(View.GONE);
                        resetContextLayout();
                        resetDanmuInput();
                    }
                    edit.clearFocus();
                    // With the game panel open, the footer stays hidden and the chat list keeps
                    // its raised 276 dp margin.
                    if (sanguoShowing && !emotionShown) {
                        rlFootBarRoot.setVisibility(View.GONE);
                        restoreChatLinePadding();
                    }
                    break;
                case keyboardShowMsg: {
                    // msg.obj is the keyboard height in px, and the window top is subtracted from
                    // it. For example 820 - 60 = 760, and with a 120 px edit bar editBottom is
                    // 880.
                    int keyboardOffset = (Integer) msg.obj - visibleRect.top;
                    int editBottom = keyboardOffset + editLayout.getHeight();
                    inputPanelVisible = true;
                    int statusBarHeight = ScreenUtils.getStatusBarHeight(context);  //获取状态栏高度

                    RelativeLayout.LayoutParams contextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The content area is resized to the height left above the keyboard. On API
                    // 21+ the status bar height is added back, except for the one model string
                    // excluded here; for example 1920 - 820 + 60 = 1160.
                    if (Build.VERSION.SDK_INT >= 21 && !Build.MODEL.equals("vivo X21i A")) {
                        contextParams.height = App.displayMetrics.heightPixels - (Integer) msg.obj + statusBarHeight;
                    } else {
                        contextParams.height = App.displayMetrics.heightPixels - (Integer) msg.obj;
                    }

                    // With the game panel open, the chat list is lifted above the edit bar by
                    // editBottom minus the status bar height.
                    if (sanguoShowing) {
                        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) chatLineView.getLayoutParams();
                        params2.setMargins(0, 0, 0, editBottom - statusBarHeight);
                        chatLineView.setLayoutParams(params2);
                    }

                    contextLayout.setLayoutParams(contextParams);
                    if (editLayout.getVisibility() == View.GONE) {
                        editLayout.setVisibility(View.VISIBLE);
                        llActionBar.setVisibility(View.GONE);
                    }
                    onClickOut.setVisibility(View.VISIBLE);
                    edit.setFocusable(true);
                    edit.setFocusableInTouchMode(true);
                    edit.requestFocus();

                    if (marginLayout != null) {
                        marginLayout.setVisibility(View.GONE);
                    }
                    // Showing the keyboard always closes the emoji panel.
                    hideEmotionPanel();
                    break;
                }
                // Follow confirmed. If msg.obj is true it also offers the achievements page. It
                // marks the host followed, reloads the coin ratio, hides btnFollow, posts a local
                // line and notifies the host with action 266.
                case 266:
                    MobclickAgent.onEvent(getActivity(), "interact_anchor");
                    followed = true;
                    if ((Boolean) msg.obj) {
                        new CommDialog().show(getActivity(), getString(R.string.dialog_title_tips), getString(R.string.honour_text_content), false, R.color.color_ff9600, getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                                intent.putExtra("FRAGMENTNAME", "MyAchievementFragment");
                                startActivity(intent);
                            }
                        });
                    }
                    presenter.loadCoinRatio();
                    btnFollow.setVisibility(View.GONE);
                    postChatLine(266, getString(R.string.tips_follow_host), 0);
                    this.chatRoomMgr.sendHostMessage(266, "关注了主播", App.user, liveModel.getHost().getUid());
                    break;
                // Plays a gift built locally by sendLocalGift or showGrabState and shows its
                // picture. A non-empty medal list offers the achievements page. Missing model
                // fields end in a NullPointerException, which the catch swallows.
                case 276:
                    try {
                        GiftAnimationModel aData = (GiftAnimationModel) msg.obj;
                        if (aData != null) {
                            showGiftAnimation(aData);
                            Glide.with(giftPic.getContext()).load(aData.img)
                                    .placeholder(R.drawable.defult_crop).error(R.drawable.defult_crop).override(50, 50)
                                    .bitmapTransform(new CropCircleTransformation(giftPic.getContext())).thumbnail(0.1f)
                                    .into(giftPic);
                            if (aData.data.getMedals() != null && !aData.data.getMedals().isEmpty()) {
                                new CommDialog().show(getActivity(), getString(R.string.dialog_title_tips), String.format(getString(R.string.honour_title), aData.data.getMedals()), false, R.color.color_ff9600, getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onConfirm() {
                                        Intent intent = new Intent(context, FragmentTransparentActivtiy.class);
                                        intent.putExtra("FRAGMENTNAME", "MyAchievementFragment");
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                        if (giftAminFragment != null) {
                            giftAminFragment.showCurrencyFor(currentGrab);
                        }
                    } catch (NullPointerException ignored) {
                    }
                    break;
                // Posted 30 s after a disconnect. In live mode the host is told the live was
                // interrupted, unless a reconnect removed the message first.
                case 311:
                    if (chatRoomInterface.isLiveMode()) {
                        chatRoomInterface.onLiveInterrupted();
                    }
                    break;
                // Shows the latest connection status text in the chat list.
                case 312:
                    postChatLine(10, statusMessage, 0);
                    break;
                default:
                    break;
            }
        }
    }

    // ==================== click listeners ====================

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Only the first like per room posts a line and sends action 265, but every tap still
            // counts as an interaction in sendInteractEvent.
            case R.id.btnAddFavor:
                if (canFavor) {
                    canFavor = false;
                    postChatLine(265, "点亮了爱心", 0);
                    chatRoomMgr.sendAction(265, App.user);
                }
                sendInteractEvent(false);
                break;
            case R.id.btnBeauty:
                if (chatRoomInterface != null) {
                    chatRoomInterface.onBeautyShown();
                }
                break;
            // Toggles the beauty panel and the click-out overlay together, swaps the button icon,
            // and asks the host to show or reset its room fragment.
            case R.id.btnBeautyClick:
                if (layouBeauty.getVisibility() == View.VISIBLE) {
                    layouBeauty.setVisibility(View.GONE);
                    onClickOut.setVisibility(View.GONE);
                    btnBeautyClick.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.btn_live_beauty_bg));
                    chatRoomInterface.resetRoomFragment();
                } else {
                    layouBeauty.setVisibility(View.VISIBLE);
                    onClickOut.setVisibility(View.VISIBLE);
                    btnBeautyClick.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.btn_live_close_bg));
                    chatRoomInterface.showRoomFragment();
                }
                break;
            case R.id.btnCamera:
                if (chatRoomInterface != null) {
                    chatRoomInterface.onPushStarted();
                }
                break;
            // Selects small-horn danmaku mode (1). The hint shows the free count while
            // App.barrageCount is above zero, otherwise the price label from showUseProp.
            case R.id.btnDanmu:
                btnDanmu.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_danmu_danmu_on));
                btnWorld.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_danmu_sj_off));
                btnProtal.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_danmu_cs_off));
                editMode = 1;
                edit.setText("");
                if (App.barrageCount > 0) {
                    edit.setHint("小喇叭," + String.format(getString(R.string.packback_gratis_num), "" + App.barrageCount));
                } else {
                    edit.setHint(String.format(getString(R.string.danmuTips_danmu), barrageLabel));
                }
                break;
            // Plain chat input. It leaves mention mode and resets to mode 0 before opening the
            // keyboard; the input is cleared only if the edit bar was hidden.
            case R.id.btnEdit2:
                // 按键聊天
                inputMode = false;
                editMode = 0;
                if (llActionBar.getVisibility() == View.VISIBLE) {
                    llActionBar.setVisibility(View.GONE);
                }
                if (editLayout.getVisibility() == View.GONE) {
                    editLayout.setVisibility(View.VISIBLE);
                    edit.setText("");
                    edit.setHint(R.string.xml_hint_message);
                    edit.setFocusable(true);
                }
                Utility.showKeyboard(edit, context);
                break;
            // Switches between the emoji panel and the keyboard. The edit bar stays visible in
            // both states.
            case R.id.btnFace:
                if (emotionShown) {
                    hideEmotionPanel();
                    Utility.showKeyboard(edit, context);
                } else {
                    emotionShown = true;
                    btnFace.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_keyboard));
                    emotionLayout.setVisibility(View.VISIBLE);
                    Utility.hideKeyboard(edit, context);
                    editLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btnFollow:
                // 发送关注请求
                presenter.followUser(liveModel.getHost().getUid());
                break;
            case R.id.btnGame:
                showGamePanel();
                break;
            // Gifts sent from this button always go to the host, so the recipient fields are reset
            // first.
            case R.id.btnGift:
                directedUid = liveModel.getHost().getUid();
                directedUser = liveModel.getHost().getUsername();
                openGiftPanel(liveModel.getHost().getUsername(), liveModel.getHost().getAvatar());
                break;
            case R.id.btnGuard: {
                DialogGuardFragment guardFragment = new DialogGuardFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("LiveModel", liveModel);
                bundle.putString("guard", guardTag);
                bundle.putSerializable("EntenModel", entenModel);
                guardFragment.setArguments(bundle);
                guardFragment.show(getChildFragmentManager(), "guardFragment");
                break;
            }
            case R.id.btnMessage:
                // Private chat is open in live mode, at level 5 or above, at VIP 1 or above, or to
                // users whose anchor guard is not "0". Everyone else gets upgrade dialog type 2.
                // vip_level must be numeric when present.
                if (chatRoomInterface.isLiveMode() || App.user.level >= 5 || (App.user.vip_level != null && Double.parseDouble(App.user.vip_level) >= 1)) {
                    openPrivateChatList();
                } else {
                    if (!entenModel.getAnchorGuard().getAnchor().equals("0")) {
                        openPrivateChatList();
                    } else {
                        showLinkDialog(2);
                    }
                }
                break;
            // Flips the mirror flag, tells the host activity, and toasts which state is now
            // active.
            case R.id.btnMirror:
                mirrorOn = !mirrorOn;
                if (chatRoomInterface != null) {
                    chatRoomInterface.onLinkAllowed(mirrorOn);
                }
                if (!mirrorOn) {
                    ToastUtils.show(context, getString(R.string.tips_audience_sync));
                } else {
                    ToastUtils.show(context, getString(R.string.tips_audience_contrary));
                }
                break;
            // Transfer mode (3) is refused in secret rooms; otherwise it works like the other
            // danmaku modes.
            case R.id.btnProtal:
                if (chatRoomInterface != null && chatRoomInterface.isSecretRoom()) {
                    showToast2("私密直播间不能发送传送门!");
                } else {
                    btnDanmu.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_danmu_danmu_off));
                    btnWorld.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_danmu_sj_off));
                    btnProtal.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_danmu_cs_on));
                    editMode = 3;
                    edit.setText("");
                    if (App.transferCount > 0) {
                        edit.setHint("传送符，" + String.format(getString(R.string.packback_gratis_num), "" + App.transferCount));
                    } else {
                        edit.setHint(String.format(getString(R.string.danmuTips_protal), transferLabel));
                    }
                }
                break;
            // Toggles the danmaku bar. Turning it on starts in small-horn mode with the matching
            // hint, and turning it off resets the input to plain chat.
            case R.id.btnRoom:
                danmuOpen = !danmuOpen;
                edit.setFocusable(true);
                if (danmuOpen) {
                    edit.setText("");
                    editMode = 1;
                    danmuLayout.setVisibility(View.VISIBLE);
                    btnDanmu.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_danmu_danmu_on));
                    btnWorld.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_danmu_sj_off));
                    btnProtal.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_danmu_cs_off));
                    btnRoom.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.danmu_on));
                    if (App.barrageCount > 0) {
                        edit.setHint(String.format("小喇叭，拥有x%s", "" + App.barrageCount));
                    } else {
                        edit.setHint(String.format(getString(R.string.danmuTips_danmu), barrageLabel));
                    }
                } else {
                    resetDanmuInput();
                }
                break;
            case R.id.btnSend:
                sendMessage();
                break;
            // The host gets the inline share menu. Others get the share dialog, whose extra
            // options include daily tasks when taskPot is showing.
            case R.id.btnShare:
                if (liveModel.getHost().getUid().equals(App.user.uid)) {
                    if (shareMenu.getVisibility() == View.VISIBLE) {
                        shareMenu.setVisibility(View.GONE);
                        onClickOut.setVisibility(View.GONE);
                    } else {
                        shareMenu.setVisibility(View.VISIBLE);
                        onClickOut.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (getActivity() != null) {
                        ThirdShareDialog dialog = new ThirdShareDialog(getActivity(), liveModel);
                        dialog.setMoreListener(shareListener, taskPot.getVisibility() == View.VISIBLE);
                        dialog.show();
                    }
                }
                break;
            case R.id.btnWorld:
                // 全站广播
                editMode = 2;
                btnDanmu.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_danmu_danmu_off));
                btnWorld.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_danmu_sj_on));
                btnProtal.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_danmu_cs_off));
                edit.setText("");
                if (App.broadcastCount > 0) {
                    edit.setHint("大喇叭，" + String.format(getString(R.string.packback_gratis_num), "" + App.broadcastCount));
                } else {
                    edit.setHint(String.format(getString(R.string.danmuTips_world), broadcastLabel));
                }
                break;
            case R.id.btn_Switch_beauty:
                if (chatRoomInterface != null) {
                    chatRoomInterface.onLinkPending();
                }
                break;
            // Taps on the host's head open the host's profile.
            case R.id.handImg_bg:
            case R.id.layout_head:
                onUidClick(liveModel.getHost().getUid());
                break;
            // Loads the rank list with true, whereas the ticker and showEnten pass false.
            case R.id.hotRank:
                presenter.loadRoomList(true, liveModel);
                break;
            case R.id.inviteUsers: {
                WebTransportModel webTransportModel = new WebTransportModel();
                webTransportModel.url = AppConfig.baseUrl + "/webview/invitationenter";
                webTransportModel.title = getString(R.string.title_str_invitationenter);
                webTransportModel.auid = liveModel.getHost().getUid();
                WebActivity.startWebActivity(getContext(), webTransportModel);
                if (shareMenu.getVisibility() == View.VISIBLE) {
                    shareMenu.setVisibility(View.GONE);
                }
                break;
            }
            // Link-mic for users below level 5 without VIP 1: those with an anchor guard get the
            // request dialog (type 0) and the rest get the upgrade dialog (type 1). Everyone else
            // gets type 0.
            case R.id.iv_link_mic:
                if (liveModel.getHost() != null && liveModel.getHost().getUid() != null) {
                    if (App.user.level < 5 && (App.user.vip_level == null || !(Double.parseDouble(App.user.vip_level) >= 1))) {
                        if (!entenModel.getAnchorGuard().getAnchor().equals("0")) {
                            showLinkDialog(0);
                        } else {
                            showLinkDialog(1);
                        }
                    } else {
                        showLinkDialog(0);
                    }
                }
                break;
            // Both combo buttons resend the last chosen gift and id to the current recipient.
            case R.id.layoutTimeCount:
                // 连击
                sendGrabRequest();
                break;
            case R.id.layoutTimeCount2:
                // 连击
                sendGrabRequest();
                break;
            case R.id.liveSharing:
                if (getActivity() != null) {
                    new ThirdShareDialog(getActivity(), liveModel).show();
                    if (shareMenu.getVisibility() == View.VISIBLE) {
                        shareMenu.setVisibility(View.GONE);
                    }
                }
                break;
            // The click-out overlay closes every input-related overlay: edit bar, beauty panel,
            // share menu and danmaku mode. It restores the action bar and full layout, fixes the
            // chat margin when the game panel is up, and hides the keyboard.
            case R.id.onClickOut:
                if (llActionBar.getVisibility() == View.GONE) {
                    llActionBar.setVisibility(View.VISIBLE);
                }
                if (editLayout.getVisibility() == View.VISIBLE) {
                    editLayout.setVisibility(View.GONE);
                }
                if (layouBeauty.getVisibility() == View.VISIBLE) {
                    layouBeauty.setVisibility(View.GONE);
                    btnBeautyClick.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.btn_live_beauty_bg));
                }
                if (shareMenu.getVisibility() == View.VISIBLE) {
                    shareMenu.setVisibility(View.GONE);
                }
                resetDanmuInput();
                onClickOut.setVisibility(View.GONE);
                resetContextLayout();
                if (sanguoShowing) {
                    restoreChatLinePadding();
                }
                chatRoomInterface.onShowCloseLinkMac();
                Utility.hideKeyboard(edit, context);
                break;
            // The host sees its own guard pop. Others see the guard list, or a waiting pop when
            // the list is empty.
            case R.id.rl_guard:
                if (guardModel != null) {
                    if (App.user.uid.equals(liveModel.getHost().getUid())) {
                        new GuardPop(getActivity(), guardModel, true, this).showAt(getActivity());
                    } else {
                        if (guardModel.getData() == null || guardModel.getData().isEmpty()) {
                            new GuardWaitPop(getActivity(), this).showAt(getActivity());
                        } else {
                            new GuardPop(getActivity(), guardModel, false, this).showAt(getActivity());
                        }
                    }
                }
                break;
            case R.id.strMyCoins: {
                Intent intenMyMl = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intenMyMl.putExtra("FRAGMENTNAME", "GuardianRankingFragment");
                intenMyMl.putExtra("fragmentData", liveModel.getHost().getUid());
                startActivity(intenMyMl);
                break;
            }
            case R.id.tv_eight_rank: {
                WebTransportModel webTransportModel = new WebTransportModel();
                webTransportModel.url = AppConfig.baseUrl + "/webview/ranking";
                webTransportModel.title = "主播排行榜";
                webTransportModel.auid = liveModel.getHost().getUid();
                WebActivity.startWebActivity(getContext(), webTransportModel);
                break;
            }
            default:
                break;
        }
    }

    // ==================== guard callbacks ====================

    @Override
    public void onGuardCancelled() {
        // Each guard pop option opens the guard page with a fixed price and month count. The page
        // host is chosen by App.useGuardHost, and the page path comes from the entry data's anchor
        // guard.
        openGuardWeb((App.useGuardHost ? AppConfig.qywebHost : AppConfig.baseUrl) + entenModel.getAnchorGuard().getGuardPage(), liveModel.getHost().getUid(), "100", "1");
    }

    @Override
    public void onGuardRenewed() {
        openGuardWeb((App.useGuardHost ? AppConfig.qywebHost : AppConfig.baseUrl) + entenModel.getAnchorGuard().getGuardPage(), liveModel.getHost().getUid(), "300", "3");
    }

    @Override
    public void onGuardPriceLoaded() {
        openGuardWeb((App.useGuardHost ? AppConfig.qywebHost : AppConfig.baseUrl) + entenModel.getAnchorGuard().getGuardPage(), liveModel.getHost().getUid(), "1000", "12");
    }

    @Override
    public void onGuardDialogClosed() {
        openGuardWeb((App.useGuardHost ? AppConfig.qywebHost : AppConfig.baseUrl) + entenModel.getAnchorGuard().getGuardPage(), liveModel.getHost().getUid(), "300", "3");
    }

    @Override
    public void onGuardPurchased(String uid) {
        onUidClick(uid);
    }

    private void openGuardWeb(String guardPageUrl, String uid, String price, String months) {
        WebTransportModel webTransportModel = new WebTransportModel();
        webTransportModel.url = guardPageUrl;
        webTransportModel.title = getString(R.string.choice_of_recharge);
        webTransportModel.uid = App.user.uid;
        webTransportModel.auid = uid;
        webTransportModel.money = price;
        webTransportModel.months = months;
        GuardWebActivity.start(getContext(), webTransportModel);
    }

    // ==================== toy/gift ====================

    public void sendLocalGift(int usePropCount, String category, String giftName, String imgUrl, String svgaPath) {
        // Builds a free gift animation for the user's own prop: id "p" plus the count, one unit,
        // coin type "0", shell price "0" and an SVGA under the static host. It is played locally
        // through handler 276 and sent as room data 257, which other clients play in
        // onPeerMessage.
        GiftAnimationModel grabFomat = new GiftAnimationModel();
        grabFomat.setId("p" + usePropCount);
        grabFomat.setGiftCount(1);
        grabFomat.setIs_luck(false);
        grabFomat.setMulti_click(false);
        grabFomat.setCoinType("0");
        grabFomat.setIsUp("1");
        grabFomat.setCategory(category);
        grabFomat.setCid(category);
        grabFomat.setImg(imgUrl);
        grabFomat.setName(giftName);
        grabFomat.setSvga(AppConfig.staticHost + svgaPath);
        grabFomat.setUserName(App.user.nickname);
        grabFomat.setUserIconUrl(App.user.avatar);
        grabFomat.setVipLevel(App.user.vip_level);
        grabFomat.setGrab_shell_price("0");
        grabFomat.setUid(App.user.uid);
        grabFomat.setLevel(String.valueOf(App.user.level));

        GiftAnimationModel.DataBean dataBean = new GiftAnimationModel.DataBean();
        dataBean.setMedals("");
        dataBean.setAnnounce("");
        dataBean.setMutil("");
        dataBean.setRemainCoins("");
        dataBean.setShowMsg("");
        grabFomat.setData(dataBean);
        this.handler.obtainMessage(276, grabFomat).sendToTarget();
        chatRoomMgr.sendRoomData(257, JsonUtil.getInstance().toJson(grabFomat));
    }

    // ==================== lifecycle ====================

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown runs in order: stop the presenter countdown, remove the keyboard listener (the
        // removal method needs API 16), hide the keyboard and level-up animation, unbind views,
        // release gift animations, then clear the room state without quitting the group.
        if (presenter != null) {
            presenter.stopCountdown();
        }
        if (rootView != null && rootView.getViewTreeObserver() != null && Build.VERSION.SDK_INT >= 16) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        if (edit != null) {
            Utility.hideKeyboard(edit, context);
        }
        if (backpackUptoAnimation != null) {
            backpackUptoAnimation.hide();
        }
        unbinder.unbind();
        animationFactory.release();
        exitRoom(false);
    }

    private void showLinkDialog(final int type) {
        String message = "";
        String confirmText = "";
        // Type 0 asks to link with the host, and confirming sends room status 0. Types 1 and 2
        // explain the level needed for link-mic and private chat, and confirming opens the level
        // page.
        switch (type) {
            case 0:
                message = getString(R.string.linkMac_to_host);
                confirmText = getString(R.string.dialog_btn_confirm);
                break;
            case 1:
                message = getString(R.string.linkmac_tips_updata);
                confirmText = getString(R.string.dialog_confirm_updata);
                break;
            case 2:
                message = getString(R.string.privateChat_tips_updata);
                confirmText = getString(R.string.dialog_confirm_updata);
                break;
            default:
                break;
        }
        new CommDialog().show(getActivity(), getString(R.string.dialog_title_tips),
                message,
                false, R.color.color_ff7800, confirmText,
                getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        switch (type) {
                            case 0:
                                if (chatRoomInterface != null) {
                                    chatRoomInterface.onRoomStatus(0);
                                }
                                break;
                            case 1:
                            case 2:
                                Intent intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                                intent.putExtra("FRAGMENTNAME", "MyLevelFragment");
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    private void sendMessage() {
        // Collapses the input UI and hides the keyboard before any validation, so a rejected
        // message still closes the editor.
        if (llActionBar.getVisibility() == View.GONE) {
            llActionBar.setVisibility(View.VISIBLE);
        }
        if (editLayout.getVisibility() == View.VISIBLE) {
            chatRoomInterface.onShowCloseLinkMac();
            editLayout.setVisibility(View.GONE);
            edit.setFocusable(false);
        }
        if (sanguoShowing) {
            rlFootBarRoot.setVisibility(View.GONE);
        }
        resetContextLayout();
        Utility.hideKeyboard(edit, context);

        // 审核
        if (!chatRoomInterface.isLiveMode() && App.user.level < 3 && Double.parseDouble(App.user.vip_level) <= 0) {
            if (lastSentText != null && lastSentText.equals(edit.getText().toString().trim())) {
                ToastUtils.show(getActivity(), getString(R.string.tips_member_onspeek_));
                return;
            } else if (edit.getText().length() > 20) {
                ToastUtils.show(getActivity(), getString(R.string.tips_member_not_20));
                return;
            }
        }

        // in mention mode the hint holds the "@name:" prefix
        lastSentText = (inputMode ? edit.getHint().toString().trim() : "") + edit.getText().toString().trim();
        // In mention mode with hint "@Ann:" and typed text "hi", the sent text is "@Ann:hi". Empty
        // input sends nothing and keeps the current mode; any send resets to plain chat.
        if (!lastSentText.isEmpty()) {
            switch (editMode) {
                case 0:
                    pendingSend = true;
                    sendChatText(lastSentText);
                    break;
                // Modes 1 to 3 are paid props. They go through the presenter's prop check, whose
                // answer arrives in showUsePropResult.
                case 1:
                    sendByType("barrage");
                    break;
                case 2:
                    sendByType("broadcast");
                    break;
                case 3:
                    sendByType("transfer");
                    break;
                default:
                    break;
            }
            resetDanmuInput();
        }
    }

    public void sendByType(String type) {
        // Prop messages allow at most 30 characters, counting any mention prefix.
        if (lastSentText.length() <= 30) {
            presenter.loadUsePropConfig(type, lastSentText, liveModel.getHost().getUid());
        } else {
            showToast2("最大长度限制30个字符");
        }
    }

    public void sendMentionTo(String peerUid, final String atText) {
        if (getActivity() != null) {
            // Looks up the peer's nickname and sends atText followed by that nickname in double
            // quotes as an ordinary chat line.
            chatRoomMgr.getUserInfo(peerUid, new TCChatRoomMgr.UserInfo() {
                @Override
                public void onUserInfo(TIMUserProfile data) {
                    sendChatText(atText + "\"" + data.getNickName() + "\"");
                }
            });
        }
    }

    public void sendChatText(final String content) {
        if (getActivity() != null) {
            // Muted users get a toast and nothing is sent. The local chat line is only added after
            // the send succeeds, and error 10017 is reported as the muted toast.
            if (!entenModel.getIsnowords()) {
                chatRoomMgr.sendTextMessage(260, App.user, content, new TIMValueCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        onSent((TIMMessage) o);
                    }

                    @Override
                    public void onError(int code, String s) {
                        if (code == 10017) {
                            ToastUtils.show(getActivity(), getString(R.string.tips_chat_message_nospeek));
                        }
                    }

                    public void onSent(TIMMessage timMessage) {
                        postChatLine(260, content, 0);
                    }
                });
            } else {
                ToastUtils.show(getActivity(), getString(R.string.tips_chat_message_nospeek));
            }
        }
    }

    private void restoreChatLinePadding() {
        // Restores the same 276 dp bottom margin that SanguoFragment's onShow applies.
        if (getContext() != null) {
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) chatLineView.getLayoutParams();
            params2.setMargins(0, 0, 0, ScreenUtils.dp2px(getContext(), 276));
            chatLineView.setLayoutParams(params2);
        }
    }

    private void sendDanmaku(String danmuText) {
        // Shows the danmaku locally at once and sends the same data as room action 258 for other
        // clients.
        DanmakuEntity dataFormat = new DanmakuEntity().Danmaku(App.user, danmuText, 0);
        danmakuManager.addDanmaku(new DanmakuEntity(dataFormat));
        chatRoomMgr.sendRoomData(258, JsonUtil.getInstance().toJson(dataFormat));
    }

    private void resetContextLayout() {
        // Returns the content area to full size after a keyboard resize and closes the emoji
        // panel.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contextLayout.setLayoutParams(params1);
        hideEmotionPanel();
    }

    private void hideEmotionPanel() {
        emotionShown = false;
        emotionLayout.setVisibility(View.GONE);
        btnFace.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_face));
    }

    private void initEmotionPager(View view) {
        EmotionAdapter adapter = new EmotionAdapter(getChildFragmentManager());
        // The emoji pages write straight into the chat input.
        adapter.setEditText(edit);
        ViewPager vp_face_pager = (ViewPager) view.findViewById(R.id.vp_face_pager);
        vp_face_pager.setAdapter(adapter);
        vp_face_pager.setCurrentItem(0);
        SlidingTabLayout sldtin_tab = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        sldtin_tab.setCustomTabView(R.layout.widget_tab_indicator, R.id.text);
        sldtin_tab.setSelectedIndicatorColors(ContextCompat.getColor(context, R.color.color_d8d8d8));
        sldtin_tab.setDistributeEvenly(true);
        sldtin_tab.setViewPager(vp_face_pager);
    }

    private void sendGrabRequest() {
        // Resends using the gift, id and recipient stored by the last gift-panel choice.
        presenter.checkAndSendGift(currentGrab, grabId, directedUid, anchorIsGuard, liveModel.getHost().getUid());
    }

    private void resetDanmuInput() {
        // Back to plain chat: mode 0, empty input with the default hint, and the danmaku bar
        // hidden.
        editMode = 0;
        danmuOpen = false;
        edit.setText("");
        edit.setHint(R.string.xml_hint_message);
        btnRoom.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.danmu_off));
        danmuLayout.setVisibility(View.GONE);
    }

    public void appendChatLine(final ChatLineModel line) {
        try {
            // Lines from the hidden uid are dropped, and so is every line while the fragment is
            // detached.
            if (!lastSpeakerUid.equals(line.userId) && chatLines != null && isAdded()) {
                // 进场消息只保留最新一条
                if (chatLines.size() > 0) {
                    ChatLineModel tempLine = chatLines.get(chatLines.size() - 1);
                    if (tempLine != null && tempLine.userAction == 261) {
                        chatLines.remove(tempLine);
                    }
                }
                chatLines.add(line);
                if (chatMsgAdapter != null) {
                    chatMsgAdapter.notifyDataSetChanged();
                }

                // A line whose message JSON carries the super-manager marker triggers a member
                // list reload.
                MsgModel msgModel = JsonUtil.getInstance().fromJson(line.msg, MsgModel.class);
                if (msgModel != null && msgModel.isManagerStr != null && msgModel.isManagerStr.equals("是超管")) {
                    presenter.requestMemberList(liveModel);
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    public void playSvgaEffect(String json) {
        // Also reloads the member list. The JSON is passed to the SVGA child fragment, which must
        // exist in the layout.
        presenter.requestMemberList(liveModel);
        ((SVGAplayer) getChildFragmentManager().findFragmentById(R.id.svagFragment)).play(json);
    }

    public void postChatLine(int action, String text, int levelFlag) {
        // Builds a line authored by the current user. levelFlag 0 wraps text in MsgModel JSON with
        // the user's badges; 1 parses text as JSON and copies giftName and giftUrl from it,
        // leaving msg null on bad JSON; any other value stores the text as the message itself.
        ChatLineModel chatLine = new ChatLineModel();
        chatLine.userAction = action;
        chatLine.userId = App.user.uid;
        chatLine.headPic = App.user.avatar;
        chatLine.nickName = App.user.nickname;
        chatLine.vipLevel = App.user.vip_level;
        chatLine.normal_Msg = text;
        chatLine.honuorImg = App.user.honourImg;
        if (levelFlag == 0) {
            MsgModel msgModel = new MsgModel(String.valueOf(App.user.level), App.user.vip_level, text, App.user, App.user.uid, App.user.vipOnimg, App.user.honourOnimg, App.user.adorable, App.user.guardName);
            chatLine.msg = JsonUtil.getInstance().toJson(msgModel);
        } else if (levelFlag == 1) {
            try {
                JSONObject json = new JSONObject(text);
                String giftName = json.optString("giftName");
                String giftUrl = json.optString("giftUrl");
                MsgModel msgModel = new MsgModel(String.valueOf(App.user.level), App.user.vip_level, text, App.user, App.user.uid, App.user.vipOnimg, App.user.honourOnimg, App.user.adorable, giftName, giftUrl, App.user.guardName);
                chatLine.msg = JsonUtil.getInstance().toJson(msgModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            chatLine.msg = text;
        }
        appendChatLine(chatLine);
    }

    private void openPrivateChatList() {
        if (getFragmentManager() != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // A new list fragment is made on every open, with this fragment as its listener.
            privateChatFragment = PrivateChatListFragment.newInstance(liveModel.getHost().getUid(), liveModel.getHost().getUsername(), liveModel.getHost().getAvatar());
            privateChatFragment.show(transaction, "PrivateChatListFragment");
            privateChatFragment.setListener(this);
        }
    }

    public void setNewPotVisible(boolean show) {
        if (newPot != null) {
            newPot.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void openGiftPanel(String userName, String avatar) {
        if (getFragmentManager() != null) {
            // Hides the footer and marks the gift panel open. The first call adds the gift
            // fragment; later calls give it new arguments, call its onResume, and show it again.
            rlFootBarRoot.setVisibility(View.GONE);
            giftPanelShowing = true;
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENTNAME", userName);
            bundle.putString("avatar", avatar);
            bundle.putString("adminUid", liveModel.getHost().getUid());
            bundle.putString("FIRST_CHARGE_URL", entenModel.getWapurl());
            if (giftAminFragment == null) {
                giftAminFragment = new GiftAminViewFragment();
                giftAminFragment.setArguments(bundle);
                transaction.add(R.id.contentFrame, giftAminFragment, "GiftAminViewFragment").show(giftAminFragment);
            } else {
                giftAminFragment.setArguments(bundle);
                giftAminFragment.onResume();
                transaction.show(giftAminFragment);
            }
            chatRoomInterface.onHideCloseLinkMac();
            chatRoomInterface.showRoomFragment();
            giftAminFragment.setBackpackListener(this);
            giftAminFragment.setOnGiftListener(new GiftAminViewFragment.setGiftListener() {
                @Override
                public void onClosed() {
                    giftPanelShowing = false;
                    chatRoomInterface.resetRoomFragment();
                    chatRoomInterface.onShowCloseLinkMac();
                    if (countdownActive) {
                        layoutTimeCount2.setVisibility(View.VISIBLE);
                    }
                    onBackpackClosed();
                }

                @Override
                public void onSendGift(String sendGrabId, GiftModel2.DataBean.GrabsBean grabsBean) {
                    // Stores the choice so combo taps can resend it, then sends it to the current
                    // recipient.
                    grabId = sendGrabId;
                    currentGrab = grabsBean;
                    presenter.checkAndSendGift(currentGrab, grabId, directedUid, anchorIsGuard, liveModel.getHost().getUid());
                }
            });
            // The commit goes through even after state has been saved, in which case the change
            // can be lost if the activity is recreated.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 用于展示不同样式的礼物效果的操作
     */
    @SuppressLint("SetTextI18n")
    public void showGiftAnimation(GiftAnimationModel aData) {
        if (aData != null) {
            //如果是金币礼物，就更新
            if (strMyCoins != null && aData.getOtherName() == null && aData.getGrab_shell_price() != null
                    && aData.getCoinType() != null && aData.getCoinType().equals("0")
                    && !strMyCoins.toString().isEmpty() && !strMyCoins.getText().equals("") && strMyCoins.length() > 3) {
                // Gold gifts shown locally (coin type "0", no otherName) raise the displayed shell
                // value. The text after its first three characters is parsed, with 万 scaled by
                // 10000 and 亿 by 100000000. For example "1.5万" plus price 100 × 3 gives 15000 +
                // 300 = 15300.
                String shell = strMyCoins.getText().toString().substring(3, strMyCoins.length());
                Float purpleCoin;
                if (shell.contains("万")) {
                    purpleCoin = Float.parseFloat(shell.split("万")[0]) * 10000.0F;
                    purpleCoin = purpleCoin + Float.parseFloat(aData.getGrab_shell_price()) * aData.getGiftAmount();
                } else if (shell.contains("亿")) {
                    purpleCoin = Float.parseFloat(shell.split("亿")[0]) * 1E08F;
                    purpleCoin = purpleCoin + Float.parseFloat(aData.getGrab_shell_price()) * aData.getGiftAmount();
                } else {
                    purpleCoin = Float.parseFloat(shell);
                    purpleCoin = purpleCoin + Float.parseFloat(aData.getGrab_shell_price()) * aData.getGiftAmount();
                }
                strMyCoins.setText(getString(R.string.str_shell) + Utility.formatCount(String.valueOf(purpleCoin)));
            }

            // Category "2" gifts use the full-screen scene animation and refresh the rank list;
            // every other category joins the slot queue.
            if (aData.getCid().equals("2")) {
                showBigGiftWeb();
                presenter.loadRoomList(false, liveModel);
                sceneAnimation.play(context, BigGift, BigGifHead, BigGifUserId, BigGifIconVip, BigGifIconVVip, BigGifContent, aData, BigGiftView, showbiggrabFragment);
            } else {
                queueGiftAnimation(aData);
            }
        }
    }

    private void showBigGiftWeb() {
        // Added only the first time; hideBigGiftWeb removes it from the manager.
        if (getFragmentManager() != null && showbiggrabFragment == null) {
            showbiggrabFragment = new ShowbiggrabWebFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.contentFrame, showbiggrabFragment, "showbiggrabWebFragment").show(showbiggrabFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void hideBigGiftWeb() {
        if (getFragmentManager() != null && showbiggrabFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(showbiggrabFragment);
            transaction.commitAllowingStateLoss();
        }
        if (sceneAnimation != null) {
            sceneAnimation.stop();
        }
    }

    private void queueGiftAnimation(GiftAnimationModel aData) {
        // multi stays -1 when the gift carries no multiplier, so the grand-prize check below
        // fails.
        int multi = -1;
        if (aData.data != null && aData.data.getMutil() != null && !aData.data.getMutil().isEmpty()) {
            multi = Integer.parseInt(aData.data.getMutil());
        }

        // 自己中了500倍以上的大奖
        if (aData.data != null && multi > 0 && aData.uid.equals(App.user.uid) && multi >= 500) {
            giftQueue.add(aData);
            // Only a queue that has just become one item long starts playback. Later wins wait
            // until the running animation reaches frame 1000 and pulls the next one.
            if (giftQueue.size() == 1) {
                playMyGrandAnimation(aData, multi);
            }
        }

        // Every gift, grand wins included, also goes through the normal slot animation.
        if (animationFactory != null) {
            animationFactory.addToQueue(aData);
        }
    }

    // ==================== grand prize (500x+) ====================

    private void playMyGrandAnimation(GiftAnimationModel aData, final int multi) {
        // Shows the grand-prize overlay and plays its SVGA. At start the multiplier digits appear,
        // and at frame 70 they shrink away. At frame 1000 the overlay closes, the head of
        // giftQueue is removed, the next queued win plays, and vibration and sound stop.
        if (aData.getUid().equals(App.user.uid)) {
            grandView.setVisibility(View.VISIBLE);
            SVGAPlayUtil.getInstance().play(getContext(), svgaImageView, "500bei.svga");
            SVGAPlayUtil.getInstance().setCallback(new SVGAPlayUtil.SSVAGCallback() {

                @Override
                public void onStart() {
                    showComboNumber(multi, llMyselfWin);
                }

                @Override
                public void onProgress(int frame, double total) {
                    if (frame == 1000) {
                        if (llMyselfWin != null) {
                            llMyselfWin.removeAllViews();
                            llMyselfWin.setVisibility(View.GONE);
                            grandView.setVisibility(View.GONE);
                        }
                        if (giftQueue != null) {
                            giftQueue.remove(0);
                            if (giftQueue.size() > 0) {
                                GiftAnimationModel next = giftQueue.get(0);
                                playMyGrandAnimation(next, Integer.parseInt(next.data.getMutil()));
                            }
                        }
                        if (vibrator != null) {
                            vibrator.cancel();
                        }
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                    } else if (frame == 70) {
                        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF,
                                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(450);
                        llMyselfWin.startAnimation(scaleAnimation);
                    }
                }
            });
        }
    }

    private void showComboNumber(int multi, LinearLayout group) {
        group.removeAllViews();
        // Turns each digit into an asset image tag, followed by the multiplier image; 520 gives
        // shuzi5, shuzi2 and shuzi0, then beishu. Empty pieces from split("") are skipped.
        String[] splitStr = String.valueOf(multi).split("");
        StringBuilder textStr = new StringBuilder();
        for (String aSplitStr : splitStr) {
            if (!aSplitStr.isEmpty()) {
                textStr.append("<img src='file:///android_asset/medal/shuzi").append(aSplitStr).append(".png").append("'>");
            }
        }
        textStr.append("<img src='file:///android_asset/medal/beishu.png'>");
        TextView textView = new TextView(context);
        NetWorkGlideImageGetter loader = new NetWorkGlideImageGetter(context, textView);
        Spanned snap = Html.fromHtml(textStr.toString(), loader, null);
        textView.setGravity(Gravity.CENTER);
        textView.setMaxLines(1);
        textView.setText(snap);
        group.addView(textView);
        group.setVisibility(View.VISIBLE);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setStartOffset(100);
        group.startAnimation(scaleAnimation);

        // Starts the sound 300 ms later. The prepared listener starts the player again once it
        // reports ready.
        group.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer player) {
                            player.start();
                        }
                    });
                }
            }
        }, 300);
        // Pattern {100, 10, 100, 1000}: wait 100 ms, vibrate 10 ms, pause 100 ms, vibrate 1000 ms.
        // The -1 plays it once. vibrator is set in initViews when an activity is present.
        vibrator.vibrate(vibratePattern, -1);
    }

    public void sendToyMessage(String giftName, String giftUrl) {
        // Builds the toy-win JSON with the user's badges. It is shown locally through
        // postChatLine's JSON path (levelFlag 1) and sent as prop message 275, which other clients
        // append.
        HashMap<String, String> map = new HashMap<>();
        map.put("username", App.user.nickname);
        map.put("giftName", giftName);
        map.put("giftUrl", giftUrl);
        map.put("level", String.valueOf(App.user.level));
        map.put("toyMessage", "toyMessage");
        map.put("vip_2", App.user.vipOnimg);
        map.put("onuse_2", App.user.honourOnimg);
        map.put("adorable", App.user.adorable);
        map.put("guardName", App.user.guardName);

        String jsonStr = JsonUtil.getInstance().toJson(map);
        postChatLine(275, jsonStr, 1);
        chatRoomMgr.sendPropMessage(275, jsonStr, App.user);
    }

    @Override
    public void onClose() {
        // Checks unread messages again when the private list closes.
        checkPrivateUnread();
    }

    @Override
    public void onChatSelected(PrivateChatListModel chatListModel) {
        openPrivateChat(chatListModel);
    }

    public void refreshPrivateCount() {
        presenter.loadCoinRatio();
    }

    @Override
    public void onChatClosed() {
        if (privateChatFragment != null && privateChatFragment.isVisible()) {
            // Reloads the private list 500 ms after a full-screen chat closes, but only if the
            // list is still visible.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    privateChatFragment.reloadConversations();
                    privateChatFragment.loadSystemMessages();
                    privateChatFragment.reloadConversations();
                }
            }, 500);
        }
    }

    public void resetGiftTimer() {
        // Returns the combo to idle: countdown cancelled, both combo buttons hidden, counter text
        // "0", the panel's send button reset, and the next send starting a fresh combo at 1.
        if (giftTimer != null) {
            giftTimer.cancel();
        }
        if (layoutTimeCount2 != null) {
            layoutTimeCount2.setVisibility(View.GONE);
        }
        if (circleProgressBar != null) {
            circleProgressBar.setMax(countdownMillis);
        }
        if (layoutTimeCount != null) {
            timeCount.setText("0");
            layoutTimeCount.setVisibility(View.GONE);
        }
        if (giftAminFragment != null) {
            giftAminFragment.updateSendButton(false);
        }
        countdownActive = false;
        comboFresh = true;
        comboCount = 1;
    }

    @Override
    public void showGrabResult(GiftModel2.DataBean.GrabsBean grab, String giftId, String receiverUid) {
        // Category "1" gifts are combo gifts. Each send restarts the full 3000 ms window, and only
        // the first send of a combo draws randomSide.
        if (grab.getCid().equals("1")) {
            giftTimer.cancel();
            giftTimer.start();
            circleProgressBar.setMax(countdownMillis);
            countdownActive = true;
            if (comboFresh) {
                randomSide = rng.nextInt(2);
            }
        }
        // isSelfGift is true when the recipient is the host.
        isSelfGift = receiverUid.equals(liveModel.getHost().getUid());
        presenter.sendGiftRequest(liveModel.getAvRoomId(), receiverUid, isSelfGift, grab, giftId);
    }

    @Override
    public synchronized void showGrabState(String json, String toLaterUser, GiftModel2.DataBean.GrabsBean toLaterResult, boolean isMultiClick) {
        // Parses the server reply. A multi-click send counts as successful even without a success
        // code.
        final CommonParseModel<GiftAnimationModel.DataBean> grabModel = (CommonParseModel<GiftAnimationModel.DataBean>) JsonUtil.getInstance()
                .fromJson(json, new TypeToken<CommonParseModel<GiftAnimationModel.DataBean>>() {
                }.getType());
        if (grabModel != null && isAdded() && getActivity() != null) {
            if (isMultiClick || HttpFunction.isSuccessCode(grabModel.code)) {
                giftIdle = false;
                // 发送成功
                GiftAnimationModel grabFomat = new GiftAnimationModel();
                // Combo counting. While the countdown runs, the first success sets comboCount to
                // the sent amount and later ones add to it, so sending 10 and then 10 gives 20.
                // Outside a countdown it is 1. The amount string must be numeric.
                if (countdownActive) {
                    if (comboFresh) {
                        comboFresh = false;
                        comboCount = Integer.parseInt(toLaterUser);
                    } else {
                        comboCount += Integer.parseInt(toLaterUser);
                    }
                } else {
                    comboFresh = true;
                    comboCount = 1;
                }
                GiftAnimationModel result;
                if (isSelfGift) {
                    result = grabFomat.makeGiftAnimationModel(grabModel.data, toLaterResult, App.user, toLaterUser, comboCount, String.valueOf(randomSide), toLaterResult.getSilver());
                } else {
                    result = grabFomat.makeGiftAnimationModel(grabModel.data, toLaterResult, directedUser, App.user, toLaterUser, comboCount, String.valueOf(randomSide), toLaterResult.getSilver());
                }
                if (grabModel.data.getShowMsg() != null && !grabModel.data.getShowMsg().isEmpty()) {
                    postChatLine(10, grabModel.data.getShowMsg(), 0);
                }
                // The remaining balance from the reply goes to silver when the gift is
                // silver-priced ("1"), otherwise to gold, and is cached.
                if (toLaterResult.getSilver().equals("1")) {
                    App.user.sliver = grabModel.data.getRemainCoins();
                    CacheDataManager.getInstance().update("sliver", grabModel.data.getRemainCoins(), String.valueOf(App.user.uid));
                } else {
                    App.user.coin = grabModel.data.getRemainCoins();
                    CacheDataManager.getInstance().update("coin", grabModel.data.getRemainCoins(), String.valueOf(App.user.uid));
                }
                // Plays the result locally through handler 276 and sends the same model as room
                // data 257.
                handler.obtainMessage(276, result).sendToTarget();
                chatRoomMgr.sendRoomData(257, JsonUtil.getInstance().toJson(result));
            } else if (isAdded() && getActivity() != null) {
                // The failure message is toasted on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getActivity(), grabModel.message);
                    }
                });
            }
        }
    }

    @Override
    public void dismissDialog() {
        // With more than two pending red packets a toast refuses. Otherwise the red-packet editor
        // opens for request 300, whose result onActivityResult handles.
        if (redPackets.size() > 2) {
            showToast2(getString(R.string.redpacket_tips3));
        } else {
            IntentModel intentModel = new IntentModel();
            intentModel.setAnickName(liveModel.getHost().getUsername());
            intentModel.setAuid(liveModel.getHost().getUid());
            Intent intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
            intent.putExtra("FRAGMENTNAME", "RedEnvelopesFragment");
            intent.putExtra("position", intentModel);
            startActivityForResult(intent, 300);
        }
    }

    @Override
    public void showNotice(boolean visible, String s) {
        if (strDoubleLevelDate != null) {
            if (visible) {
                strDoubleLevelDate.setVisibility(View.VISIBLE);
            } else {
                strDoubleLevelDate.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(s)) {
                strDoubleLevelDate.setText(s);
            }
        }
    }

    @Override
    public void onGuardShown(String tag, EntenModel mLive) {
        // In live mode visibility depends only on the room's guard tag. Otherwise anchor "0" means
        // the user guards nobody and clears guardName; a guard for this host sets anchorIsGuard;
        // in both remaining cases the guard tag becomes guardName.
        if (chatRoomInterface.isLiveMode()) {
            guardVisible = !liveModel.getGuardtag().isEmpty();
        } else {
            guardVisible = !tag.isEmpty();
            if (mLive.getAnchorGuard().getAnchor().equals("0")) {
                guardTag = tag;
                App.user.guardName = "";
                anchorIsGuard = false;
            } else {
                if (mLive.getAnchorGuard().getAnchor().equals(liveModel.getHost().getUid())) {
                    // 是当前主播的守护
                    anchorIsGuard = true;
                    guardTag = mLive.getAnchorGuard().getTag();
                } else {
                    anchorIsGuard = false;
                    guardTag = mLive.getAnchorGuard().getTag();
                }
                App.user.guardName = guardTag;
            }
            CacheDataManager.getInstance().update("guardName", App.user.guardName, String.valueOf(App.user.uid));
            // btnFollow follows the followed flag taken from the entry data.
            if (followed) {
                btnFollow.setVisibility(View.GONE);
            } else {
                btnFollow.setVisibility(View.VISIBLE);
            }
        }

        if (guardVisible) {
            rl_guard.setVisibility(View.VISIBLE);
        } else {
            rl_guard.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearChat() {
        // Shows the senior achievement notice; confirming opens the achievements page.
        new CommDialog().show(getActivity(), getString(R.string.dialog_title_tips), getString(R.string.honour_text_content_senior), false, R.color.color_ff9600, getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                Intent intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "MyAchievementFragment");
                startActivity(intent);
            }
        });
    }

    @Override
    public void showOnlineCount(int count) {
        if (taskPot != null) {
            // The task dot shows for a positive count outside live mode.
            if (count > 0 && !chatRoomInterface.isLiveMode()) {
                taskPot.setVisibility(View.VISIBLE);
            } else {
                taskPot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onExpBoosted(long duration, boolean showHint) {
        presenter.startCountdown(duration, showHint);
    }

    private void showCoinCount(int count, String freeHint, String priceHint, Double remainCoins) {
        // With no free props left, the price hint is shown and the estimated balance cached;
        // otherwise the hint shows the free count.
        if (count == 0 || count <= 0) {
            edit.setHint(priceHint);
            CacheDataManager.getInstance().update("coin", remainCoins, String.valueOf(App.user.uid));
        } else {
            edit.setHint(freeHint);
        }
    }

    @Override
    public void onPropUsed(int count, String propName) {
        // Secret rooms refuse the transfer prop. Otherwise the named prop selects its danmaku
        // mode, and any unknown name falls back to transfer. The estimate passed on is the user's
        // coin minus the constant in that branch, so App.user.coin must be numeric.
        if (chatRoomInterface != null && chatRoomInterface.isSecretRoom() && propName.equals("传送符")) {
            showToast2("私密直播间不能发送传送门!");
        } else {
            edit.setFocusable(true);
            edit.setFocusableInTouchMode(true);
            edit.setText("");
            Utility.showKeyboard(edit, context);
            danmuLayout.setVisibility(View.VISIBLE);
            btnRoom.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.danmu_on));
            switch (propName) {
                case "小喇叭":
                    editMode = 1;
                    btnDanmu.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_danmu_danmu_on));
                    btnWorld.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_danmu_sj_off));
                    btnProtal.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_danmu_cs_off));
                    showCoinCount(count, String.format(getString(R.string.str_free), String.valueOf(App.barrageCount)), String.format(getString(R.string.danmuTips_danmu), barrageLabel), Double.parseDouble(App.user.coin) - 200.0);
                    break;
                case "传音符":
                    editMode = 2;
                    btnDanmu.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_danmu_danmu_off));
                    btnWorld.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_danmu_sj_on));
                    btnProtal.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_danmu_cs_off));
                    showCoinCount(count, String.format(getString(R.string.str_free), String.valueOf(App.broadcastCount)), String.format(getString(R.string.danmuTips_world), broadcastLabel), Double.parseDouble(App.user.coin) - 8000.0);
                    break;
                default:
                    editMode = 3;
                    btnDanmu.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_danmu_danmu_off));
                    btnWorld.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_danmu_sj_off));
                    btnProtal.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_danmu_cs_on));
                    showCoinCount(count, String.format(getString(R.string.str_free), String.valueOf(App.transferCount)), String.format(getString(R.string.danmuTips_protal), transferLabel), Double.parseDouble(App.user.coin) - 20000.0);
                    break;
            }
        }
    }

    @Override
    public void onBackpackClosed() {
        // Brings the chat list back if it was hidden, and the small combo button only while a
        // countdown runs. The footer is always shown again.
        if (chatLineView != null && chatLineView.getVisibility() == View.INVISIBLE) {
            chatLineView.setVisibility(View.VISIBLE);
            if (countdownActive) {
                layoutTimeCount2.setVisibility(View.VISIBLE);
            }
        }
        if (layoutTimeCount != null) {
            layoutTimeCount.setVisibility(View.GONE);
        }
        if (rlFootBarRoot != null) {
            rlFootBarRoot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLevelUp() {
        // Shows the level-up overlay with the user's avatar and restarts its animation from the
        // hidden state.
        rlUptoAnim.setVisibility(View.VISIBLE);
        tvUptoToast.setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(App.user.avatar).bitmapTransform(new CropCircleTransformation(getContext())).thumbnail(0.1f).placeholder(R.drawable.defult_crop).into(frUptoUserImg);
        backpackUptoAnimation.hide();
        backpackUptoAnimation.start();
    }

    @Override
    public void onPeerMessage(int messageAction, String msg, TIMUserProfile profile, String groupId) {
        // Messages that arrive before the room, presenter and host interface are set are dropped.
        if (liveModel == null || presenter == null || chatRoomInterface == null) return;

        // Messages from a group other than this room's AV room are counted, and the fifth one
        // quits that group and resets the count. An empty group id is treated as this room.
        if (!groupId.isEmpty() && !groupId.equals(liveModel.getAvRoomId()) && chatRoomMgr != null) {
            // 收到其他群的消息，累计5次后退出该群
            pendingLineCount++;
            if (pendingLineCount >= 5) {
                this.chatRoomMgr.quitGroup(groupId);
                pendingLineCount = 0;
            }
            return;
        }

        // Parsed once as a chat line and shared by the cases below.
        ChatLineModel message = JsonUtil.getInstance().fromJson(msg, ChatLineModel.class);
        switch (messageAction) {
            // Gift animation from another client. The sender uid is taken from the message's
            // profile, not from the JSON.
            case 257: {
                GiftAnimationModel aData = JsonUtil.getInstance().fromJson(msg, GiftAnimationModel.class);
                DebugLogs.print("礼物消息\n" + msg);
                if (aData != null) {
                    aData.setUid(profile.getIdentifier());
                    showGiftAnimation(aData);
                }
                break;
            }
            // Room danmaku. Empty text is ignored, and type 0 is the same type local danmaku use;
            // broadcasts use 1.
            case 258: {
                DanmakuEntity dataFormat = JsonUtil.getInstance().fromJson(msg, DanmakuEntity.class);
                if (dataFormat != null && dataFormat.msg != null && !dataFormat.msg.isEmpty()) {
                    dataFormat.setType(0);
                    danmakuManager.addDanmaku(new DanmakuEntity(dataFormat));
                }
                break;
            }
            case 260:
                appendChatLine(message);
                break;
            // Entry lines also add one to liveSeconds, a decimal string counter passed to the live
            // reports: "41" becomes "42".
            case 261:
                // 有玩家进入房间
                liveSeconds = String.valueOf(Long.parseLong(liveSeconds) + 1L);
                appendChatLine(message);
                break;
            // A member left and is removed from the shared member list through the presenter.
            case 262:
                presenter.removeMember(message.userId, members, memberAdapter);
                break;
            // Likes from others only count as interactions; 265 also appends its line.
            case 263:
                sendInteractEvent(true);
                break;
            case 265:
                sendInteractEvent(true);
                appendChatLine(message);
                break;
            case 266:
                appendChatLine(message);
                break;
            // Kick aimed at this user; the message body holds the target uid.
            case 267:
                if (message != null && message.msg.equals(App.user.uid)) {
                    showToast2(getString(R.string.toast_kick_tips));
                    chatRoomInterface.exitRoom(false);
                }
                break;
            case 268:
                playSvgaEffect(msg);
                break;
            // Aimed at this user: link-mic is restarted, and a dialog offers to leave the room.
            case 269:
                if (message.userId.equals(App.user.uid)) {
                    chatRoomInterface.restartLinkMac();
                    new CommDialog().show(getActivity(), getString(R.string.dialog_title_tips), getString(R.string.superManager_closeLive), true, R.color.main_red, getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            chatRoomInterface.exitRoom(false);
                        }
                    });
                }
                break;
            // Manager actions aimed at this user, chosen by the message text: a mute shows a
            // dialog, a ban logs out and restarts at StartActivity, and a kick offers to leave.
            case 270:
                if (message.userId.equals(App.user.uid)) {
                    switch (message.msg) {
                        // For a global mute, headPic holds the duration in seconds and is shown in
                        // minutes (600 → 10), except for the one literal compared here, which has
                        // its own text. Non-global mutes show the contact-official text.
                        case "禁言": {
                            String content = message.nickName.equals("是全局") ? (message.headPic.equals("4294967296") ? getString(R.string.superManager_nospeek_tips) : String.format(getString(R.string.superManager_nospeek_time), Integer.parseInt(message.headPic) / 60))
                                    : getString(R.string.superManager_link_official);
                            new CommDialog().show(getActivity(), getString(R.string.superManager_onspeek_title), content, true,
                                    R.color.main_red, getString(R.string.dialog_btn_confirm),
                                    getString(R.string.dialog_btn_cancel), null);
                            break;
                        }
                        case "封号":
                            chatRoomInterface.restartLinkMac();
                            new CommDialog().show(getActivity(), getString(R.string.superManager_Title_tips), getString(R.string.superManager_Title_link_official), true,
                                    R.color.main_red, getString(R.string.dialog_btn_confirm),
                                    getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                                        @Override
                                        public void onCancel() {
                                        }

                                        @Override
                                        public void onConfirm() {
                                            // On confirm: leave the room on the server, announce
                                            // leaving (262), exit chat, log out, wipe the cache
                                            // and restart at StartActivity.
                                            HttpAction.getInstance().queryRoom(AppConfig.outRoomUrl,
                                                    liveModel.getChatRoomId(), App.user.uid, App.user.token, null);
                                            chatRoomMgr.sendGroupMessage(262, "离开了", App.user);
                                            chatRoomMgr.exit(false);
                                            TCLoginMgr.getInstance().logout();
                                            CacheDataManager.getInstance().deleteAll();
                                            Intent intent = new Intent(getActivity(), StartActivity.class);
                                            startActivity(intent);
                                            System.exit(0);
                                            App.setUser(null);
                                        }
                                    });
                            break;
                        case "踢人":
                            chatRoomInterface.restartLinkMac();
                            new CommDialog().show(getActivity(), getString(R.string.dialog_title_tips), getString(R.string.superManager_Kick_off_room), true,
                                    R.color.main_red, getString(R.string.dialog_btn_confirm),
                                    getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                                        @Override
                                        public void onCancel() {
                                        }

                                        @Override
                                        public void onConfirm() {
                                            chatRoomInterface.exitRoom(false);
                                        }
                                    });
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 275:
                appendChatLine(message);
                break;
            case 276:
                appendChatLine(message);
                break;
            // Red-packet announcement from another client, sent by onActivityResult.
            case 277:
                handleRedPacketMessage(msg);
                break;
            // Mute state JSON {uid, isNoSpeek, name}. It updates this user's mute flag when the
            // user is the target, and announces every new mute in chat.
            case 278:
                try {
                    JSONObject jsonObject = new JSONObject(message.msg);
                    String uid = jsonObject.optString("uid");
                    int isNoSpeek = jsonObject.getInt("isNoSpeek");
                    String name = jsonObject.optString("name");
                    if (uid.equals(App.user.uid)) {
                        if (isNoSpeek == 1) {
                            entenModel.setIsnowords(true);
                        } else {
                            entenModel.setIsnowords(false);
                        }
                    }
                    if (isNoSpeek == 1) {
                        postChatLine(10, String.format("系统消息：用户\"%s\"已被禁言", name), 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessageReceived(String groupId) {
    }

    private void postSystemLine(String nickName, int userAction) {
        // A line holding only a nickname and an action code, used for the login notices.
        ChatLineModel model = new ChatLineModel();
        model.userAction = userAction;
        model.nickName = nickName;
        appendChatLine(model);
    }

    @Override
    public void onCustomMessage(String groupId) {
        try {
            // Every broadcast is ignored until showEnten has run.
            if (!chatReady) return;
            // Login notices have the form "openlogin|<source>|<name>". Each of three known sources
            // maps to an action from 255 to 257; any other shape or source is ignored.
            if (groupId.contains("openlogin|")) {
                String[] s = groupId.split("\\|");
                if (s.length == 3) {
                    switch (s[1]) {
                        case "weixin":
                            postSystemLine(s[2], 255);
                            break;
                        case "qq":
                            postSystemLine(s[2], 256);
                            break;
                        case "weibo":
                            postSystemLine(s[2], 257);
                            break;
                        default:
                            break;
                    }
                }
            } else if (Base64Utils.isBase64(groupId)) {
                // Other broadcasts are base64 of UTF-8 JSON with a type string and a msgBody. The
                // first switch maps the type to a local code, and the second switch handles that
                // code; unknown types map to -1 and are ignored.
                byte[] bytes = Base64Utils.decode(groupId);
                String text = new String(bytes, "UTF-8");
                try {
                    JSONObject jsonObject = new JSONObject(text);
                    String msgType = jsonObject.optString("type");
                    String tempString = jsonObject.optString("msgBody");
                    int type = 0;
                    switch (msgType) {
                        case "normal_fishGroup":
                            //鱼丸
                            type = 7;
                            break;
                        case "normal_sanGuo":
                            type = 11;
                            break;
                        case "normal_sanGuoMsg":
                            type = 12;
                            break;
                        case "normal_waplogin":
                            type = 9;
                            break;
                        case "normal_transfer":
                            //传送门
                            type = 4;
                            break;
                        case "normal_redpacket":
                            //红包
                            type = 5;
                            break;
                        case "normal_bigGrab":
                            type = 0;
                            break;
                        case "normal_doll":
                            type = 3;
                            break;
                        case "normal_broadcast":
                            //广播消息
                            type = 6;
                            break;
                        case "normal_noSayOneDay":
                            type = 10;
                            break;
                        case "normal_buyRocket":
                            type = 1;
                            break;
                        case "normal_luckGrab":
                            //幸运礼物
                            type = 2;
                            break;
                        case "normal_grabsocket":
                            type = 13;
                            break;
                        case "normal_geocaching":
                            type = 8;
                            break;
                        default:
                            type = -1;
                            break;
                    }
                    switch (type) {
                        // Big-gift and rocket notices share one sentence: the nickname sent a gift
                        // of a given price to an anchor.
                        case 0: {
                            AllWorldModel model1 = JsonUtil.getInstance().fromJson(tempString, AllWorldModel.class);
                            if (model1 != null) {
                                TopNotifyBean bean = new TopNotifyBean();
                                String nickname = model1.getNickname();
                                String anchor = model1.getContents().getAnchor();
                                String grab = model1.getContents().getGrab();
                                bean.setMsg(Html.fromHtml(colorPrefix + nickname + colorSuffix + "送出价值" + colorPrefix + model1.getContents().getPrice() + colorSuffix + "的" + colorPrefix + grab + colorSuffix + "给" + colorPrefix + anchor + colorSuffix));
                                bean.setType(1);
                                topNotifyManager.addNotice(bean);
                            }
                            break;
                        }
                        case 1: {
                            AllWorldModel model2 = JsonUtil.getInstance().fromJson(tempString, AllWorldModel.class);
                            if (model2 != null) {
                                TopNotifyBean bean = new TopNotifyBean();
                                String nickname = model2.getNickname();
                                String anchor = model2.getContents().getAnchor();
                                String grab = model2.getContents().getGrab();
                                bean.setMsg(Html.fromHtml(colorPrefix + nickname + colorSuffix + "送出价值" + colorPrefix + model2.getContents().getPrice() + colorSuffix + "的" + colorPrefix + grab + colorSuffix + "给" + colorPrefix + anchor + colorSuffix));
                                bean.setType(1);
                                topNotifyManager.addNotice(bean);
                            }
                            break;
                        }
                        // Luck-gift notice naming the gift and the multiplier won.
                        case 2: {
                            AllWorldModel model3 = JsonUtil.getInstance().fromJson(tempString, AllWorldModel.class);
                            if (model3 != null) {
                                TopNotifyBean bean = new TopNotifyBean();
                                bean.setMsg(Html.fromHtml(colorPrefix + model3.getNickname() + colorSuffix + "送出" + colorPrefix + model3.getContents().getGrab() + colorSuffix
                                        + "中得" + colorPrefix + model3.getContents().getMutil() + colorSuffix + "倍大奖 "));
                                bean.setType(2);
                                topNotifyManager.addNotice(bean);
                            }
                            break;
                        }
                        // Claw win notice; when goldtype is "1" it also states the coins won.
                        case 3: {
                            AllWorldModel model4 = JsonUtil.getInstance().fromJson(tempString, AllWorldModel.class);
                            if (model4 != null) {
                                TopNotifyBean bean = new TopNotifyBean();
                                String nickname = model4.getNickname();
                                String grab = model4.getContents().getGrab();
                                if (model4.getContents().getGoldtype().equals("1")) {
                                    bean.setMsg(Html.fromHtml(colorPrefix + nickname + colorSuffix + "抓中" + colorPrefix + grab + colorSuffix + "获得" + colorPrefix + model4.getContents().getCoins() + "金币"));
                                } else {
                                    bean.setMsg(Html.fromHtml(colorPrefix + nickname + colorSuffix + "抓中" + colorPrefix + grab + colorSuffix));
                                }
                                bean.setType(3);
                                topNotifyManager.addNotice(bean);
                            }
                            break;
                        }
                        // Transfer and red-packet broadcasts both go to the site-wide marquee
                        // channel.
                        case 4:
                        case 5: {
                            AlltransferModel model5 = JsonUtil.getInstance().fromJson(tempString, AlltransferModel.class);
                            if (model5 != null) {
                                csManager.addTransfer(model5);
                            }
                            break;
                        }
                        // Broadcast danmaku, marked type 1, shown in the room danmaku channel.
                        case 6: {
                            AllDanmuModel model6 = JsonUtil.getInstance().fromJson(tempString, AllDanmuModel.class);
                            DanmakuEntity danmaku = new DanmakuEntity();
                            danmaku.setHeadPic(model6.getAvatar());
                            danmaku.setMsg(model6.getContents());
                            danmaku.setUserId(model6.getUid());
                            danmaku.setLevel(model6.getLevel());
                            danmaku.setNickName(model6.getNickname());
                            danmaku.setType(1);
                            danmakuManager.addDanmaku(danmaku);
                            break;
                        }
                        // Fish-group announcement in its own channel.
                        case 7: {
                            FishGroupModel model7 = JsonUtil.getInstance().fromJson(tempString, FishGroupModel.class);
                            DanmakuEntity danmaku7 = new DanmakuEntity();
                            danmaku7.setHeadPic(model7.getAvatar());
                            danmaku7.setMsg(model7.getContents().getAnnounce());
                            danmaku7.setUserId(model7.getUid());
                            danmaku7.setLevel(model7.getLevel());
                            danmaku7.setNickName(model7.getNickname());
                            danmaku7.setType(1);
                            danmakuFishGroupManager.addDanmaku(danmaku7, 1);
                            break;
                        }
                        // Treasure notice; when it concerns this user, the treasure price is
                        // reloaded.
                        case 8: {
                            FishGroupModel model8 = JsonUtil.getInstance().fromJson(tempString, FishGroupModel.class);
                            TopNotifyBean bean8 = new TopNotifyBean();
                            model8.getNickname();
                            bean8.setMsg(Html.fromHtml(colorPrefix + model8.getContents().getAnnounce() + colorSuffix));
                            bean8.setType(5);
                            topNotifyManager.addNotice(bean8);
                            if (App.user.uid.equals(model8.getUid())) {
                                presenter.loadGeocachingPrice();
                            }
                            break;
                        }
                        // A web login of this user elsewhere exits the room.
                        case 9:
                            if (new JSONObject(tempString).optString("uid").equals(App.user.uid)) {
                                chatRoomInterface.exitRoom(false);
                            }
                            break;
                        // One-day mute notice, shown only to the muted user.
                        case 10: {
                            JSONObject jsonObject10 = new JSONObject(tempString);
                            String banUid = jsonObject10.optString("uid");
                            String showMsg = jsonObject10.optString("showMsg");
                            if (banUid.equals(App.user.uid)) {
                                new CommDialog().show(getActivity(), getString(R.string.superManager_onspeek_title),
                                        showMsg, true,
                                        R.color.main_red, getString(R.string.dialog_btn_confirm),
                                        getString(R.string.dialog_btn_cancel), null);
                            }
                            break;
                        }
                        // Camp totals are applied only when the message's hourMinute equals the
                        // current GMT+8 time as HHmm, for example "2130" at 21:30; anything else
                        // is dropped.
                        case 11: {
                            JSONObject jsonObject11 = new JSONObject(tempString);
                            SimpleDateFormat df = new SimpleDateFormat("HHmm");
                            df.setTimeZone(TimeZone.getTimeZone("GMT+08"));
                            if (df.format(new Date()).equals(jsonObject11.getString("hourMinute"))) {
                                String camp = jsonObject11.getString("camp");
                                String goldNum = jsonObject11.getString("total");
                                if (sanguoFragment != null) {
                                    sanguoFragment.updateCamp(camp, goldNum);
                                }
                            }
                            break;
                        }
                        // Game win notice with the winner's nickname and amount.
                        case 12: {
                            TopNotifyBean bean6 = new TopNotifyBean();
                            JSONObject jsonObject6 = new JSONObject(tempString);
                            bean6.setMsg(Html.fromHtml(colorPrefix + jsonObject6.optString("nickname") + colorSuffix + "在" + colorPrefix + "火拼三国" + colorSuffix +
                                    "中获胜，赢得" + colorPrefix + jsonObject6.optString("amount") + colorSuffix + "金币 "));
                            bean6.setType(4);
                            topNotifyManager.addNotice(bean6);
                            break;
                        }
                        // Socket room status change, handled by onSocketStateChanged.
                        case 13:
                            onSocketStateChanged(new JSONObject(tempString).optBoolean("status"));
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void showGamePanel() {
        if (getFragmentManager() != null) {
            GameManagerFragment fragment = new GameManagerFragment();
            fragment.show(getChildFragmentManager(), "GameManagerFragment");
            fragment.setListener(new GameManagerFragment.setGameLinstener() {

                @Override
                public void onGameSelected(int gameType) {
                    // Game 1 opens the sanguo panel, which is reused and whose callbacks move the
                    // chat margin and action bar. Game 2 opens a new claw web panel whose prizes
                    // become toy messages. Game 3 asks the presenter for the grab switch.
                    switch (gameType) {
                        case 1:
                            // 火拼三国
                            if (getFragmentManager() != null) {
                                if (sanguoFragment == null) {
                                    sanguoFragment = new SanguoFragment();
                                    Bundle bundle2 = new Bundle();
                                    bundle2.putString("auid", liveModel.getHost().getUid());
                                    sanguoFragment.setArguments(bundle2);
                                    sanguoFragment.setVisibleCallback(new SanguoFragment.VisibleCallback() {
                                        @Override
                                        public void onShow() {
                                            // Raises the chat list to 276 dp and hides the action
                                            // bar while the panel is up; onHide drops it back to
                                            // 48 dp.
                                            sanguoShowing = true;
                                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chatLineView.getLayoutParams();
                                            params.setMargins(0, 0, 0, ScreenUtils.dp2px(context, 276));
                                            chatLineView.setLayoutParams(params);
                                            llActionBar.setVisibility(View.GONE);
                                            chatRoomInterface.showRoomFragment();
                                            chatRoomInterface.onHideCloseLinkMac();
                                        }

                                        @Override
                                        public void onHide() {
                                            sanguoShowing = false;
                                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chatLineView.getLayoutParams();
                                            params.setMargins(0, 0, 0, ScreenUtils.dp2px(context, 48));
                                            chatLineView.setLayoutParams(params);
                                            llActionBar.setVisibility(View.VISIBLE);
                                            rlFootBarRoot.setVisibility(View.VISIBLE);
                                            chatRoomInterface.resetRoomFragment();
                                            chatRoomInterface.onShowCloseLinkMac();
                                        }

                                        @Override
                                        public void onInput() {
                                            Utility.showKeyboard(edit, context);
                                            rlFootBarRoot.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                                transaction.add(R.id.contentFrame, sanguoFragment, "sanguoFragment").show(sanguoFragment);
                                transaction.commitAllowingStateLoss();
                                sanguoFragment.show();
                            }
                            break;
                        case 2:
                            //娃娃机
                            if (getFragmentManager() != null) {
                                prizeClawFragment = new WebViewPrizeClaw();
                                FragmentTransaction transaction2 = getChildFragmentManager().beginTransaction();
                                transaction2.add(R.id.contentFrame, prizeClawFragment, "webViewPrizeClaw").show(prizeClawFragment);
                                transaction2.commitAllowingStateLoss();
                                prizeClawFragment.load(liveModel.getHost().getUid());
                                prizeClawFragment.setListener(new WebViewPrizeClaw.OnPrizeListener() {
                                    @Override
                                    public void onPrize(String giftName, String giftUrl) {
                                        sendToyMessage(giftName, giftUrl);
                                    }

                                    @Override
                                    public void onDailyTask() {
                                        if (getFragmentManager() != null) {
                                            new DailyTasksFragment().show(getChildFragmentManager(), "DailyTasksFragment");
                                        }
                                    }

                                    @Override
                                    public void onShow() {
                                        chatRoomInterface.showRoomFragment();
                                        chatRoomInterface.onHideCloseLinkMac();
                                        webShowing = true;
                                        setActionBarVisible(false);
                                    }

                                    @Override
                                    public void onHide() {
                                        chatRoomInterface.resetRoomFragment();
                                        chatRoomInterface.onShowCloseLinkMac();
                                        webShowing = false;
                                        setActionBarVisible(true);
                                    }
                                });
                            }
                            break;
                        case 3:
                            presenter.loadGrabSwitch();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /** Opens the treasure hunt, where the backpack's shovels are used. */
    public void openGrabPanel() {
        presenter.loadGeocachingPrice();
    }

    public void refreshRoomState() {
        if (presenter != null) {
            presenter.loadGrabSwitch();
        }
    }

    private void checkPrivateUnread() {
        // Checks the last message of each one-to-one conversation. The first one with unread
        // messages and non-empty text lights the badge and ends the check. Only when none does is
        // the system-message count queried.
        for (TIMConversation item : TCPrivateChatMgr.getInstance().getConversationList()) {
            if (!item.getType().name().equals("C2C")) {
                continue;
            }
            for (TIMMessage temp : item.getLastMsgs(1L)) {
                String peerMessage = new String(temp.msg.getElem(0L).getText().getContent());
                if (item.getUnreadMessageNum() > 0L && !peerMessage.isEmpty()) {
                    setNewPotVisible(true);
                    return;
                }
            }
        }
        if (newPot != null) {
            loadSystemMessageBadge();
        }
    }

    private void loadSystemMessageBadge() {
        HttpAction.getInstance().queryRoster(AppConfig.systemMsgUrl, App.user.uid, App.user.token, new HttpBusinessCallback() {

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                CommonListResult<SystemmsgModel> result = (CommonListResult<SystemmsgModel>)
                        JsonUtil.getInstance().fromJson(json, new TypeToken<CommonListResult<SystemmsgModel>>() {
                        }.getType());
                // The badge follows whether OfficialMegUtil counts any new system messages; an
                // empty list clears it. Updates run on the UI thread.
                if (result != null && HttpFunction.isSuccessCode(result.code) && getActivity() != null) {
                    final List<SystemmsgModel> droplist = result.data;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (droplist == null || droplist.isEmpty()) {
                                setNewPotVisible(false);
                            } else {
                                if (OfficialMegUtil.countNewMessages(droplist) > 0) {
                                    setNewPotVisible(true);
                                } else {
                                    setNewPotVisible(false);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onPrivateMessage(TIMMessage message) {
        // The badge follows the unread count of the conversation that just received a message.
        if (message.getConversation().getUnreadMessageNum() > 0L && !message.getConversation().getPeer().isEmpty()) {
            setNewPotVisible(true);
        } else {
            setNewPotVisible(false);
        }
    }

    @Override
    public void stopLiveTime() {
        // Stops the live clock and ends the live with the collected liveSeconds value.
        if (liveTime != null) {
            liveTime.stop();
        }
        presenter.endLive(liveSeconds, liveTime);
    }

    @Override
    public void onConnectionChanged(int status) {
        // Status 0 reconnects and cancels any pending interruption. Status -1 schedules the
        // interruption message (311) for 30 s later. Every status replaces the pending status line
        // (312) with one due in 5 s.
        if (status == 0) {
            statusMessage = "网络连接成功，正在重连聊天室";
            handler.removeMessages(311);
            if (chatRoomMgr != null && liveModel != null) {
                chatRoomMgr.reconnect();
            }
        } else if (status == -1) {
            statusMessage = "聊天室断开连接，请检查网络";
            handler.removeMessages(311);
            handler.sendEmptyMessageDelayed(311, 30000L);
        }
        if (handler != null) {
            handler.removeMessages(312);
            handler.sendEmptyMessageDelayed(312, 5000L);
        }
    }

    @Override
    public void onUidClick(String uid) {
        // All profile opens go through here; personalListener handles the dialog's follow-up
        // actions.
        presenter.showPersonalInfoDialog(uid, liveModel, getChildFragmentManager(), entenModel, chatRoomInterface.getChatRoomMgr(), personalListener);
    }

    @Override
    public void onRoomSwitch(final LiveModel model) {
        // Only outside live mode. The same chat room shows a toast. Otherwise confirming switches
        // rooms, and a secret current room also enters the new one.
        if (!(chatRoomInterface.isLiveMode())) {
            if (model.getChatRoomId().equals(liveModel.getChatRoomId())) {
                ToastUtils.show(context, "您已在当前直播间。");
            } else {
                new CommDialog().show(getActivity(), getString(R.string.dialog_title_tips), getString(R.string.dialog_boolean_exit), false,
                        R.color.color_ff9600, getString(R.string.dialog_btn_confirm),
                        getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                presenter.requestRoomStatus();
                                chatRoomInterface.switchToRoom(model);
                                if (liveModel.isSecret()) {
                                    chatRoomInterface.enterRoom(model);
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void onCoinUpdated(String isUser) {
        // Shows the balance in the currency of the last chosen gift; nothing happens before a gift
        // is chosen.
        if (currentGrab != null && currentGrab.getSilver() != null) {
            if (currentGrab.getSilver().equals("1")) {
                showBalance(App.user.sliver, R.drawable.icon_silver_coin);
            } else {
                showBalance(App.user.coin, R.drawable.icon_gold_coin);
            }
        }
    }

    private void showBalance(String coin, int drawable) {
        strGold.setText("");
        strGold.setText(coin);
        Drawable drawable1 = ContextCompat.getDrawable(context, drawable);
        strGold.setCompoundDrawablePadding(ScreenUtils.dp2px(context, 2));
        strGold.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
    }

    @Override
    public void showMemberList(List<MamberModel> mModelList, long memberCount, String rank, long refreshRate) {
        // Refills the list in place, adopts the server's refresh rate in ticks, and updates the
        // watch count and rank text while attached.
        members.clear();
        members.addAll(mModelList);
        refreshEvery = refreshRate;
        memberAdapter.notifyDataSetChanged();
        if (watchNum != null && isAdded()) {
            watchNum.setText(String.format(getString(R.string.str_watching), memberCount));
            showRankText(rank);
        }
    }

    private void showRankText(String rank) {
        if (rank != null) {
            // "0" means unranked; any other value is shown as the rank number.
            if (rank.equals("0")) {
                tv_eight_rank.setText("榜单：未入榜");
            } else {
                tv_eight_rank.setText(String.format("榜单：第%s名", rank));
            }
        }
    }

    @Override
    public void showUseProp(UsepropConfigModel useProp) {
        barrageLabel = useProp.barrage;
        broadcastLabel = useProp.broadcast;
        transferLabel = useProp.transfer;
    }

    @Override
    public void onMirrorChanged(boolean isMirror) {
        // Posts handler message 266, the same message that follows a follow, with the flag
        // deciding whether the achievements dialog opens.
        if (handler != null) {
            handler.obtainMessage(266, Boolean.valueOf(isMirror)).sendToTarget();
        }
    }

    @Override
    public void showHotRank(boolean prepared, final HotrankModel model, String rank) {
        if (isAdded() && hotRank != null) {
            hotRank.setVisibility(View.VISIBLE);
            // The label shows the rank and the user's own index. A pop opens only when prepared is
            // true and no pop is already showing.
            if (model.getCurrent() != null) {
                hotRank.setText(String.format(getString(R.string.str_hot), rank,
                        "" + model.getCurrent().getMyinx()));
            }
            if (prepared && (hotRankPop == null || !hotRankPop.isShowing())) {
                hotRankPop = new HotRankPop(getActivity(), model, chatRoomInterface.isLiveMode(), this, rank);
                hotRankPop.showAt(getActivity());
            }
        }
    }

    @Override
    public void onHotRankRefresh() {
        // Sends every gift named 火箭 in the cached gift list to the host with gift id "1".
        for (GiftModel2.DataBean.GrabsBean temp : App.giftList) {
            if (temp.getGrab_name().equals("火箭")) {
                presenter.checkAndSendGift(temp, "1", liveModel.getHost().getUid(), anchorIsGuard, liveModel.getHost().getUid());
            }
        }
    }

    @Override
    public void onHotRankSelected(String uid) {
        onUidClick(uid);
    }

    private void openPrivateChat(PrivateChatListModel item) {
        FullScreenChatFragment chatFragment = FullScreenChatFragment.newInstance(item, 1);
        chatFragment.show(getChildFragmentManager(), "FullScreenChatFragment");
        chatFragment.setViewStateListener(this);
    }

    @SuppressLint("SimpleDateFormat")
    private void startTimer() {
        // Any previous ticker and task are stopped first, so only one runs at a time.
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        DebugLogs.print("Timer2 startTimer2");
        final SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");
        sdfTime.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        final SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
        sdfDate.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        try {
            timer = new Timer();
            // Runs every second on the Timer thread, starting one second after scheduling.
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    if (App.user != null && App.user.uid != null) {
                        if (isAdded()) {
                            tickCount++;
                            // Member and guard refresh every refreshEvery ticks, 20 by default or
                            // the server's rate. A zero rate turns it off rather than dividing by
                            // zero.
                            if (refreshEvery > 0L && tickCount % refreshEvery == 0L) {
                                presenter.requestMemberList(liveModel);
                                presenter.loadGuardInfo(liveModel.getHost().getUid(), App.user.uid);
                            }
                            // System-message check every 20 ticks while the badge is hidden.
                            if (tickCount % 20 == 0 && !newPot.isShown()) {
                                loadSystemMessageBadge();
                            }
                            // Every 10 ticks: rank list, then the live-duration report in live
                            // mode or the watch-task check otherwise, then the coin ratio.
                            if (tickCount % 10 == 0) {
                                presenter.loadRoomList(false, liveModel);
                                if (chatRoomInterface.isLiveMode()) {
                                    presenter.reportLiveDuration(liveSeconds, msgCounter, liveTime);
                                } else if (remainingSeconds > 0L && App.medalWatch != 0L) {
                                    requestTaskRefresh();
                                }
                                refreshPrivateCount();
                            }
                            // At tick 60 a viewer who does not follow gets the follow prompt,
                            // built on the UI thread.
                            if (tickCount == 60) {
                                // 观看一分钟后提示关注
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!followed && !chatRoomInterface.isLiveMode()) {
                                            if (focusPop == null) {
                                                focusPop = new FocusLiverPop(getActivity());
                                            }
                                            focusPop.bindLiver(liveModel.getHost().getUsername(), liveModel.getHost().getAvatar());
                                            focusPop.setCallback(new FocusLiverPop.FocusLiverPopCallback() {
                                                @Override
                                                public void onFocusClick() {
                                                    presenter.followUser(liveModel.getHost().getUid());
                                                }
                                            });
                                            focusPop.showAt(getActivity());
                                        }
                                    }
                                });
                            }
                            // Watch milestones fire when the entry value plus the tick count
                            // equals exactly 600 or 1800; for example an entry value of 540
                            // reaches 600 at tick 60. Entry values of 1800 or more skip this.
                            watchMin = entenModel.getUidWatchMin();
                            if (watchMin < 1800L) {
                                watchTotal = watchMin + tickCount;
                                if (watchTotal == 1800L) {
                                    presenter.loadAnchorInfo("5");
                                } else if (watchTotal == 600L) {
                                    presenter.loadAnchorInfo("4");
                                }
                            }
                        }

                        // Daily seconds counter: reset on a new GMT+8 date or at midnight, then
                        // incremented each tick and saved with today's date. This runs even when
                        // the fragment is detached.
                        String today = sdfDate.format(new Date());
                        String time = sdfTime.format(new Date());
                        if (context != null) {
                            if (!today.equals(SharedPreferencesTool.getString2(context, App.user.uid, "DateTime"))
                                    || time.equals("00:00:00")) {
                                App.savedTime = 0L;
                            }
                            App.savedTime += 1L;
                            SharedPreferencesTool.putValue(context, App.user.uid, "time", Long.valueOf(App.savedTime));
                            SharedPreferencesTool.putValue(context, App.user.uid, "DateTime", today);
                        }
                    } else {
                        // Without a logged-in user the ticker stops itself.
                        timer.cancel();
                        timer = null;
                    }
                }
            };

            if (timer != null) {
                timer.schedule(refreshTask, 1000L, 1000L);
            }
        } catch (NullPointerException e) {
            System.out.println();
        }
    }

    @Override
    public void showLoginTip(String loginTip) {
        refreshPrivateCount();
    }

    private void requestTaskRefresh() {
        // App.watchSeconds becomes the seconds since entry; for example, entered at 1000 and now
        // 1500 gives 500. Once it passes remainingSeconds, the free-gift count is cleared and
        // remainingSeconds set to -1, so the ticker stops calling here.
        if ((App.watchSeconds = System.currentTimeMillis() / 1000L - enterTime) > remainingSeconds) {
            presenter.clearFreeGiftCount();
            remainingSeconds = -1L;
        }
    }

    protected void sendInteractEvent(boolean isCount) {
        // Always logs the analytics event. Local likes (isCount false) also extend msgCounter and
        // send action 263 whenever the rate limiter allows.
        MobclickAgent.onEvent(getActivity(), "interact_anchor");
        if (!isCount) {
            msgCounter = msgCounter + "1";
            if (mFrequeControl == null) {
                mFrequeControl = new TCFrequeControl();
                mFrequeControl.init(2, 1);
            }
            if (mFrequeControl.check()) {
                chatRoomMgr.sendAction(263, App.user);
            }
        }
    }

    @Override
    public void showBanners(ArrayList<BannerModel> listBanner) {
        // The banner fragment is created once; later calls give it new arguments and show it
        // again.
        if (getFragmentManager() != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("fragmentData", listBanner);
            bundle.putString("userinfo", liveModel.getHost().getUid());
            if (viewpageFragment == null) {
                viewpageFragment = new ViewpageFragment();
                viewpageFragment.setArguments(bundle);
                transaction.add(R.id.contentFrame, viewpageFragment, "ViewpageFragment").show(viewpageFragment);
            } else {
                viewpageFragment.setArguments(bundle);
                transaction.show(viewpageFragment);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void showEndLive(String uid, EndLiveModel end, Chronometer chronometer) {
        if (chatRoomInterface != null) {
            chatRoomInterface.showEndLiveFragment(uid, end, chronometer);
        }
    }

    @Override
    public void showUsePropResult(String command, String code, UsepropConfigModel result, String msg) {
        // On success a barrage sends its danmaku, the matching free count drops by one, and the
        // server's remaining coins are stored and cached. Failures toast the server message.
        if (HttpAction.isSuccessCode(code)) {
            if (command.equals("barrage")) {
                sendDanmaku(msg);
            }
            switch (command) {
                case "barrage":
                    App.barrageCount--;
                    break;
                case "broadcast":
                    App.broadcastCount--;
                    break;
                case "transfer":
                    App.transferCount--;
                    break;
                default:
                    break;
            }
            App.user.coin = result.remainCoins;
            CacheDataManager.getInstance().update("coin", result.remainCoins, App.user.uid);
        } else {
            showToast2(msg);
        }
    }

    @Override
    public void showLiveList(ArrayList<LiveModel> rooms, String userName, String avatar) {
        // The first call adds the family list, and later calls update it with the new rooms.
        if (familyListFragment == null && getFragmentManager() != null) {
            familyListFragment = FamilyLiveListFragment.newInstance(rooms, userName, liveModel, avatar);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.contentFrame, familyListFragment, "familyLiveListFragment").show(familyListFragment);
            transaction.commitAllowingStateLoss();
        } else {
            familyListFragment.updateFamily(rooms, userName, liveModel.getHost().getUid(), avatar);
        }
    }

    @Override
    public void showMessage(String peer, String userName) {
        if (getFragmentManager() != null) {
            // A new web fragment is made per call; it tells the host activity to adjust when it is
            // ready and when it closes.
            webViewFragment = new WebViewFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.contentFrame, webViewFragment, "webViewFragment").show(webViewFragment);
            transaction.commitAllowingStateLoss();
            webViewFragment.setGameArgs(App.user, peer, userName, liveModel.getHost().getUsername());
            webViewFragment.setListener(new WebViewFragment.Listener() {
                @Override
                public void onReady() {
                    chatRoomInterface.showRoomFragment();
                    chatRoomInterface.onHideCloseLinkMac();
                }

                @Override
                public void onClosed() {
                    chatRoomInterface.resetRoomFragment();
                    chatRoomInterface.onShowCloseLinkMac();
                }
            });
        }
    }

    public void setMemberPanelVisible(boolean visible) {
        // true hides the member grid, host id and margin layout, false shows them, and the same
        // flag is passed to the banner fragment.
        gridOnline.setVisibility(visible ? View.GONE : View.VISIBLE);
        showHostId.setVisibility(visible ? View.GONE : View.VISIBLE);
        marginLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        if (viewpageFragment != null) {
            viewpageFragment.setViewVisible(visible);
        }
    }

    public void handleRedPacketMessage(String msg) {
        try {
            // The message's "msg" field is itself a JSON string holding flag and endTS. Bad JSON
            // is logged and the packet dropped.
            String inner = new JSONObject(msg).getString("msg");
            JSONObject jsonObject = new JSONObject(inner);
            String flag = jsonObject.getString("flag");
            String endTS = jsonObject.getString("endTS");
            RedpacketModel redpacketModel = new RedpacketModel();
            redpacketModel.setEndTS(endTS);
            redpacketModel.setFlag(flag);
            addRedPacket(redpacketModel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addRedPacket(RedpacketModel model) {
        // Appends to the pending list and shows the packet in the red-packet child fragment.
        if (redPackets != null) {
            redPackets.add(model);
            ((ChatRoomRedEnvelopesFragment) getChildFragmentManager().findFragmentById(R.id.chatRoomRedEnvelopes)).showRedPacket(model, redPacketListener);
        }
    }

    private void setRedPackets(ArrayList<RedpacketModel> redPacketData) {
        if (redPackets != null) {
            // Adopts the server's list object itself as the pending list.
            redPackets = redPacketData;
            ((ChatRoomRedEnvelopesFragment) getChildFragmentManager().findFragmentById(R.id.chatRoomRedEnvelopes)).showRedPackets(redPackets, redPacketListener);
        }
    }

    // 红包监听
    private ChatRoomRedEnvelopesFragment.onRedPacketFinished redPacketListener = new ChatRoomRedEnvelopesFragment.onRedPacketFinished() {
        @Override
        public void onFinished(RedpacketModel model) {
            // A finished packet leaves the pending list, which frees a slot for dismissDialog.
            if (redPackets != null && redPackets.size() > 0) {
                redPackets.remove(model);
            }
        }
    };

    // 分享弹窗的更多操作
    private ThirdShareDialog.onMoreListener shareListener = new ThirdShareDialog.onMoreListener() {
        @Override
        public void onDailyTasks() {
            if (getFragmentManager() != null) {
                new DailyTasksFragment().show(getChildFragmentManager(), "DailyTasksFragment");
            }
        }

        // A recorded share posts a local line and notifies the host with action 266.
        @Override
        public void onShareRecorded() {
            postChatLine(266, getString(R.string.tips_share_room), 0);
            chatRoomMgr.sendHostMessage(266, "分享了主播，助力主播攒人气", App.user, liveModel.getHost().getUid());
        }

        @Override
        public void onCustomerService() {
            Intent intent = new Intent(getContext(), FragmentTransparentActivtiy.class);
            intent.putExtra("fragmentData", "1");
            intent.putExtra("FRAGMENTNAME", "PublicNumberFragment");
            startActivity(intent);
        }

        @Override
        public void onReport() {
            presenter.showReportDialog(liveModel.getHost().getUid());
        }
    };

    public void loadRoomList() {
        presenter.loadLiveList(liveModel.getHost().getUid());
    }

    public void switchToRoom(LiveModel liveModel) {
        // familyPending tells the next exitRoom(true) to keep the family list open.
        chatRoomInterface.switchToRoom(liveModel);
        familyPending = true;
    }

    private PersonalInfoFragmengDailog.PersonalClickMoreNOSpeek personalListener = new PersonalInfoFragmengDailog.PersonalClickMoreNOSpeek() {
        @Override
        public void onHideMessages(String uid) {
            // Chat lines from this uid are dropped from now on.
            lastSpeakerUid = uid;
        }

        @Override
        public void onPrivateChat(UinfoModel uinfoModel, String toUid) {
            if (getFragmentManager() != null) {
                PrivateChatListModel chat = new PrivateChatListModel();
                chat.faceUrl = uinfoModel.getAvatar();
                chat.peer = toUid;
                chat.userName = uinfoModel.getNickname();
                openPrivateChat(chat);
            }
        }

        @Override
        public void onFollowed(boolean isFollow) {
            if (handler != null) {
                // Posts handler message 266 to run the follow-success steps.
                handler.obtainMessage(266, Boolean.valueOf(isFollow)).sendToTarget();
            }
        }

        @Override
        public void onUnfollowed() {
            if (btnFollow != null) {
                followed = false;
                btnFollow.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onSendClick(String uid, String userName, String avatar) {
            directedUid = uid;
            directedUser = userName;
            openGiftPanel(userName, avatar);
        }

        @Override
        public void onMention(final UinfoModel uinfoModel, String toUid) {
            // Switches to mention mode. The hint set 100 ms later carries the "@name:" prefix that
            // sendMessage puts in front of the text.
            inputMode = true;
            editMode = 0;
            if (llActionBar.getVisibility() == View.VISIBLE) {
                llActionBar.setVisibility(View.GONE);
            }
            if (editLayout.getVisibility() == View.GONE) {
                editLayout.setVisibility(View.VISIBLE);
            }
            edit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    edit.setText("");
                    edit.setHint("@" + uinfoModel.getNickname() + ":");
                    edit.setFocusable(true);
                    Utility.showKeyboard(edit, context);
                }
            }, 100L);
        }
    };

    public void setActionBarVisible(boolean visible) {
        if (llActionBar != null) {
            llActionBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isPanelOpen() {
        // True if any overlay that closePanels handles is showing; the private list counts while
        // it exists and is not hidden.
        return emotionShown || sanguoShowing || giftPanelShowing || webShowing
                || (privateChatFragment != null && !privateChatFragment.isHidden())
                || (shareMenu != null && shareMenu.getVisibility() == View.VISIBLE)
                || (layouBeauty != null && layouBeauty.getVisibility() == View.VISIBLE);
    }

    public void closePanels() {
        // Closes each open overlay in turn and brings back the action bar wherever a panel had
        // hidden it.
        if (emotionShown) {
            resetContextLayout();
            emotionShown = false;
            if (editLayout.getVisibility() == View.VISIBLE) {
                chatRoomInterface.onShowCloseLinkMac();
                editLayout.setVisibility(View.GONE);
                setActionBarVisible(true);
            }
            onClickOut.setVisibility(View.GONE);
        }
        if (sanguoShowing) {
            sanguoShowing = false;
            sanguoFragment.hide();
        }

        closeGiftPanel();

        if (prizeClawFragment != null && webShowing) {
            webShowing = false;
            prizeClawFragment.close();
            setActionBarVisible(true);
        }

        if (shareMenu != null && shareMenu.getVisibility() == View.VISIBLE) {
            shareMenu.setVisibility(View.GONE);
        }
        if (layouBeauty != null && layouBeauty.getVisibility() == View.VISIBLE) {
            layouBeauty.setVisibility(View.GONE);
            btnBeautyClick.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.btn_live_beauty_bg));
        }
        if (privateChatFragment != null) {
            privateChatFragment.closeChat();
        }
    }

    private void closeGiftPanel() {
        // Acts only while the panel is marked open. It brings back the small combo button if the
        // countdown is still running.
        if (giftPanelShowing) {
            giftPanelShowing = false;
            giftAminFragment.closeGiftPanel();
            if (layoutTimeCount != null) {
                layoutTimeCount.setVisibility(View.GONE);
            }
            if (countdownActive) {
                layoutTimeCount2.setVisibility(View.VISIBLE);
            }
            setActionBarVisible(true);
        }
    }

    /**
     * 连击倒计时
     */
    private class GiftTimeCount extends CountDownTimer {
        private GiftTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each 100 ms tick shows the large combo counter unless the small one is visible,
            // displays the remaining milliseconds divided by 100 (2500 shows "25 S"), and sets the
            // progress bar to the remaining milliseconds.
            if (layoutTimeCount2 != null && layoutTimeCount != null
                    && layoutTimeCount2.getVisibility() != View.VISIBLE) {
                layoutTimeCount.setVisibility(View.VISIBLE);
            }
            if (timeCount != null) {
                timeCount.setText(String.format("%s S", String.valueOf(millisUntilFinished / 100L)));
            }
            if (circleProgressBar != null) {
                circleProgressBar.setProgress((int) millisUntilFinished);
            }
            countdownActive = true;
        }

        @Override
        public void onFinish() {
            // When the window ends the combo closes: counter and progress reset, both combo
            // buttons hide, and the panel's send button is updated with false.
            countdownActive = false;
            comboCount = 0;
            circleProgressBar.setProgress(0);
            layoutTimeCount2.setVisibility(View.GONE);
            circleProgressBar.setMax(countdownMillis);
            giftAminFragment.updateSendButton(false);
            layoutTimeCount.setVisibility(View.GONE);
        }
    }
}
