/*
 * Runs the viewer side of a live room as a fragment: initView builds the head, foot, banner and
 * event-entrance views, and initRoomData joins the room socket, syncs the viewer's VIP data and
 * posts onRoomReady 100 ms later. enterRoom then announces the viewer in chat and lays out banners
 * and PK-dependent controls. observeLiveData ties RoomFragmentViewModel results to those views,
 * while the inherited room timer calls onTimerTick, which schedules the follow prompt, watch-task
 * completions, polling and the watch-medal counter. Fields inherited from BaseLiveRoomFragment
 * (liveModel, enterModel, anchorUid, tickCount) are shared by all of these steps. resetRoom undoes
 * the per-room state so the fragment can be reused on a room switch or torn down in onDestroyView,
 * and the host activity must implement ViewerActivityInterface because onAttach casts to it.
 */
package com.galmeto.live.room.ViewerActivity;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pince.frame.mvvm.architecture.ReposityManager;
import com.pince.game.GameManager;
import com.pince.json.JsonUtil;
import com.pince.logger.LogUtil;
import com.pince.prouter.PRouter;
import com.pince.prouter.PRouterCallBack;
import com.pince.renovace2.RenovaceException;
import com.pince.toast.ToastUtil;
import com.pince.ut.MainThreadHelper;
import com.pince.ut.SpUtil;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.BannerModel;
import com.galmeto.base.bean.ChatLineModel;
import com.galmeto.base.bean.ChristmasBean;
import com.galmeto.base.bean.EntenModel;
import com.galmeto.base.bean.FollowResponse;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.bean.LoginModel;
import com.galmeto.base.bean.RedpacketModel;
import com.galmeto.base.bean.RoomState;
import com.galmeto.base.bean.ServicePkEndBean;
import com.galmeto.base.bean.UpLevelModel;
import com.galmeto.base.bean.UserInfo;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.event.MessageEvent;
import com.galmeto.base.bridge.IConversationProvider;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.ItemListDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.env.ConstantCacha;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.CommonTipDialogHelper;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.widget.SimpleWebpView;
import com.galmeto.base.widget.SocketIOUtilsNew;
import com.galmeto.im.msg.IMMessage;
import com.galmeto.live.R;
import com.galmeto.live.room.BaseLiveRoomFragment;
import com.galmeto.live.room.RoomFragmentViewModel;
import com.galmeto.live.room.adapter.ViewLivePagerAdapter;
import com.galmeto.live.room.dialog.DailyTasksDialog;
import com.galmeto.live.room.dialog.FocusLiverTipDialog;
import com.galmeto.live.room.dialog.ThirdShareDialog;
import com.galmeto.live.room.listener.ViewerActivityInterface;
import com.galmeto.live.room.view.RookieGuidance;
import com.galmeto.live.view.CarouselViewPager;
import com.galmeto.live.view.LiveRoomHeadView;
import com.galmeto.live.view.ViewerFootView;
import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.model.WebTransportModel;

// 观众端直播间

