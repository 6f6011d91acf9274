/*
 * Abstract base fragment for a chat room screen that shows a host's avatar, name and shell total
 * beside a public chat list, and lets the user send text messages and gifts. onCreateView has the
 * subclass inflate the layout, binds the views, hands four sets of gift views to AnimationFactory,
 * builds the emotion tabs and registers a layout listener that detects the soft keyboard and posts
 * messages which doHandler acts on. Gifts go from GiftFragment's onSend through checkGiftBalance,
 * sendGift and requestGift to handleGiftResponse, which updates the combo multiplier, balances and
 * chat before showGiftAnimation plays a full-scene animation or queues lane and 500x animations. A
 * 3-second GiftTimeCount shares isGiftCounting, isFirstGift and giftMultiplier with the response
 * handler so rapid sends add up. Chat lines reach the list view only after bindLiverInfo has
 * created the adapter.
 */
package com.calrovel.live.peiliao.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.opensource.svgaplayer.SVGAImageView;
import com.calrovel.live.R;
import com.calrovel.live.activity.BaseActivity;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.activity.mgr.TCChatRoomMgr;
import com.calrovel.live.activity.mgr.TCPrivateChatMgr;
import com.calrovel.live.adapter.ChatMsgAdapter;
import com.calrovel.live.adapter.EmotionAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.fragment.BaseFragment;
import com.calrovel.live.fragment.FullScreenChatFragment;
import com.calrovel.live.fragment.PrivateChatListFragment;
import com.calrovel.live.fragment.ShowbiggrabWebFragment;
import com.calrovel.live.funaction.AdapterCallBack;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.GiftAnimationModel;
import com.calrovel.live.model.GiftModel2;
import com.calrovel.live.model.MsgModel;
import com.calrovel.live.model.PrivateChatListModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.peiliao.model.GirlInfoModel;
import com.calrovel.live.peiliao.presenter.PeiLiaoFragmentBasePresenter;
import com.calrovel.live.peiliao.viewFeature.PeiLiaoBaseFragmentView;
import com.calrovel.live.utils.AnimationFactory;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.NetWorkGlideImageGetter;
import com.calrovel.live.utils.SVGAPlayUtil;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.SlidingTab.SlidingTabLayout;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.utils.giftAnimation.GiftLinearLayout;
import com.calrovel.live.view.CommDialog;
import com.calrovel.live.view.MarqueTextView;
import com.calrovel.live.view.SceneAnimation;
import com.tencent.TIMConversation;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.umeng.analytics.MobclickAgent;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PeiLiaoBaseFragment extends BaseFragment implements FullScreenChatFragment.ChatViewStateListener, PrivateChatListFragment.PrivateChatListListener, AdapterCallBack, PeiLiaoBaseFragmentView {

    /**
     * Views injected by ButterKnife in onCreateView. They are null before binding and again after
     * onDestroyView unbinds, which is why the callbacks below check isAdded or test views for null
     * before touching them.
     */
    @BindView(R.id.ChatLine) protected ListView chatLineView;
    @BindView(R.id.ivNewPot) protected ImageView ivNewPot;
    @BindView(R.id.btnSendMsg) protected Button btnSendMsg;
    @BindView(R.id.rl_liver_root_view) protected RelativeLayout rlLiverRoot;
    @BindView(R.id.ivLiverAvatar) protected ImageView ivLiverAvatar;
    @BindView(R.id.tvLiverName) protected MarqueTextView tvLiverName;
    @BindView(R.id.tvPearl) protected TextView tvPearl;
    @BindView(R.id.tvHostId) protected TextView tvHostId;
    @BindView(R.id.tvCountTime) protected TextView tvCountTime;
    @BindView(R.id.rl_private) protected RelativeLayout rlPrivate;
    @BindView(R.id.emotion_layout) protected RelativeLayout rlEmotionRoot;
    @BindView(R.id.ll_msg_send_root) protected LinearLayout llMsgSendRoot;
    @BindView(R.id.rl_bottom_bar) protected RelativeLayout rlBottomBar;
    @BindView(R.id.et_send) protected EditText etSend;
    @BindView(R.id.ivFace) protected ImageView ivFace;
    @BindView(R.id.iv_public_chat) protected ImageView ivPublicChat;
    @BindView(R.id.rl_foot_content) protected RelativeLayout rlFootContent;
    @BindView(R.id.rl_foot_oot) protected RelativeLayout rlFootBarRoot;
    @BindView(R.id.onClickOut) protected View onClickOut;
    @BindView(R.id.layoutTimeCount) LinearLayout layoutTimeCount;
    @BindView(R.id.timeCount) TextView timeCount;

    /**
     * Four parallel sets of gift-lane views, with no suffix or the suffixes C, D and S.
     * onCreateView passes them to AnimationFactory as lanes one to four in the order S, no suffix,
     * C, D.
     */
    @BindView(R.id.gif_img_win_bg1) ImageView ivWinImg1;
    @BindView(R.id.gif_img_win_bg2) ImageView ivWinImg2;
    @BindView(R.id.gif_img_win) ImageView ivWinImg;
    @BindView(R.id.grandView1) RelativeLayout grandView;
    @BindView(R.id.gif_img_win_c_bg1) ImageView ivWinImgC1;
    @BindView(R.id.gif_img_win_c_bg2) ImageView ivWinImgC2;
    @BindView(R.id.gif_img_win_c) ImageView ivWinImgC;
    @BindView(R.id.gif_img_win_d_bg1) ImageView ivWinImgD1;
    @BindView(R.id.gif_img_win_d_bg2) ImageView ivWinImgD2;
    @BindView(R.id.gif_img_win_d) ImageView ivWinImgD;
    @BindView(R.id.gif_img_win_s_bg1) ImageView ivWinImgs1;
    @BindView(R.id.gif_img_win_s_bg2) ImageView ivWinImgs2;
    @BindView(R.id.gif_img_win_s) ImageView ivWinImgs;
    @BindView(R.id.icon2) ImageView icon2;
    @BindView(R.id.icon_title2) ImageView iconTitle2;
    @BindView(R.id.txt_from_user) TextView txtFromUser;
    @BindView(R.id.txt_gift_name) TextView txtGiftName;
    @BindView(R.id.icon_bigGift) ImageView iconBigGift;
    @BindView(R.id.img_gift) ImageView imgGift;
    @BindView(R.id.gif_img_head) ImageView gifImgHead;
    @BindView(R.id.gift_info) RelativeLayout giftInfo;
    @BindView(R.id.icon2_c) ImageView icon2C;
    @BindView(R.id.icon_title2_c) ImageView iconTitle2C;
    @BindView(R.id.txt_from_user_c) TextView txtFromUserC;
    @BindView(R.id.txt_gift_name_c) MarqueTextView txtGiftNameC;
    @BindView(R.id.icon_bigGift_c) ImageView iconBigGiftC;
    @BindView(R.id.img_gift_c) ImageView imgGiftC;
    @BindView(R.id.gif_img_head_c) ImageView gifImgHeadC;
    @BindView(R.id.gift_info_c) RelativeLayout giftInfoC;
    @BindView(R.id.icon2_d) ImageView icon2D;
    @BindView(R.id.icon_title2_d) ImageView iconTitle2D;
    @BindView(R.id.txt_from_user_d) TextView txtFromUserD;
    @BindView(R.id.txt_gift_name_d) MarqueTextView txtGiftNameD;
    @BindView(R.id.icon_bigGift_d) ImageView iconBigGiftD;
    @BindView(R.id.img_gift_d) ImageView imgGiftD;
    @BindView(R.id.gif_img_head_d) ImageView gifImgHeadD;
    @BindView(R.id.gift_info_d) RelativeLayout giftInfoD;
    @BindView(R.id.icon_bigGift_s) ImageView iconBigGiftS;
    @BindView(R.id.img_gift_s) ImageView imgGiftS;
    @BindView(R.id.gif_img_head_s) ImageView gifImgHeadS;
    @BindView(R.id.gift_info_s) RelativeLayout giftInfoS;
    @BindView(R.id.txt_from_user_s) TextView txtFromUserS;
    @BindView(R.id.txt_gift_name_s) MarqueTextView txtGiftNameS;
    @BindView(R.id.icon_title2_s) ImageView iconTitle2S;
    @BindView(R.id.icon2_s) ImageView icon2S;
    @BindView(R.id.iv_hit_bg_c) ImageView ivGiftHitC;
    @BindView(R.id.iv_hit_bg) ImageView ivGiftHit;
    @BindView(R.id.iv_hit_bg_d) ImageView ivGiftHitD;
    @BindView(R.id.iv_hit_bg_s) ImageView ivGiftHitS;

    @BindView(R.id.contentFrame) protected FrameLayout contentFrame;

    @BindView(R.id.ll_beishu) LinearLayout llCounts;
    @BindView(R.id.ly_gift_view) RelativeLayout lyGiftView;
    @BindView(R.id.bg_img_gift) ImageView bgCircle;
    @BindView(R.id.ll_beishu_c) LinearLayout llCountsC;
    @BindView(R.id.ly_gift_view_c) RelativeLayout lyGiftViewC;
    @BindView(R.id.bg_img_gift_c) ImageView bgCircleC;
    @BindView(R.id.ll_beishu_d) LinearLayout llCountsD;
    @BindView(R.id.ly_gift_view_d) RelativeLayout lyGiftViewD;
    @BindView(R.id.bg_img_gift_d) ImageView bgCircleD;
    @BindView(R.id.ll_beishu_s) LinearLayout llCountsS;
    @BindView(R.id.ly_gift_view_s) RelativeLayout lyGiftViewS;
    @BindView(R.id.bg_img_gift_s) ImageView bgCircleS;
    @BindView(R.id.ll_grand_prix_beishu1) LinearLayout llMyselfWin;

    @BindView(R.id.iv_multi_c) ImageView ivMultiC;
    @BindView(R.id.iv_multi) ImageView ivMulti;
    @BindView(R.id.iv_multi_d) ImageView ivMultiD;
    @BindView(R.id.iv_multi_s) ImageView ivMultiS;

    @BindView(R.id.strJiang) TextView strJiang;
    @BindView(R.id.strJiangC) TextView strJiangC;
    @BindView(R.id.strJiangD) TextView strJiangD;
    @BindView(R.id.strJiangS) TextView strJiangS;

    @BindView(R.id.ll_gift_num) GiftLinearLayout llGiftNum;
    @BindView(R.id.ll_gift_num_c) GiftLinearLayout llGiftNumC;
    @BindView(R.id.ll_gift_num_d) GiftLinearLayout llGiftNumD;
    @BindView(R.id.ll_gift_num_s) GiftLinearLayout llGiftNumS;

    /**
     * svgaImageView plays the 500x animation inside grandView. BigGif_bg and the BigGif views
     * below are handed to SceneAnimation for gifts whose cid is "2".
     */
    @BindView(R.id.svgaImageView) SVGAImageView svgaImageView;
    @BindView(R.id.BigGift) SVGAImageView BigGif_bg;

    @BindView(R.id.BigGiftView) RelativeLayout BigGiftView;
    @BindView(R.id.BigGif_content) TextView BigGifContent;
    @BindView(R.id.BigGif_userId) TextView BigGifUserId;
    @BindView(R.id.BigGif_head) ImageView BigGifHead;
    @BindView(R.id.BigGif_iconVVip) ImageView BigGifIconVVip;
    @BindView(R.id.BigGif_iconVip) ImageView BigGifIconVip;

    /**
     * Created on the first call to showGiftFragment and reused afterwards. closeGiftView and the
     * countdown timer reach the open gift panel through this field.
     */
    protected GiftFragment giftFragment;
    PrivateChatListFragment privateChatFragment;
    /**
     * Added to contentFrame by the first cid "2" gift. The null test in showShowbiggrabFragment
     * means later scene gifts reuse this same instance.
     */
    private ShowbiggrabWebFragment showbiggrabFragment;

    private SceneAnimation sceneAnimation;

    protected ChatMsgAdapter chatAdapter;
    private AnimationFactory animationFactory;
    /**
     * Last count and gift chosen in the gift panel, stored by giftListener.onSend before the
     * balance check.
     */
    protected String selectedGiftKey;
    protected GiftModel2.DataBean.GrabsBean selectedGrab;

    GirlInfoModel.DataBean girlInfo;
    /**
     * Visible window height from the previous layout pass. A value of 0 means
     * keyboardLayoutListener has not yet recorded a baseline.
     */
    protected int layoutHeight;
    /**
     * liverUid, alternateUid and isPrivateChat are set by bindLiverInfo. isPrivateChat decides
     * which uid receives a gift and whether a low balance shows a toast or the recharge dialog.
     */
    String liverUid;
    String alternateUid;
    boolean isPrivateChat;

    public void setPresenter(PeiLiaoFragmentBasePresenter presenter) {
        this.presenter = presenter;
    }

    PeiLiaoFragmentBasePresenter presenter;
    /**
     * Set in onAttach. Network callbacks use it to return to the UI thread and to skip work once
     * the activity is finishing, and the recharge dialog uses it to get strings.
     */
    BaseActivity activity;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding happens before initContent and before any bound view is read below, so the
        // subclass's layout has to contain every id this class binds.
        View contentView = inflateContentView(inflater,container);
        unbinder = ButterKnife.bind(this, contentView);
        this.initContent();
        if(getActivity()!=null){
            // The vibrator stays null when the fragment has no activity at this point.
            vibrator = (Vibrator)getActivity().getSystemService(getActivity().VIBRATOR_SERVICE);
        }
        // MediaPlayer.create returns an already prepared player, or null if creation fails.
        // onDestroyView releases it.
        musicPlayer=MediaPlayer.create(getContext(), R.raw.bei_music);
        sceneAnimation=new SceneAnimation();
        animationFactory=new AnimationFactory(getContext());
        animationFactory.bindFirstViews(lyGiftViewS,iconTitle2S,icon2S,txtFromUserS,txtGiftNameS,iconBigGiftS,ivMultiS,llGiftNumS,strJiangS,imgGiftS,gifImgHeadS,bgCircleS,giftInfoS,llCountsS,ivGiftHitS,ivWinImgs,ivWinImgs1,ivWinImgs2);
        animationFactory.bindSecondViews(lyGiftView,iconTitle2,icon2,txtFromUser,txtGiftName,iconBigGift,ivMulti,llGiftNum,strJiang,imgGift,gifImgHead,bgCircle,giftInfo,llCounts,ivGiftHit,ivWinImg,ivWinImg1,ivWinImg2);
        animationFactory.bindThirdViews(lyGiftViewC,iconTitle2C,icon2C,txtFromUserC,txtGiftNameC,iconBigGiftC,ivMultiC,llGiftNumC,strJiangC,imgGiftC,gifImgHeadC,bgCircleC,giftInfoC,llCountsC,ivGiftHitC,ivWinImgC,ivWinImgC1,ivWinImgC2);
        animationFactory.bindFourthViews(lyGiftViewD,iconTitle2D,icon2D,txtFromUserD,txtGiftNameD,iconBigGiftD,ivMultiD,llGiftNumD,strJiangD,imgGiftD,gifImgHeadD,bgCircleD,giftInfoD,llCountsD,ivGiftHitD,ivWinImgD,ivWinImgD1,ivWinImgD2);
        // windowRect has to exist before the listener is registered, because every onGlobalLayout
        // call writes the visible frame into it.
        windowRect = new Rect();
        rlLiverRoot.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        setupEmotionTabs(contentView);
        return contentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown is cancelled before unbinding so that onTick and onFinish cannot reach
        // views that have been cleared.
        giftCountDown.cancel();
        isGiftCounting = false;
        giftMultiplier = 0;
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        unbinder.unbind();
    }

    private void setupEmotionTabs(View contentView) {
        // The emotion adapter writes the chosen emoticons into etSend. Tabs are spread evenly and
        // are linked to the pager only after it has its adapter.
        EmotionAdapter emotionAdapter = new EmotionAdapter(getChildFragmentManager());
        emotionAdapter.setEditText(etSend);
        ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.vp_face_pager);
        viewPager.setAdapter(emotionAdapter);
        viewPager.setCurrentItem(0);
        SlidingTabLayout mSlidingTabLayout = (SlidingTabLayout) contentView.findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setCustomTabView(R.layout.widget_tab_indicator, R.id.text);
        mSlidingTabLayout.setSelectedIndicatorColors(ContextCompat.getColor(context, R.color.color_d8d8d8));
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setViewPager(viewPager);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void doHandler(Message msg) {
        // Only the two keyboard codes posted by keyboardLayoutListener are handled here. The
        // isAdded check drops messages that arrive after the fragment has been detached.
        super.doHandler(msg);
        if (!isAdded()) {
            return;
        }
        switch (msg.what) {
            //键盘显示
            case keyboardShownMsg:
                keyboardOpen = true;
                // Gives the foot area the part of the screen above the keyboard, where msg.obj is
                // the keyboard height. For example, with heightPixels 1920, a keyboard of 800 and
                // a navigation bar of 120, the height is 1240 on Lollipop or later and 1120 on
                // older builds or the named model.
                int height = ScreenUtils.getNavigationBarHeight(context);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !Build.MODEL.equals("vivo X21i A")) {
                    param.height = App.displayMetrics.heightPixels - (int) msg.obj + height;
                } else {
                    param.height = App.displayMetrics.heightPixels - (int) msg.obj;
                }
                rlFootContent.setLayoutParams(param);
                // While the keyboard is up, the input row takes the place of the bottom bar.
                if (llMsgSendRoot.getVisibility() == View.GONE) {
                    llMsgSendRoot.setVisibility(View.VISIBLE);
                    rlBottomBar.setVisibility(View.GONE);
                }
                onClickOut.setVisibility(View.VISIBLE);
                etSend.setFocusable(true);
                etSend.setFocusableInTouchMode(true);
                etSend.requestFocus();
                // The keyboard replaces the emotion panel, so the panel's flag and icon are reset.
                hideEmotionPanel();
                break;
            //键盘隐藏
            case keyboardHiddenMsg:
                keyboardOpen = false;
                // When the keyboard closed because the emotion panel opened, the panel keeps the
                // raised foot layout and the input row stays visible. Otherwise the bottom bar
                // comes back and the foot area returns to full size.
                if (emotionPanelOpen) {
                    rlEmotionRoot.setVisibility(View.VISIBLE);
                } else {
                    if (llMsgSendRoot.getVisibility() == View.VISIBLE) {
                        llMsgSendRoot.setVisibility(View.GONE);
                        rlBottomBar.setVisibility(View.VISIBLE);
                    }
                    onClickOut.setVisibility(View.GONE);
                    resetFootLayout();
                }
                etSend.clearFocus();
                break;
        }
    }

    /**
     * Codes compared in doHandler. Only their distinct values matter to this class.
     */
    protected final int keyboardShownMsg = 0x0e;
    protected final int keyboardHiddenMsg = 0x0c;
    protected boolean keyboardOpen = false;
    /**
     * Works out the keyboard height as the root view height minus the visible frame height. The
     * first pass only records a baseline. Later passes act only when the height has changed. For
     * example, with a root of 2000 and a visible height of 1200, 800 is more than 2000/5 = 400, so
     * the shown message is posted with 800. A visible height of 1900 gives 100, which posts the
     * hidden message only if keyboardOpen is true.
     */
    protected ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            rlLiverRoot.getWindowVisibleDisplayFrame(windowRect);
            int screenHeight = rlLiverRoot.getRootView().getHeight();
            int windowHeight = windowRect.height();
            int keyboardHeight = screenHeight - (windowHeight);

            if (layoutHeight == 0) {
                layoutHeight = windowHeight;
            } else {
                if (layoutHeight != windowHeight) {
                    layoutHeight = windowHeight;
                    if ((keyboardHeight > (screenHeight / 5))) {// 键盘打开
                        getHandler().obtainMessage(keyboardShownMsg, keyboardHeight).sendToTarget();
                    } else {  //键盘收起
                        if (keyboardOpen) {
                            getHandler().obtainMessage(keyboardHiddenMsg).sendToTarget();
                        }
                    }
                }
            }
        }
    };
    public           Vibrator vibrator; //震动
    public      MediaPlayer musicPlayer;//音效
    /**
     * Vibrator timing in milliseconds as off, on, off, on: wait 100, vibrate 10, wait 100, vibrate
     * 1000. showMultiplier plays it once by passing repeat index -1.
     */
    long[] vibratePattern = {100, 10, 100, 1000};  //震动参数
    private int countdownDuration = 3000;
    /**
     * Built from countdownDuration, which works only because that field is declared above this
     * one. Instance initializers run in textual order, so moving this line up would give the timer
     * a duration of 0. It ticks every 100 ms for 3000 ms.
     */
    private GiftTimeCount giftCountDown = new GiftTimeCount(countdownDuration, 100);
    /**
     * Backing list for chatAdapter. appendChatLine adds to it even before bindLiverInfo has
     * created the adapter.
     */
    protected ArrayList<ChatLineModel> chatLines = new ArrayList<>();
    /**
     * Queue of the user's own gifts with a multiplier of 500 or more. The head of the queue is the
     * one whose grand animation is playing, and it is removed when that animation ends.
     */
    private ArrayList<GiftAnimationModel> pendingAnimations = new ArrayList<>();
    protected boolean isGiftViewShown=false;     //是否在添加显示giftView
    int pendingCount = 0;
    boolean hasPendingGift = false;
    protected boolean emotionPanelOpen=false;

    @Override
    public void onGiftAnimation(GiftAnimationModel giftModel) {
        showGiftAnimation(giftModel);
    }

    public void showGiftAnimation(GiftAnimationModel dataGift) {
        if (dataGift != null) {
            // Adds the value of a gift to the shell total shown on screen, but only for gifts with
            // no other name, coin type "0" and a shell price. It reads the text after the first
            // three characters and expands a 万 suffix by 10000 or a 亿 suffix by 100000000. For
            // example, "1.5万" with price "20" and amount 3 gives 15000 + 60 = 15060, which
            // Utility.formatCount then formats.
            if (tvPearl != null && dataGift.getOtherName() == null && dataGift.getGrab_shell_price() != null && dataGift.getCoinType() != null && dataGift.getCoinType().equals("0") && !tvPearl.toString().isEmpty() && !tvPearl.getText().equals("") && tvPearl.length()>3) {
                String s=tvPearl.getText().toString().substring(3,tvPearl.length());
                Float pearl;
                if(s.contains("万")) {
                    String s2 = s.split("万")[0];
                    pearl = Float.valueOf(Float.parseFloat(s2) * 10000);
                    pearl=pearl+Float.parseFloat(dataGift.getGrab_shell_price())*dataGift.getGiftAmount();
                }else if(s.contains("亿")) {
                    String s2 = s.split("亿")[0];
                    pearl = Float.valueOf(Float.parseFloat(s2) * 100000000);
                    pearl=pearl+Float.parseFloat(dataGift.getGrab_shell_price())*dataGift.getGiftAmount();
                } else {
                    pearl=Float.valueOf(Float.parseFloat(s));
                    pearl=pearl+Float.parseFloat(dataGift.getGrab_shell_price())*dataGift.getGiftAmount();
                }
                tvPearl.setText(String.format("%s%s", getString(R.string.str_shell), Utility.formatCount( String.valueOf(pearl))));
            }
            // Gifts with cid "2" make sure the scene web fragment exists, dismiss the gift panel
            // and play the full-screen scene. All other gifts go to the lane queue.
            if (dataGift.getCid().equals("2")) {
                showShowbiggrabFragment();
                DebugLogs.log("closeGiftView start");
                closeGiftView();
                DebugLogs.log("closeGiftView end");
                sceneAnimation.play(context, BigGif_bg, BigGifHead, BigGifUserId, BigGifIconVip, BigGifIconVVip, BigGifContent, dataGift, BigGiftView, showbiggrabFragment);
            } else {
                dispatchGiftAnimation(dataGift);
            }
        }
    }
    public void closeGiftView() {
        DebugLogs.log("closeGiftView");
        if (giftFragment != null) {
            giftFragment.dismiss();
        }
    }

    public void showShowbiggrabFragment() {
        // The fragment is added only once. commitAllowingStateLoss lets the transaction run even
        // after the host has saved its state, and in that case the change can be lost on restore.
        if (getFragmentManager() != null && showbiggrabFragment == null) {
            showbiggrabFragment = new ShowbiggrabWebFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.contentFrame, showbiggrabFragment, "showbiggrabWebFragment").show(showbiggrabFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public void hideShowbiggrabFragment() {
        // Removes the scene fragment and stops any scene animation that is still running.
        if (getFragmentManager() != null && showbiggrabFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(showbiggrabFragment);
            transaction.commitAllowingStateLoss();
        }
        if (sceneAnimation != null)
            sceneAnimation.stop();
    }

    /**
     * Ends any combo in progress: it stops the timer, hides the countdown display and the panel's
     * send button, and sets things up so the next response starts a new combo at multiplier 1.
     */
    public void resetGiftState() {
        if (giftCountDown != null) {
            giftCountDown.cancel();
        }
        if (layoutTimeCount != null) {
            timeCount.setText("0");
            layoutTimeCount.setVisibility(View.GONE);
        }
        if(giftFragment!=null){giftFragment.setSendButtonVisible(false);}
        isGiftCounting = false;
        isFirstGift = true;
        giftMultiplier = 1;
    }

    public void sendGift(GiftModel2.DataBean.GrabsBean selectedGift, String giftNum, String auid) {
        // Gifts with cid "1" are combo gifts. Each send restarts the 3-second window, and the
        // first send of a combo picks randomIndex from 0 to 3, which is passed into the animation
        // model for every gift in the combo.
        if (selectedGift.getCid().equals("1")) {
            giftCountDown.cancel();
            giftCountDown.start();
            isGiftCounting = true;
            if (isFirstGift) {
                randomIndex = random.nextInt(4);
            }
        }
        requestGift(liverUid, auid, selectedGift, giftNum);
    }

    public void requestGift(String liverUid, String alternateUid, final GiftModel2.DataBean.GrabsBean selectedGiftInfo, final String giftNum) {
        // The request goes to the uid passed in as alternateUid, together with the user's uid and
        // token, the gift id, the count and the silver flag. A successful reply is handled on the
        // UI thread, but only while the activity is alive.
        HttpAction.getInstance().grabRedPacket(AppConfig.buyGrabUrl, alternateUid, true, App.userInfo.uid, App.userInfo.token, selectedGiftInfo.getId(), giftNum, selectedGiftInfo.getSilver(), new HttpBusinessCallback() {
            @Override
            public void onSuccess(final String dataJson) {
                super.onSuccess(dataJson);
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleGiftResponse(dataJson, giftNum, selectedGiftInfo, false);
                        }
                    });
                }
            }
        });
    }

    /**
     * isGiftCounting is true while the combo window runs. isFirstGift marks that the next
     * successful response starts a combo. giftMultiplier is the running total sent in the combo.
     */
    private boolean isGiftCounting = false;
    private volatile int giftMultiplier = 1;  // 礼物倍数
    private boolean isFirstGift = true;
    private int randomIndex = 1;
    private Random random = new Random();

    /**
     * 发送礼物响应
     */
    public synchronized void handleGiftResponse(String dataJson, final String giftNum, final GiftModel2.DataBean.GrabsBean selectedGiftInfo, boolean isSpecial) {
        // Parses the reply into a generic wrapper. Nothing happens when parsing fails or the
        // fragment is no longer attached. isSpecial skips the check of the result code.
        final CommonParseModel<GiftAnimationModel.DataBean> data = (CommonParseModel<GiftAnimationModel.DataBean>) JsonUtil.getInstance().fromJson(dataJson, new TypeToken<CommonParseModel<GiftAnimationModel.DataBean>>() {
        }.getType());
        if (null != data && isAdded() && getActivity() != null) {
            if (isSpecial || HttpFunction.isSuccessCode(data.code)) {
                GiftAnimationModel dataGift = new GiftAnimationModel();
                // Inside the combo window, the first response sets the multiplier to the count and
                // later responses add to it. For example, three sends of "10" within 3 seconds
                // give 10, 20 and 30. Outside the window every gift counts as 1.
                if (isGiftCounting) {
                    if (isFirstGift) {
                        isFirstGift = false;
                        giftMultiplier = Integer.parseInt(giftNum);
                    } else {
                        giftMultiplier += Integer.parseInt(giftNum);
                    }
                } else {
                    isFirstGift = true;
                    giftMultiplier = 1;
                }
                GiftAnimationModel giftAnimationModel = dataGift.makeGiftAnimationModel(data.data, selectedGiftInfo, App.userInfo, giftNum, giftMultiplier, String.valueOf(randomIndex), selectedGiftInfo.getSilver());
                // A non-empty showMsg from the server is added to the chat list as type 10, using
                // the current user's profile.
                if (!data.data.getShowMsg().isEmpty()) {
                    addChatMessage(10, data.data.getShowMsg(), 0);
                }
                // The remaining balance returned by the server replaces the silver balance when
                // the gift's silver flag is "1" and the coin balance otherwise. The new value is
                // written both to memory and to the cache.
                if (selectedGiftInfo.getSilver().equals("1")) {
                    App.userInfo.sliver = data.data.getRemainCoins();
                    CacheDataManager.getInstance().update("sliver", data.data.getRemainCoins(), String.valueOf(App.userInfo.uid));
                } else {
                    App.userInfo.coin = data.data.getRemainCoins();
                    CacheDataManager.getInstance().update("coin", data.data.getRemainCoins(), String.valueOf(App.userInfo.uid));
                }
                // Plays the animation locally, refreshes the coin display in the panel, then sends
                // the same model as JSON to the room with data type 257.
                showGiftAnimation(giftAnimationModel);

                if (giftFragment != null) {
                    giftFragment.showCoinsFor(selectedGiftInfo);
                }
                TCChatRoomMgr.getInstance().sendRoomData(257, JsonUtil.getInstance().toJson(giftAnimationModel));
            } else {
                // On a failure code, the server's message is shown as a toast.
                if (isAdded() && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(getActivity(), data.message);
                        }
                    });
                }
            }
        }
    }

    /**
     * Hides the foot bar while the panel is open; the listener's onCancel shows it again. A reused
     * panel gets the new bundle and a direct onResume call before it is shown.
     */
    protected void showGiftFragment(String title,String auid) {
        if (getFragmentManager() != null) {
            isGiftViewShown = true;
            rlFootBarRoot.setVisibility(View.GONE);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("FRAGMENTNAME", title);
            bundle.putString("adminUid", auid);
            if (giftFragment == null) {
                giftFragment = new GiftFragment();
                giftFragment.setArguments(bundle);
                transaction.add(R.id.contentFrame, giftFragment, "GiftAminViewFragment").show(giftFragment);
            } else {
                giftFragment.setArguments(bundle);
                giftFragment.onResume();
                transaction.show(giftFragment);
            }
            giftFragment.setListener(giftListener);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * onSend sends the gift to alternateUid in private chat and to liverUid otherwise. liverUid is
     * still passed separately so that the recharge page gets the host's uid.
     */
    private GiftFragment.setGiftListener giftListener = new GiftFragment.setGiftListener() {
        @Override
        public void onCancel() {
            isGiftViewShown = false;
            rlFootBarRoot.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSend(String giftNum, GiftModel2.DataBean.GrabsBean selectedGift) {
            selectedGiftKey = giftNum;
            selectedGrab = selectedGift;
            checkGiftBalance(selectedGrab, selectedGiftKey, isPrivateChat ? alternateUid : liverUid, liverUid);
        }
    };

    public void checkGiftBalance(GiftModel2.DataBean.GrabsBean grabsBean, String GiftKey, String auid,String user) {
        // Does nothing when the coin balance, the count or the price is missing. Only gifts with
        // silver "0" are checked against the coin balance. For example, count "5" at price "20"
        // costs 100, which is more than a balance of 80, so the gift is refused.
        if (App.userInfo.coin != null && !App.userInfo.coin.isEmpty() && GiftKey != null && !grabsBean.getGrab_price().isEmpty()) {
            double coins = Double.parseDouble(App.userInfo.coin);
            if (Integer.parseInt(GiftKey) * Double.parseDouble(grabsBean.getGrab_price()) > coins && grabsBean.getSilver().equals("0")) {
                if (isPrivateChat) {
                    ToastUtils.show(getActivity(), "当前金币不足了呢");
                } else {
                    showRechargeDialog(getActivity().getString(R.string.dialog_coins_insufficient_recharge),user);
                }
            } else {
                // Logs an analytics event before sending.
                MobclickAgent.onEvent(activity, "interact_anchor");
                sendGift(grabsBean, GiftKey, auid);
            }
        }
    }

    protected Rect windowRect;
    /**
     * Gives the foot area its full size back after the keyboard or the emotion panel has raised
     * it.
     */
    protected void resetFootLayout() {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlFootContent.setLayoutParams(param);
        hideEmotionPanel();
    }

    protected void hideEmotionPanel() {
        emotionPanelOpen=false;
        rlEmotionRoot.setVisibility(View.GONE);
        ivFace.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_face));
    }

    protected void showRechargeDialog(final String str,final String uid) {
        // The dialog body always uses the fixed recharge string. Confirm opens the recharge web
        // page only when str equals that string, which is what the one caller in this class
        // passes.
        new CommDialog().show(activity, activity.getString(R.string.dialog_title_coins_insufficient),
                activity.getString(R.string.dialog_coins_insufficient_recharge), false,
                R.color.color_ff9600, activity.getString(R.string.dialog_confirm_gorecharge),
                activity.getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        if (str.equals(activity.getString(R.string.dialog_coins_insufficient_recharge))) {
                            WebTransportModel model = new WebTransportModel();
                            model.url = AppConfig.wxPayUrl;
                            model.title = activity.getString(R.string.title_recharge);
                            model.auid = uid;
                            WebActivity.startWebActivity(activity, model);
                        }
                    }
                });
    }

    public void dispatchGiftAnimation(GiftAnimationModel dataGift) {
        // count stays -1 when the reply has no multiplier.
        int count = -1;
        if (dataGift.data != null && dataGift.data.getMutil() != null && !dataGift.data.getMutil().isEmpty()) {
            count = Integer.parseInt(dataGift.data.getMutil());
        }

        // The user's own gifts with a multiplier of at least 500 are queued. The grand animation
        // starts only when this gift is the only one in the queue; otherwise the animation already
        // running starts the next one when it ends. Every gift also goes to the lane queue,
        // whatever its multiplier.
        if (dataGift.data != null && count > 0 && dataGift.uid.equals(App.userInfo.uid) ) {
            if(count>=500) {
                pendingAnimations.add(dataGift);
                if (pendingAnimations.size() == 1) {
                    playGrandAnimation(dataGift, count);
                }
            }
        }
        if(animationFactory!=null) {
            animationFactory.addToQueue(dataGift);
        }
    }

    /**
     * Runs only for the current user's gifts and reuses the single svgaImageView. State 1000 is
     * treated as the end of playback: it clears the digits, removes the head of the queue, starts
     * the next queued gift, stops vibration and rewinds the sound. State 70 shrinks the digits to
     * nothing over 450 ms.
     */
    private void playGrandAnimation(final GiftAnimationModel dataGift, final int count) {
        if (dataGift.getUid().equals(App.userInfo.uid)) {
            grandView.setVisibility(View.VISIBLE);
            SVGAPlayUtil.getInstance().play(getContext(), svgaImageView, "500bei.svga");
            SVGAPlayUtil.getInstance().setCallback(new SVGAPlayUtil.SSVAGCallback() {
                @Override
                public void onStart() {
                    showMultiplier(count, llMyselfWin);
                }

                @Override
                public void onProgress(int playState, double progress) {
                    if (playState == 1000) {
                        if (llMyselfWin != null) {
                            llMyselfWin.removeAllViews();
                            llMyselfWin.setVisibility(View.GONE);
                            grandView.setVisibility(View.GONE);
                        }
                        if(pendingAnimations!=null) {
                            pendingAnimations.remove(0);
                            if (pendingAnimations.size() > 0) {
                                GiftAnimationModel nextGift = pendingAnimations.get(0);
                                playGrandAnimation(nextGift, Integer.parseInt(nextGift.data.getMutil()));
                            }
                        }
                        if(vibrator!=null) {
                            vibrator.cancel();
                        }
                        if (musicPlayer != null && musicPlayer.isPlaying()) {
                            musicPlayer.pause();
                            musicPlayer.seekTo(0);
                        }
                    } else if(playState==70){
                        ScaleAnimation sa = new ScaleAnimation(1,0,1,0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        sa.setDuration(450);
                        llMyselfWin.startAnimation(sa);
                    }
                }
            });
        }
    }

    /**
     * Builds one TextView from asset images: one digit image per character of count, then the
     * multiplier suffix image. For example, 520 gives shuzi5, shuzi2 and shuzi0 followed by
     * beishu. Empty pieces produced by split("") are skipped. The row scales in over 300 ms after
     * a 100 ms delay, the sound starts 300 ms after the call, and the pattern vibrates once.
     */
    public void showMultiplier(int count, LinearLayout llWin) {
        View view;
        llWin.removeAllViews();
        String[] split = String.valueOf(count).split("");
        StringBuilder sf = new StringBuilder();
        for (String s : split) {
            if (!s.isEmpty()) {
                sf.append("<img src='file:///android_asset/medal/shuzi").append(s).append(".png").append("'>");
            }
        }
        sf.append("<img src='file:///android_asset/medal/beishu.png'>");
        view = new TextView(context);
        NetWorkGlideImageGetter networkImages=new NetWorkGlideImageGetter(context,(TextView) view);
        Spanned spanned = Html.fromHtml(sf.toString(), networkImages, null);
        ((TextView) view).setGravity(Gravity.CENTER);
        ((TextView) view).setMaxLines(1);
        ((TextView) view).setText(spanned);
        llWin.addView(view);
        llWin.setVisibility(View.VISIBLE);
        ScaleAnimation sa = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(300);
        sa.setStartOffset(100);
        llWin.startAnimation(sa);
        llWin.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(musicPlayer!=null) {
                    musicPlayer.start();
                    musicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            mediaPlayer.start(); // 开始播放
                        }
                    });
                }
            }
        }, 300);
        vibrator.vibrate(vibratePattern, -1);
    }

    /**
     * Combo window timer. While it runs it keeps isGiftCounting true and shows the remaining
     * milliseconds divided by 100, so 2500 ms remaining shows "25 S".
     */
    private class GiftTimeCount extends CountDownTimer {
        private GiftTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            layoutTimeCount.setVisibility(View.VISIBLE);
            if (timeCount != null) {
                timeCount.setText(String.format("%s S", String.valueOf(millisUntilFinished / 100)));
            }
            isGiftCounting = true;
        }

        /**
         * onFinish sets the multiplier to 0 but leaves isFirstGift false. The next combo gift
         * therefore restarts the timer and adds its count to 0, so a new combo of "10" starts at
         * 10, and randomIndex is not picked again.
         */
        @Override
        public void onFinish() {
            isGiftCounting = false;
            giftMultiplier = 0;
            giftFragment.setSendButtonVisible(false);
            layoutTimeCount.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the recipient ids and the chat mode, fills in the header, and creates the chat adapter
     * over chatLines. Until this runs, appended lines are stored without any notification.
     */
    protected void bindLiverInfo(String url,String uid,String shell,String nickName,boolean isPrivateChat,String alterUid) {
        this.isPrivateChat=isPrivateChat;
        liverUid=uid;
        alternateUid=alterUid;
        GlideHelper.loadImage(ivLiverAvatar, url);
        tvHostId.setText(String.format("%s%s", getString(R.string.app_userId), uid));
        tvPearl.setText(String.format("%s%s", getString(R.string.str_shell), "" + shell));
        tvLiverName.setText(nickName);
        chatAdapter = new ChatMsgAdapter(context, R.layout.item_chat_line, chatLines, this);
        chatLineView.setAdapter(chatAdapter);
        chatAdapter.notifyDataSetChanged();
    }

    //发公屏聊天消息
    protected void sendMessage() {
        // Empty or whitespace-only input shows a toast and is not sent. Otherwise the input row
        // closes, the foot layout resets, the keyboard hides and the text goes to the room.
        String msg = etSend.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.show(getActivity(), "输入为空");
        } else {
            etSend.setText("");
            if (rlBottomBar.getVisibility() == View.GONE) {
                rlBottomBar.setVisibility(View.VISIBLE);
            }
            if (llMsgSendRoot.getVisibility() == View.VISIBLE) {
                llMsgSendRoot.setVisibility(View.GONE);
                etSend.setFocusable(false);
            }
            resetFootLayout();
            Utility.hideKeyboard(etSend, context);
            sendChatMessage(msg);
        }
    }
    public void sendChatMessage(final String msg) {
        if (getActivity() != null) {
            // Sends as type 260. The user's own line is added to the list only after the SDK
            // confirms delivery. Of the errors, only code 10017 shows a tip.
            TCChatRoomMgr.getInstance().sendTextMessage(260, App.userInfo, msg, new TIMValueCallBack() {
                @Override
                public void onSuccess(Object o) {
                    onMessageSent((TIMMessage) o);
                }

                @Override
                public void onError(int i, String s) {
                    if (i == 10017) {
                        ToastUtils.show(getActivity(), getString(R.string.tips_chat_message_nospeek));
                    }
                }

                public void onMessageSent(TIMMessage message) {
                    addChatMessage(260, msg, 0);
                }
            });
        }
    }

    /**
     * @param msgType  聊天消息类型
     * @param normal_Msg 聊天消息内容
     */
    @Override
    public void addChatMessage(int msgType, String normal_Msg, int gender) {
        // Builds a chat line from the current user's profile. The third argument chooses how msg
        // is built: 0 wraps the text in a MsgModel as JSON, 1 reads giftName and giftUrl from text
        // that is itself JSON, and any other value stores the text unchanged. If that JSON fails
        // to parse, msg is left unset but the line is still added.
        ChatLineModel item = new ChatLineModel();
        item.userAction = msgType;
        item.userId = App.userInfo.uid;
        item.headPic = App.userInfo.avatar;
        item.nickName = App.userInfo.nickname;
        item.vipLevel = App.userInfo.vip_level;
        item.normal_Msg = normal_Msg;
        item.honuorImg=App.userInfo.honourImg;
        if(gender==0) {
            MsgModel chatMsg = new MsgModel(String.valueOf(App.userInfo.level), App.userInfo.vip_level, normal_Msg, App.userInfo, App.userInfo.uid, App.userInfo.vipOnimg, App.userInfo.honourOnimg, App.userInfo.adorable, App.userInfo.guardName);
            item.msg = JsonUtil.getInstance().toJson(chatMsg);
        }else if(gender==1){
            try {
                JSONObject object=new JSONObject(normal_Msg);
                String giftName=object.optString("giftName");
                String giftUrl=object.optString("giftUrl");
                MsgModel chatMsg= new MsgModel(String.valueOf(App.userInfo.level), App.userInfo.vip_level, normal_Msg, App.userInfo, App.userInfo.uid, App.userInfo.vipOnimg, App.userInfo.honourOnimg, App.userInfo.adorable, giftName,giftUrl, App.userInfo.guardName);
                item.msg = JsonUtil.getInstance().toJson(chatMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            item.msg = normal_Msg;
        }
        appendChatLine(item);
    }

    @Override
    public void onUidClick(String uid) {
    }

    @Override
    public void onChatText(String text) {

    }

    @Override
    public void appendChatLine(ChatLineModel chatLine) {
        // Lines that arrive after the fragment has been detached are dropped.
        if (isAdded()) {
            chatLines.add(chatLine);
            if(chatAdapter !=null){
                chatAdapter.notifyDataSetChanged();
            }
        }
    }

    //显示公聊
    @OnClick(R.id.iv_public_chat) public void onClickPublicChat() {
        // Replaces the bottom bar with the input row. Opening the keyboard then triggers
        // keyboardLayoutListener, which resizes the foot area.
        if (rlBottomBar.getVisibility() == View.VISIBLE) {
            rlBottomBar.setVisibility(View.GONE);
        }
        if (llMsgSendRoot.getVisibility() == View.GONE) {
            llMsgSendRoot.setVisibility(View.VISIBLE);
            etSend.setHint(R.string.xml_hint_message);
            etSend.setFocusable(true);
            etSend.setText("");
        }
        Utility.showKeyboard(etSend, context);
    }

    @OnClick(R.id.rl_private) public void onClickPrivateChat() {
        // A new list fragment is created on every tap, with this fragment as its listener so that
        // closing it refreshes the unread dot.
        if (getFragmentManager() != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            privateChatFragment = PrivateChatListFragment.newInstance(App.userInfo.uid,App.userInfo.nickname,App.userInfo.avatar);
            privateChatFragment.show(transaction, "PrivateChatListFragment");
            privateChatFragment.setListener(this);
        }
    }

    /**
     * 关闭私聊列表回调
     */
    @Override
    public void onClose() {
        checkUnreadPrivateChat();
    }

    @Override
    public void onChatSelected(PrivateChatListModel model) {
        // Opens the selected conversation full screen with mode 1 and gets a callback when it
        // closes.
        FullScreenChatFragment chatFragment = FullScreenChatFragment.newInstance(model, 1);
        chatFragment.show(getChildFragmentManager(), "FullScreenChatFragment");
        chatFragment.setViewStateListener(this);
    }

    /**
     * 关闭聊天回调
     */
    @Override
    public void onChatClosed() {
        // After a 500 ms delay, reloads the conversations and the host row, but only if the
        // private chat list is still visible.
        if (privateChatFragment != null && privateChatFragment.isVisible()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    privateChatFragment.reloadConversations();
                    privateChatFragment.refreshLiverRoot();
                }
            }, 500);
        }
    }

    private void checkUnreadPrivateChat() {
        // Looks at the newest message of each C2C conversation. The first one with unread messages
        // and non-empty text shows the dot and ends the search; both isChineseOnly branches give
        // the same result. A conversation without unread messages hides the dot and the search
        // goes on, so when nothing is unread the dot is hidden. With no conversations at all, the
        // dot stays as it was.
        for (TIMConversation conversation : TCPrivateChatMgr.getInstance().getConversationList()) {
            String name = conversation.getType().name();
            if (name.equals("C2C")) {
                List<TIMMessage> newestList = conversation.getLastMsgs(1);
                for (TIMMessage message : newestList) {
                    String newestMsg = new String(message.msg.getElem(0L).getText().getContent());
                    if (conversation.getUnreadMessageNum() > 0L && !newestMsg.isEmpty() && Utility.isChineseOnly(newestMsg)) {                         //有未读聊天消息 显示未读提示
                        setNewPotVisible(true);
                        return;
                    } else if (conversation.getUnreadMessageNum() > 0L && !newestMsg.isEmpty() && !Utility.isChineseOnly(newestMsg)) {
                        setNewPotVisible(true);
                        return;
                    } else {
                        setNewPotVisible(false);
                    }
                }
            }
        }
    }

    public void setNewPotVisible(boolean show) {
        if (ivNewPot != null) {
            ivNewPot.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Subclasses supply the root view, which must contain every view id bound above. initContent
     * runs right after binding.
     */
    public abstract View inflateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    public abstract void initContent();

    /**
     * Formats seconds as mm:ss when under an hour and hh:mm:ss otherwise, with each part
     * zero-padded to two digits. For example, 125 gives "02:05", 3725 gives an hour of 1 with
     * remainder 125 and so "01:02:05", and 3600 gives "01:00:00".
     */
    public String formatTime(int secondSource) {
        int second = 0, minute = 0, hour = 0;
        int y1 = secondSource %3600;
        if (secondSource >= 3600) {
            hour = secondSource / 3600;
            if (y1 != 0) {
                if (y1 >= 60) {
                    minute = y1 / 60;
                    if (y1 % 60 != 0) {
                        second = y1 % 60;
                    }
                } else {
                    second = y1;
                }
            }
        } else {
            minute = secondSource / 60;
            if (secondSource % 60 != 0) {
                second = secondSource % 60;
            }
        }
        String hourText = hour < 10 ? "0" + hour : "" + hour;
        String minuteText = minute < 10 ? "0" + minute : "" + minute;
        String secondText = second < 10 ? "0" + second : "" + second;
        return hour == 0 ? minuteText + ":" + secondText : hourText + ":" + minuteText + ":" + secondText;
    }
}