@NBSInstrumented
public class ViewerLiveRoomFragment extends
        BaseLiveRoomFragment<RoomFragmentViewModel> implements View.OnClickListener {

    /**
     * Container in initView into which the inflated LiveRoomHeadView is added.
     */
    private RelativeLayout    headLayout;
    /**
     * Tapping this view sends a single light-up message; it is disabled after the tap and
     * re-enabled only by resetRoom.
     */
    private RelativeLayout    lightLayout;
    /**
     * Copied from enterModel in enterRoom and pushed to the head view so its follow state matches
     * the server's answer.
     */
    private boolean           followed = false;
    /**
     * Wall-clock milliseconds taken in onAttach; onTimerTick and onTaskClick turn it into whole
     * seconds and subtract it from the current second to get this session's watch time.
     */
    private long              enterTime;
    /**
     * 12 * 60 * 1000 = 720000, compared for exact equality with the stored watch counter that
     * addWatchMedal raises by one on each resumed tick.
     */
    private final long        medalWatchTarget = 12 * 60 * 1000;
    CarouselViewPager bannerPager;
    /**
     * Owned by this fragment and handed to bannerAdapter once; updateBanners clears and refills
     * this same list so that notifyDataSetChanged is enough to refresh the pager.
     */
    private List<BannerModel> banners  = new ArrayList<>();
    private ViewLivePagerAdapter bannerAdapter;
    /**
     * Created on the first family-list result in showFamilyLiveList and reused for every later
     * result.
     */
    FamilyLiveListFragment familyLiveListFragment;
    ImageView        reportImage;
    SimpleWebpView   christmasView;
    TextView         countDownView;
    private RookieGuidance rookieGuidance;

    /**
     * Picking a room in the family list sets pendingFamilyListShow before the switch, so that the
     * next family-list result for the new room reopens the list rather than leaving it closed.
     */
    public ViewerLiveRoomFragment() {
        familyRoomListener = new FamilyLiveListFragment.IFamilyEntenRoom() {
            @Override
            public void onEnterRoom(LiveModel model) {
                pendingFamilyListShow = true;
                // activityInterface is assigned in onAttach and cleared in onDetach, so this
                // callback relies on the fragment still being attached.
                activityInterface.switchRoom(model);

            }
        };
    }

    /**
     * Passed to the family list fragment both when it is created and on each update.
     */
    FamilyLiveListFragment.IFamilyEntenRoom familyRoomListener;


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Assigned after super.initData returns, so this value is the one that stands for the rest
        // of the lifecycle.
        roleType = 1;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        headLayout = view.findViewById(R.id.rlHead);
        doubleClickView = view.findViewById(R.id.doubleHit2);
        rookieGuidance = view.findViewById(R.id.rookieGuidance);
        lightLayout = view.findViewById(R.id.viewLight);
        lightLayout.setOnClickListener(this);
        // Inflated with attachToRoot false so the layout params come from headLayout, then added
        // by hand on the next line.
        headView = (LiveRoomHeadView) LayoutInflater.from(getContext())
                                             .inflate(R.layout.view_live_head_view, headLayout,
                                                     false);
        headLayout.addView(headView);
        headView.setRoomType(1);
        footView = view.findViewById(R.id.fvFootTab);
        reportImage = view.findViewById(R.id.ivReport);
        christmasView = view.findViewById(R.id.ivChristmas);
        countDownView = view.findViewById(R.id.tvCountDown);
        reportImage.setOnClickListener(this);
        christmasView.setOnClickListener(this);
        bannerPager = view.findViewById(R.id.view_page);
        footView.setFootTabListener(new FootTabListener());
        headView.setListener(new HeadViewListener());
        // Whenever the helper fires, the foot view shows its send-gift tip; the helper is started
        // on tick 20 in onTimerTick and released in onDestroyView, and null is returned in place
        // of Unit.
        SendGiftTipHelper.Companion.setOnShowTipListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                footView.showSendGiftTip();
                return null;
            }
        });
    }



    @Override
    public void isShow(boolean isShow) {
        // Visibility requests from the host are passed straight to the foot view.
        footView.setShow(isShow);
    }


    /**
     * Reads a JSON map of anchor uid to entry time in seconds from the "isFocusLiverTipDialog"
     * preferences and returns true when there is no stored string, the JSON parses to null, this
     * anchor has no entry, or its entry is 24 hours old or more. Example: an entry written 3600 s
     * ago makes isToday true, so the result is false and the follow prompt is not shown again for
     * this anchor.
     */
    private boolean shouldShowFocusTip() {
        String intoTimeJson = SpUtil.getInstance("isFocusLiverTipDialog")
                                    .getString("intoRoomTime");

        if (TextUtils.isEmpty(intoTimeJson)) {
            return true;
        } else {
            Map<String, String> map = JsonUtil.fromJson(intoTimeJson, HashMap.class);
            if (map == null) {
                return true;
            }
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String aUserId = entry.getKey();
                String intoTime = entry.getValue();
                if (aUserId.equals(anchorUid)) {
                    // The stored value must be a decimal seconds string as written by
                    // saveIntoRoomTime; Long.parseLong throws NumberFormatException on anything
                    // else.
                    return !isToday(Long.parseLong(intoTime));
                }
            }
            return true;
        }
    }


    /**
     * Stops and then releases each of the four danmaku channels, skipping any that were never
     * created; resetRoom calls this whenever the room is cleared.
     */
    private void stopDanmaku() {
        if (chuansongDanmaku != null) {
            chuansongDanmaku.stop();
            chuansongDanmaku.release();
        }

        if (danmakuChannel != null) {
            danmakuChannel.stop();
            danmakuChannel.release();
        }
        if (topNotifyDanmu != null) {
            topNotifyDanmu.stop();
            topNotifyDanmu.release();
        }

        if (secondTopNotifyDanmu != null) {
            secondTopNotifyDanmu.stop();
            secondTopNotifyDanmu.release();
        }
    }

    private void showRepostDialog() {
        // The dialog lists the entries of ConstantCacha.repostList; the chosen entry comes back as
        // the source of the positive click.
        BaseDialogFragment dialog = ItemListDialog.Companion.newInstance(ConstantCacha.repostList);
        dialog.show(getChildFragmentManager());
        dialog.setDefaultListener(new BaseDialogFragment.BaseDialogListener() {
            @Override
            public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object source) {
                // The selected item is cast to String and sent as the report reason, together with
                // the current user id and the anchor uid.
                viewModel.report(UserInfoManager.INSTANCE.getUserId(), anchorUid, (String) source);
            }

            @Override
            public void onDialogNegativeClick(@NotNull DialogFragment dialog, @NotNull Object source) {

            }

            @Override
            public void onDismiss(@NotNull DialogFragment source, @NotNull Object data) {

            }
        });
    }

    /**
     * Kept in a field so that dismissFocusTip and resetRoom can close a prompt that is still open.
     */
    FocusLiverTipDialog focusLiverTipDialog;

    /**
     * Writes the current time for this anchor into the same preferences map that
     * shouldShowFocusTip reads: a missing string starts a new map, a stale entry is overwritten
     * and an absent anchor is added. Nothing is written when the stored JSON parses to null or the
     * anchor's entry is under 24 hours old.
     */
    private void saveIntoRoomTime() {
        SpUtil spUtil = SpUtil.getInstance("isFocusLiverTipDialog");
        String intoTimeJson = spUtil.getString("intoRoomTime");
        if (TextUtils.isEmpty(intoTimeJson)) {
            Map<String, String> map = new HashMap<>();
            // Stored as whole seconds in a string, e.g. 5000 ms gives "5", which is the unit
            // isToday compares against.
            map.put(anchorUid, "" + System.currentTimeMillis() / 1000);
            String json = JsonUtil.toJson(map);
            SpUtil.getInstance("isFocusLiverTipDialog")
                  .putString("intoRoomTime", json);
            LogUtil.d("FocusLiverTipDialog-->savaIntoTime -- 无数据保存当前进入时间");
        } else {
            Map<String, String> map = JsonUtil.fromJson(intoTimeJson, HashMap.class);
            if (map == null) {
                return;
            }
            boolean hasThisData = false;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String aUserId = entry.getKey();
                String intoTime = entry.getValue();
                if (aUserId.equals(anchorUid)) {
                    hasThisData = true;
                    if (!isToday(Long.parseLong(intoTime))) {
                        map.put(anchorUid, "" + System.currentTimeMillis() / 1000);
                        spUtil.putString("intoRoomTime", JsonUtil.toJson(map));
                        LogUtil.d("FocusLiverTipDialog-->savaIntoTime -- 更新当前进入时间");
                    }
                    // Returning here keeps the add branch below from running for an anchor that
                    // already has an entry.
                    return;
                }
            }
            if (!hasThisData) {
                map.put(anchorUid, "" + System.currentTimeMillis() / 1000);
                spUtil.putString("intoRoomTime", JsonUtil.toJson(map));
                LogUtil.d("FocusLiverTipDialog-->savaIntoTime -- 增加当前进入时间");
            }
        }
    }

    // Adds this tick to the watch total; reaching the target triggers the medal callback.
    @SuppressLint("CheckResult")
    private void addWatchMedal() {
        // Each call reads the cached login model, raises the medals watch count by one and saves
        // the model back, so the count persists across rooms; the int cast fixes the stored range
        // to that of an int.
        LoginModel loginModel = UserInfoManager.INSTANCE.getLoginModel();
        long watchTotal = loginModel.getMedals()
                                    .getWatch() + 1;
        loginModel.getMedals()
                  .setWatch((int) watchTotal);
        UserInfoManager.INSTANCE.updateLoginModel(loginModel);
        // Exact equality means the repository call and medal dialog happen only on the one call
        // where the count lands on the target, not on later calls past it; a failed request is
        // only printed.
        if (watchTotal == medalWatchTarget) {
            ReposityManager.getInstance()
                           .getReposity(RoomReposity.class)
                           .zscallback(UserInfoManager.INSTANCE.getUserId())
                           .subscribe(response -> CommonTipDialogHelper.INSTANCE.showYaMedalsDialog(getContext(), getSupportFM(),
                                   "资深"), throwable -> throwable.printStackTrace());
        }
    }

    /**
     * Runs the entry steps in order: queue pending red packets, sync the adorable flag into user
     * info, request the viewer's room info, post the local and IM entry messages, add the VIP
     * entrance when the level is positive, rebuild the banners, and then show the chat, banner and
     * PK-dependent controls.
     */
    public void enterRoom() {
        if (enterModel.getRedpacketqueue() != null
                && enterModel.getRedpacketqueue()
                    .size() > 0) {
            // Called before the loop so that redpacketDanmaku is prepared before any packet is
            // added to it.
            prepareRedpacketDanmaku();

            for (RedpacketModel redpacketModel : enterModel.getRedpacketqueue()) {
                redpacketDanmaku.add(redpacketModel);
            }
        }
        UserInfo user = UserInfoManager.INSTANCE.getUserInfo();
        user.setAdorable(enterModel.getIsNewAdorable());
        UserInfoManager.INSTANCE.updateUserInfo(user);
        viewModel.loadUserRoomInfo(String.valueOf(UserInfoManager.INSTANCE.getUserId()), anchorUid);
        followed = enterModel.isFollowed();
        ChatLineModel vb = new ChatLineModel();
        addChatLine(vb.setEnterRoomMedel(UserInfoManager.INSTANCE.getUserInfo()));
        // The local chat line is added first, so the viewer sees their own entry without waiting
        // for the IM round trip.
        imManager.sendMessage(chatRoomHolder.get(), 261, user, "进入了直播间", messageExtra);
        String vipLevel = enterModel.getVipLevel();
        // The level is parsed as a double, so "0" and "0.0" skip the VIP entrance while "3" sends
        // message type 268 and plays it; a non-numeric level would throw NumberFormatException.
        if (!TextUtils.isEmpty(vipLevel) && Double.parseDouble(vipLevel) > 0) {
            imManager.sendMessage(chatRoomHolder.get(), 268, vipLevel, user, messageExtra);
            showVipEnter(JsonUtil.toJson(vb.setVVipModel(user)));
        }
        // Uses the values from the entry response; later refreshes of the same banners come from
        // roomStateData.
        updateBanners(enterModel.getShowNewAdorable(), enterModel.getShowGrowfund(), enterModel.getIsNewAdorable());
        headView.setFollowed(followed);
        messageContainer.setVisibility(View.VISIBLE);
        bannerPager.setVisibility(View.VISIBLE);
        // While a PK is on, pkHiddenLayout and the link-mic button are both hidden; otherwise both
        // are shown.
        if (enterModel.isOnPKing()) {
            pkHiddenLayout.setVisibility(View.GONE);
            footView.setLinkMicVisible(false);
        } else {
            pkHiddenLayout.setVisibility(View.VISIBLE);
            footView.setLinkMicVisible(true);
        }
    }

    /**
     * EventBus subscriber delivered on the main thread; only the message "CLOSE_GAME_DIALOG" hides
     * luckyPanDialog, and only when that dialog exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeGameRank(MessageEvent event) {
        if (event.getMessage()
                 .equals("CLOSE_GAME_DIALOG")) {
            LogUtil.d("CLOSE_GAME_DIALOG");
            if (luckyPanDialog!=null)
                luckyPanDialog.hide();
        }
    }

    @Override
    protected void observeLiveData() {
        super.observeLiveData();
        // All observers use this fragment as lifecycle owner, so they stop receiving updates when
        // the fragment is destroyed.
        viewModel.familyLiveData.observe(this, new Observer<CommonListResult<LiveModel>>() {
            @Override
            public void onChanged(@Nullable CommonListResult<LiveModel> result) {
                if (result != null) {
                    showFamilyLiveList(result);

                }
            }
        });
        viewModel.taskScheduleData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer schedule) {
                if (schedule != null) {
                    // The task dot is shown for any positive schedule value and hidden for zero or
                    // less; null results are ignored.
                    footView.setTaskDotVisible(schedule > 0);
                }
            }
        });

        viewModel.roomStateData.observe(this, new Observer<CommonParseModel<RoomState>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<RoomState> res) {
                if (res != null) {
                    // The boolean adorable flag is turned into "true" or "false" so that
                    // updateBanners stores it in the same string form that enterRoom passes.
                    updateBanners(res.data.getShowNewAdorable(), res.data.getShowGrowfund(), res.data.isIsNewAdorable() + "");
                }
            }
        });
        viewModel.giftBoxData.observe(this, bean -> {
            if (bean != null) {
                showGiftBoxResult(bean.getCurrentRoomId(), bean.getDataBean(), bean.getGrabsBean(), bean.getGiftNub(), bean.getGiftCount(), bean.getReceiveName(), bean.getReceiveId(), bean.isSendToLiver());
                // Besides showing the grab result, the guidance view's remaining count is
                // refreshed from the same bean.
                rookieGuidance.updateRemain(bean.getDataBean()
                                     .getNumber_remain());
            }
        });
        viewModel.emotionData.observe(this, bean -> {
            if (bean != null && bean.getData() != null) {
                // The four values are stored in static EnvironmentConfig fields, so they stay in
                // place beyond this fragment.
                EnvironmentConfig.TB = bean.getData()
                                           .getTB();
                EnvironmentConfig.TF = bean.getData()
                                           .getTF();
                EnvironmentConfig.TL = bean.getData()
                                           .getTL();
                EnvironmentConfig.TX = bean.getData()
                                           .getTX();
            }
            // The emotion panel is hidden on every emission, including a null or empty result, as
            // long as it is currently resumed.
            if (emotionFragment != null && emotionFragment.isResumed()) {
                emotionFragment.hide();
            }
        });
        viewModel.redDotData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean show) {
                // true shows the foot view's red dot and false hides it.
                if (show) {
                    footView.redDot.setVisibility(View.VISIBLE);
                } else {
                    footView.redDot.setVisibility(View.GONE);
                }
            }
        });
        viewModel.christmasData.observe(this, new Observer<ChristmasBean>() {
            @Override
            public void onChanged(@Nullable ChristmasBean bean) {
                // expire_time is seconds since the epoch; an empty value or a null bean hides both
                // the entrance and the countdown.
                if (bean != null && !TextUtils.isEmpty(bean.getExpire_time())) {
                    long sysTimeSecond     = System.currentTimeMillis() / 1000;
                    long actExpireSeconds   = Long.valueOf(bean.getExpire_time());
                    // Example: an expiry 1000 s ahead starts a 1,000,000 ms countdown ticking
                    // every 1000 ms, unless is_end is set, in which case only the entrance image
                    // is shown.
                    if (sysTimeSecond < actExpireSeconds) {
                        if (bean.isIs_end()){
                            countDownView.setVisibility(View.GONE);
                        }else {
                            countDownView.setVisibility(View.VISIBLE);
                            long seconds = actExpireSeconds - sysTimeSecond;
                            // The old timer is cancelled before a new one replaces it, so two
                            // timers never write to countDownView at the same time.
                            if (activityTimeCount != null) {
                                activityTimeCount.cancel();
                            }
                            activityTimeCount = new ActivityTimeCount(seconds * 1000, 1000);
                            activityTimeCount.start();
                        }
                        christmasView.setVisibility(View.VISIBLE);
                        christmasView.loadNet(bean.getImg());
                        christmasView.setAutoPlay(true);
                        // Replaces the fragment-wide listener set in initView; a tap opens the
                        // event page in WebActivity with the href, the title and the anchor uid.
                        christmasView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WebTransportModel web = new WebTransportModel();
                                web.url = bean.getHref();
                                web.title = bean.getTitle();
                                web.auid = anchorUid;
                                WebActivity.startWebActivity(getActivity(), web);
                            }
                        });
                    } else {
                        christmasView.setVisibility(View.GONE);
                        countDownView.setVisibility(View.GONE);
                    }
                } else {
                    christmasView.setVisibility(View.GONE);
                    countDownView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Rebuilds the banner list from scratch: the parameters only decide which banners appear,
     * while image and link come from enterModel, so at most two banners result. The adorable flag
     * is written both to enterModel and to the cached user info, and an empty list hides the
     * pager.
     */
    private void updateBanners(String showNewAdorable, String showGrowfund, String isNewAdorable) {
        banners.clear();
        enterModel.setIsNewAdorable(isNewAdorable);
        UserInfo user = UserInfoManager.INSTANCE.getUserInfo();
        user.setAdorable(isNewAdorable);
        UserInfoManager.INSTANCE.updateUserInfo(user);
        BannerModel banner;
        if (!TextUtils.isEmpty(showNewAdorable)) {
            banner = new BannerModel();
            banner.setHref(enterModel.getFirstRechargeUrl());
            banner.setImg(enterModel.getShowNewAdorable());
            banner.setTitle("首充");
            // Only the first-recharge banner carries the anchor uid as its flag.
            banner.setFlag(anchorUid);
            banners.add(banner);
        }
        if (!TextUtils.isEmpty(showGrowfund)) {
            banner = new BannerModel();
            banner.setHref(enterModel.getGroupFundUrl());
            banner.setImg(enterModel.getShowGrowfund());
            banner.setTitle("成长基金");
            banners.add(banner);
        }
        if (banners.size() > 0) {
            bannerPager.setVisibility(View.VISIBLE);
            // Pager settings are reapplied on every rebuild; the adapter, by contrast, is created
            // only once and then just notified.
            bannerPager.setOffscreenPageLimit(2);
            bannerPager.setPageCount(3);
            bannerPager.setScaleEnabled(true);
            bannerPager.applyPageTransformer();
            if (bannerAdapter == null) {
                bannerAdapter = new ViewLivePagerAdapter(getContext(), banners, bannerPager);
                bannerPager.setAdapter(bannerAdapter);
            } else {
                bannerAdapter.notifyDataSetChanged();
            }

        } else {
            bannerPager.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // User info is refreshed after any returning activity, whatever the request or result
        // code.
        viewModel.refreshUserInfo();
    }

    /**
     * Set by familyRoomListener and always cleared at the end of the delayed block in
     * showFamilyLiveList.
     */
    protected boolean pendingFamilyListShow;
    ViewerActivityInterface activityInterface;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Resetting here starts this session's watch time when the fragment is attached.
        enterTime = System.currentTimeMillis();
        // A host that does not implement ViewerActivityInterface makes this cast throw
        // ClassCastException.
        activityInterface = (ViewerActivityInterface) context;
    }

    @Override
    public void onClick(View v) {
        if (v == lightLayout) {
            // Disabling first stops repeated taps from sending more light-up messages until
            // resetRoom re-enables the view.
            lightLayout.setEnabled(false);
            // The tip is added locally and the same text is sent over IM with message type 265, so
            // the sender sees it at once.
            addRoomTip(265, "点亮了直播间");
            imManager.sendMessage(chatRoomHolder.get(), 265,
                    UserInfoManager.INSTANCE.getUserInfo(), "点亮了直播间", null);
        } else if (v == reportImage) {
            showRepostDialog();
        }

    }

    @Override
    public void onDestroyView() {
        // Teardown order: the head view is reset, the event countdown is cancelled, the
        // conversation listener is cleared, and then resetRoom runs before super.onDestroyView
        // while the views still exist.
        headView.reset();
        if (activityTimeCount != null) {
            activityTimeCount.cancel();
            activityTimeCount = null;
        }
        ((IConversationProvider) PRouter.getService("/message/conversation_fragment"))
               .setMessageListener(null);
        resetRoom(false);
        super.onDestroyView();
        // Released last, after the view is gone, so the gift-tip callback set in initView no
        // longer reaches footView.
        SendGiftTipHelper.Companion.release();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // From here on activityInterface is null, so room switches and link-mic starts can no
        // longer reach the host.
        activityInterface = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            // Each resume asks for fresh room state, which comes back through roomStateData and
            // rebuilds the banners.
            viewModel.requestRoomState(anchorUid);
        }
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_viewer_room;
    }


    @Override
    protected void setViewData(Bundle savedInstanceState) {
        super.setViewData(savedInstanceState);
        // Room setup runs here only when both models are already present; otherwise it is skipped
        // at this step.
        if (liveModel != null && enterModel != null) {
            initRoomData(liveModel, enterModel);
        }

    }



    /**
     * The room id is stored in the fragment arguments under "roomId" so that it is kept when the
     * fragment is recreated.
     */
    public static ViewerLiveRoomFragment newInstance(String roomId) {
        ViewerLiveRoomFragment fragment = new ViewerLiveRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        fragment.setArguments(bundle);
        return fragment;
    }


    // Counts down the remaining time of the activity entrance
    private class ActivityTimeCount extends CountDownTimer {

        private ActivityTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Milliseconds are cut down to whole seconds before formatting, e.g. 125500 ms becomes
            // 125 s.
            countDownView.setText(Utility.secToTime((int) (millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            // Hides the entrance when time runs out and clears the field, so later checks treat
            // the countdown as absent.
            christmasView.setVisibility(View.GONE);
            countDownView.setVisibility(View.GONE);
            activityTimeCount = null;
        }
    }

    ActivityTimeCount activityTimeCount;

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        // On tick 60 the follow prompt is offered, but only while resumed, only if the viewer does
        // not yet follow, and only if this anchor's stored entry is missing or 24 hours old.
        if (tickCount == 60) {
            if (isResumed()) {
                LogUtil.d("FocusLiverTipDialog--> 是否需要弹出" + shouldShowFocusTip());
                if (!enterModel.isFollowed() && shouldShowFocusTip()) {
                    // The entry time is saved before the dialog is shown, so shouldShowFocusTip
                    // returns false for this anchor during the next 24 hours.
                    saveIntoRoomTime();
                    focusLiverTipDialog = FocusLiverTipDialog.Companion.newInstance(liveModel);
                    focusLiverTipDialog.setDefaultListener(new BaseDialogFragment.SimpleDialogListener() {
                        @Override
                        public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object source) {
                            if (source instanceof FollowResponse) {
                                FollowResponse followResponse = (FollowResponse) source;
                                // Only a FollowResponse result is passed on, and its medal flag
                                // decides what onFollowResult does.
                                onFollowResult(followResponse.isYaMedals());
                            }
                        }
                    });
                    focusLiverTipDialog.show(getSupportFM());
                }
            }
        }



        long uidWatchMin = enterModel.getUidWatchMin();
        // Both terms are treated as seconds, being compared with 600, 1800 and 3600; e.g.
        // uidWatchMin 500 plus 100 s since enterTime gives 600 and completes task "4".
        long min = uidWatchMin + (System.currentTimeMillis() / 1000 - enterTime / 1000);

        // Each check is an exact equality, so a task completes only on the tick whose sum lands on
        // that second.
        if (min == 10 * 60) {
            viewModel.finishWatchTask("4");
        }
        if (min == 30 * 60) {
            viewModel.finishWatchTask("5");
        }
        if (min == 60 * 60) {
            viewModel.finishWatchTask("8");
        }
        // The task schedule is polled every 10th tick while resumed, and the result reaches the
        // foot view's task dot through taskScheduleData.
        if (tickCount % 10 == 0 && isResumed()) {
            viewModel.requestTaskSchedule();
        }

        // The event entrance is re-polled every 60th tick, but only while it is visible on screen.
        if (christmasView.isShown() && tickCount % 60 == 0) {
            viewModel.requestChristmasActivity(anchorUid);
        }
        if (tickCount==20){
            SendGiftTipHelper.Companion.start();
        }
        if (tickCount == 60) {
            viewModel.requestUnreadState(anchorUid);
        }
        // The medal watch counter advances only on ticks while the fragment is resumed.
        if (isResumed()) {
            addWatchMedal();
        }

    }

    public void dismissFocusTip(){
        if (focusLiverTipDialog!=null){
            focusLiverTipDialog.dismiss();
        }
    }

    /**
     * Does nothing when there are no banners, so an empty pager can never be shown here.
     */
    public void setBannerVisible(boolean visible) {
        if (banners.size() > 0) {
            if (visible) {
                bannerPager.setVisibility(View.VISIBLE);
            } else {
                bannerPager.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The uid argument is not used; the room is reloaded and the game entrance turned back on.
     */
    public void refreshRoom(String aUid) {
        reloadRoom();
        enableGameEntrance();
    }

    @Override
    public View getFootTabView() {
        return footView.tabView;
    }

    @Override
    public boolean isGuidanceReady() {
        // Has side effects: while guide steps remain it shows the guide and returns false, and it
        // also stores the outcome in guidanceFinished.
        if (rookieGuidance.getStep() < rookieGuidance.maxStep) {
            rookieGuidance.showGuide();
            guidanceFinished = false;
        } else {
            guidanceFinished = true;
        }
        return guidanceFinished;
    }

    @Override
    public void enableGameEntrance() {
        GameManager.INSTANCE.setEntranceVisible(true);
    }

    /**
     * Returns the room views and state to the empty state used between rooms; most steps are
     * null-checked because this also runs from onDestroyView. Passing showFamily true keeps a
     * resumed family list on screen across the switch.
     */
    public void resetRoom(boolean showFamily) {

        if (headView!=null)
            headView.reset();
        if (messageProcess!=null)
            messageProcess.clear(true);
        if (christmasView!=null)
            christmasView.setVisibility(View.GONE);
        if (familyLiveListFragment != null && familyLiveListFragment.isResumed() && !showFamily) {
            familyLiveListFragment.hide();
        }
        messageList.clear();
        if (messageAdapter != null)
            messageAdapter.notifyDataSetChanged();
        if (messageContainer!=null)
            messageContainer.setVisibility(View.GONE);
        if (focusLiverTipDialog!=null)
            focusLiverTipDialog.dismiss();
        resetRoomViews();
        audienceList.clear();
        if (audienceAdapter != null)
            audienceAdapter.notifyDataSetChanged();
        // Null with zero counts clears the online-count display.
        updateOnlineInfo(null, 0, 0);
        stopDanmaku();
        LogUtil.d(" normalGiftAnimationFactory.clear()1");
        if (normalGiftAnimationFactory != null) {
            LogUtil.d(" normalGiftAnimationFactory.clear()2");
            normalGiftAnimationFactory.clear();
        }
        if (bigAnimationFactory != null) {
            bigAnimationFactory.clear();
        }
        // isAdded guards the hide so that no fragment work is done once the fragment has been
        // removed.
        if (isAdded() && nobleEnterFragment != null) {
            nobleEnterFragment.hide();
        }
        if (lightLayout!=null)
            lightLayout.setEnabled(true);
        if (footView != null)
            footView.setVisibility(View.GONE);
        if (bannerPager!=null)
            bannerPager.setVisibility(View.GONE);
        if (pkHiddenLayout != null)
            pkHiddenLayout.setVisibility(View.GONE);
        // The IM manager's follow flag goes back to false until the next room's entry data sets
        // it.
        imManager.setFollowed(false);

        // Stops the room timer, so onTimerTick does not run again until a new room starts it.
        stopRoomTimer();
        if (pendingAction != null) {
            pendingAction = null;
        }
        if (doubleClickView != null) {
            doubleClickView.setVisibility(View.GONE);
        }
        if (pkControlFragment!=null)
            pkControlFragment.hide();
    }

    /**
     * The work is posted 300 ms later on the main thread. The first result creates the list
     * fragment and adds it to contentFrame through the child fragment manager, while later results
     * update the same instance; in both cases the list opens only when pendingFamilyListShow is
     * set, and the flag is then cleared.
     */
    private void showFamilyLiveList(CommonListResult<LiveModel> result) {

        MainThreadHelper.postDelayed(() -> {
            String familyname = result.familyname;
            String familyLevel = result.familyLevel;
            LogUtil.d("showFamilyLiveList--> "+familyLevel);
            // The cast needs result.data to be an ArrayList, since newInstance and updateData take
            // that type.
            ArrayList<LiveModel> data = (ArrayList<LiveModel>) result.data;
            if (familyLiveListFragment == null) {
                // A null fragment manager means the fragment is no longer attached when the
                // delayed block runs, so nothing is created.
                if (getFragmentManager() != null) {
                    familyLiveListFragment = FamilyLiveListFragment.newInstance(data, familyname, liveModel,familyLevel);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.contentFrame, familyLiveListFragment, "familyLiveListFragment")
                               .show(familyLiveListFragment);
                    familyLiveListFragment.setEnterRoomListener(familyRoomListener);
                    // commitAllowingStateLoss lets the add go through even if the host state has
                    // already been saved by the time the delayed block runs.
                    transaction.commitAllowingStateLoss();
                    if (pendingFamilyListShow) {
                        familyLiveListFragment.showList();
                    }
                }
            } else {
                familyLiveListFragment.updateData(data, familyname, liveModel,familyLevel);
                familyLiveListFragment.setEnterRoomListener(familyRoomListener);
                familyLiveListFragment.refresh();
                if (pendingFamilyListShow) {
                    familyLiveListFragment.showList();
                }
            }

            pendingFamilyListShow = false;

        }, 300);
    }

    public void sendRoomMessage(String nickColor, String content) {
        // Adds the tip only when messageProcess exists; sendRoomTip below has the same effect.
        if (messageProcess != null) {
            messageProcess.addTip(nickColor, content);
        }
    }

    @Override
    public void initRoomData(LiveModel roomLiveModel, EntenModel entenModel) {
        // Runs the base setup first; if viewModel is null the method returns with only that base
        // setup done.
        super.initRoomData(roomLiveModel, entenModel);
        LogUtil.d("room init--->initRoomData");

        if (viewModel == null) {
            LogUtil.e("room init---> viewModel == null");
            return;
        }
        RoomFragmentViewModel model = viewModel;
        model.initRoom(anchorUid);
        headView.setRoomData(liveModel, enterModel);
        headView.setSixRank(entenModel.getSixrank());
        footView.setVisibility(View.VISIBLE);
        // The guidance starts from the entry data; clearing playUpAnimation right after means a
        // later call with the same enterModel does not play the opening animation again.
        rookieGuidance.init(enterModel.isPlayUpAnimation(), enterModel.getGuidanceGrabNumber());
        enterModel.setPlayUpAnimation(false);

        rookieGuidance.setOnSendGiftListener(new RookieGuidance.OnSendGiftListener() {
            @Override
            public void onSendGift() {
                // Sending the guidance gift uses the anchor uid and the room's order number.
                viewModel.sendGuidanceGift(anchorUid, liveModel.getOrder_num());
            }
        });

        // Joins the socket room keyed by the anchor uid.
        SocketIOUtilsNew.getInstance()
                        .joinRoom(anchorUid);
        UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
        if (userInfo != null) {
            // An empty string is written when the room gives no onimg, so a value from an earlier
            // room does not carry over.
            if (!TextUtils.isEmpty(enterModel.getOnimg())) {
                userInfo.getVip()
                        .setOnimg(enterModel.getOnimg());
            } else {
                userInfo.getVip()
                        .setOnimg("");
            }
            userInfo.getVip()
                    .setLevel(enterModel.getVipLevel());
            userInfo.setMember(enterModel.isMember());
            UserInfoManager.INSTANCE.updateUserInfo(userInfo);
        }


        // onRoomReady is posted 100 ms later on the main thread instead of being called at once.
        MainThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRoomReady();
            }
        }, 100);

    }

    // True when the given second timestamp lies within the last 24 hours.
    private boolean isToday(long timeValue) {
        // Example: an entry 86399 s old counts as today, while one 86400 s old does not.
        boolean isToday = System.currentTimeMillis() / 1000 - timeValue < 24 * 60 * 60;
        LogUtil.d("FocusLiverTipDialog-->isToday" + isToday);
        return isToday;
    }


    public void sendRoomTip(String nickColor, String content) {
        if (messageProcess != null) {
            messageProcess.addTip(nickColor, content);
        }
    }

    @Override
    public void onUpLevel(UpLevelModel upLevelModel) {
        // After the base handling, the new level is passed to both the guidance view and the
        // gift-tip helper.
        super.onUpLevel(upLevelModel);
        rookieGuidance.onLevelUp(upLevelModel.getLevel());
        SendGiftTipHelper.Companion.onLevelUp(upLevelModel.getLevel());
    }

    /**
     * Carries out each foot-bar action using the room's current liveModel, enterModel and
     * anchorUid.
     */
    class FootTabListener implements ViewerFootView.FootTabCallListener {

        @Override
        public void onChatClick() {
            // The mute flag from the entry data is passed to the chat input along with the host
            // name.
            showChatInput(anchorUid, liveModel.getHost()
                  .getUsername(), enterModel.getIsnowords(),false, 0);
        }

        @Override
        public void onConversationClick() {
            showConversation();
        }

        // 分享
        @Override
        public void onShareClick() {
            // The host activity must be a BaseActivity for this cast to succeed; the share fields
            // come from the enclosing fragment.
            ThirdShareDialog  dialog = new ThirdShareDialog((BaseActivity) getActivity(), liveModel);
            dialog.setShareInfo(shareUrl, shareTitle,shareContent);
            dialog.showDialog();
        }

        @Override
        public void onTaskClick() {
            // Uses the same seconds formula as onTimerTick, so the dialog shows the same watch
            // time that drives task completion.
            long   min  = enterModel.getUidWatchMin() + (System.currentTimeMillis() / 1000 - enterTime / 1000);
            String url  = enterModel.getWapurl();

            DailyTasksDialog dailyTasksDialog = (DailyTasksDialog) DailyTasksDialog.Companion.newInstance(min, url)
                                                                  .show(getChildFragmentManager());
            dailyTasksDialog.setCallBack(new DailyTasksDialog.CloseCallback() {
                @Override
                public void onDismiss() {
                    // The schedule is requested again on dismiss so that the task dot matches any
                    // task claimed in the dialog.
                    viewModel.requestTaskSchedule();
                }
            });
        }

        @Override
        public void onGiftClick() {
            showGiftDialog(0);
        }

        @Override
        @SuppressLint("CheckResult")
        public void onLinkMicClick() {
            // Link-mic is refused with a toast while a PK is running.
            if (isPking()) {
                ToastUtil.show(getContext(), "当前主播正在pk，无法发起连麦");
                return;
            }
            // The host uid is parsed to an int before the request, so a non-numeric uid throws
            // here; the request asks for permission of kind 2 for the current user and this host.
            ReposityManager.getInstance().getReposity(RoomReposity.class).isPrivateMsgAndLinkMac(UserInfoManager.INSTANCE.getUserId(),
                    Integer.parseInt(liveModel.getHost().getUid()), 2).subscribe(httpTsBean -> {
                        if (liveModel.getHost() != null && liveModel.getHost().getUid() != null) {
                            // On success the host activity starts the link-mic flow, but only when
                            // the host and its uid are present.
                            activityInterface.startLinkMic();
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                        if (throwable instanceof RenovaceException) {
                            RenovaceException e = (RenovaceException) throwable;
                            // Only code 400 offers the membership dialog, with the server's
                            // message as content; other RenovaceException codes are just printed.
                            if (e.getCode() == 400) {
                                CommonTipDialog dialog = new CommonTipDialog.TipBuild().setTittle("温馨提示")
                                                                                       .setContent(
                                                                                               throwable.getMessage())
                                                                                       .setPositiveText("成为会员")
                                                                                       .isNeedCancelBtn(
                                                                                               true)
                                                                                       .setListener(
                                                                                               new BaseDialogFragment.SimpleDialogListener() {
                                                                                                   @Override
                                                                                                   public void onDialogPositiveClick(
                                                                                                           @NotNull DialogFragment dialog,
                                                                                                           @NotNull Object source) {
                                                                                                       // The route carries the anchor uid, type 7 and the
                                                                                                       // room's order number, and navigation results are
                                                                                                       // only logged.
                                                                                                       Postcard postcard = ARouter.getInstance()
                                                                                                           .build(
                                                                                                                   "/userCenter/VipNobleActivity")
                                                                                                           .withString(
                                                                                                                   "aUid",
                                                                                                                   anchorUid)
                                                                                                           .withInt(
                                                                                                                   "type",
                                                                                                                   7)
                                                                                                           .withString(
                                                                                                                   "order_num",
                                                                                                                   liveModel.getOrder_num());
                                                                                                       PRouter.navigation(
                                                                                                               getActivity(),
                                                                                                               postcard,
                                                                                                               new PRouterCallBack() {
                                                                                                                   @Override
                                                                                                                   public void onFailed(
                                                                                                                           @NotNull TYPE type,
                                                                                                                           @Nullable String errorInfo) {
                                                                                                                       LogUtil.e(
                                                                                                                               "跳到会员贵族 onFailed  "
                                                                                                                                       + type.name()
                                                                                                                                       + "--"
                                                                                                                                       + errorInfo);
                                                                                                                   }

                                                                                                                   @Override
                                                                                                                   public void onSuccess() {
                                                                                                                       LogUtil.d(
                                                                                                                               "跳到会员贵族 onSuccess");
                                                                                                                   }
                                                                                                               });
                                                                                                   }
                                                                                               }).build();
                                dialog.show(getSupportFM());
                            }
                        } else {
                            // Errors that are not RenovaceException are shown to the user as a
                            // toast.
                            ToastUtil.show(getActivity(), throwable.getMessage());
                        }
                    });

        }

        @Override
        public void onAnchorClick() {
            // Without a liveModel there is no host to show, so the click is ignored.
            if (liveModel == null) {
                return;
            }
            boolean isGuardian = false;

            // The host card is always opened with isGuardian false.
            showUserCard(isGuardian, liveModel.getHost()
                            .getUid(), liveModel.getHost()
                                                     .getUsername(), liveModel.getHost()
                                                                         .getAvatar());

        }

    }

    public void sendProfileMessage(int type, String nickColor, TIMUserProfile profile, String content) {
        if (messageProcess != null) {
            messageProcess.addProfileMessage(type, nickColor, profile, content);
        }
    }


    public void onImMessage(IMMessage message) {

    }

    public void onImMessageAck(IMMessage message) {

    }


    public void onPkEnd(ServicePkEndBean bean) {
        // PK-end events are passed on only while the PK control fragment is resumed; otherwise
        // they are dropped.
        if (pkControlFragment != null && pkControlFragment.isResumed()) {
            pkControlFragment.onPkEnd(bean);
        }
    }


}
