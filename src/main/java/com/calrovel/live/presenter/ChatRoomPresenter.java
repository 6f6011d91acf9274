/*
 * Presenter for the live chat room screen. Each public method sends one HTTP request through
 * HttpAction, or one socket call through SocketIOUtils. It parses the JSON reply with
 * JsonUtil/Gson or org.json and hands the result to ChatRoomView, usually posted with
 * activity.runOnUiThread after checking that the activity is not finishing. Several replies also
 * write shared global state on App: the user's coin, silver and level, the prop list and prop
 * counts, and the free gift count. Besides requests, the class runs one countdown timer whose
 * remaining time carries into the next fixed-length start. Socket member-list pushes reach the
 * view only after registerMemberListener has been called.
 */
package com.calrovel.live.presenter;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Chronometer;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.activity.mgr.TCChatRoomMgr;
import com.calrovel.live.adapter.GridViewAdapter1;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.fragment.PersonalInfoFragmengDailog;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.BannerModel;
import com.calrovel.live.model.DailyTasksModel;
import com.calrovel.live.model.EndLiveModel;
import com.calrovel.live.model.EntenModel;
import com.calrovel.live.model.GeocachingpriceModel;
import com.calrovel.live.model.GiftModel2;
import com.calrovel.live.model.GuardModel;
import com.calrovel.live.model.HotrankModel;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.MamberModel;
import com.calrovel.live.model.MangerModel;
import com.calrovel.live.model.PackbackPropModel;
import com.calrovel.live.model.UinfoModel;
import com.calrovel.live.model.UsepropConfigModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.model.base.CommonModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.SocketIOUtils;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.ActionSheetDialog;
import com.calrovel.live.view.CommDialog;
import com.calrovel.live.viewfeatures.ChatRoomView;
import com.umeng.analytics.MobclickAgent;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 聊天界面的Presenter
 **/
public class ChatRoomPresenter implements Observer {

    /**
     * Receiver of every parsed result; callbacks call it from runnables posted to the UI thread,
     * with the exceptions noted on loadGroupDetail and loadGrabSwitch.
     */
    private ChatRoomView view;
    /**
     * Serves as Context for toasts, strings and dialogs, as the UI-thread dispatcher, and as the
     * lifecycle check (isFinishing) that lets late replies be dropped.
     */
    private NewRoomActivity activity;

    /**
     * At most one timer is live: startCountdown cancels and clears any previous one before making
     * a new one, and stopCountdown clears it.
     */
    private DoubleLevelCountDownTimer countDownTimer;

    /**
     * Completed-task count; zeroed when loadTaskProgress starts and replaced only by a successful
     * reply.
     */
    private int taskCount = 0;

    /**
     * Only stores its collaborators; no request or listener is set up until the caller invokes the
     * load and register methods.
     */
    public ChatRoomPresenter(NewRoomActivity activity, ChatRoomView view) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * Looks up managers for the current user with type 1 and a limit of 4; the count in the reply
     * decides whether an enter-room request follows.
     */
    public void checkChatRoomManager(LiveModel data) {
        fetchManagerList(data, 1, 4, App.userInfo.uid);
    }

    /**
     * Only type 1 has a handled outcome; any other type ends in the empty default branch even on
     * success.
     */
    private void fetchManagerList(LiveModel liveModel, int type, int limitNum, String uid) {

        // The host uid is passed in two argument positions, and the user's own uid and token go
        // along for authentication.
        HttpAction.getInstance().manageWordListAdminAlt(AppConfig.groupManageUrl, 0, liveModel.getHost().getUid(), liveModel.getHost().getUid(), App.userInfo.token, type, limitNum, uid,

                new HttpBusinessCallback() {
                    @Override
                    public void onReply(String response) {
                        super.onReply(response);
                        final CommonListResult<MangerModel> result = JsonUtil.getInstance()
                                .fromJson(response, new TypeToken<CommonListResult<MangerModel>>() {
                                }.getType());
                        // An unparseable reply, or a presenter whose activity is null, ends the
                        // request silently with no feedback.
                        if (result == null || activity == null)
                            return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (HttpFunction.isSuccessCode(result.code)) {
                                    switch (type) {
                                        case 1:

                                            // A count of zero means the user is not among the
                                            // listed managers, so the room-entry request runs with
                                            // an empty online count; a non-zero count makes the
                                            // activity enter the room with a null model instead.
                                            if (result.countNum == 0) {
                                                requestEnterRoom(liveModel.getHost().getUid(), liveModel.getChatRoomId(), "");
                                            } else {
                                                activity.enterRoom((LiveModel) null);
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                } else {
                                    // A failing code is shown to the user as the server's own
                                    // message.
                                    ToastUtils.show(activity, result.message);
                                }
                            }
                        });
                    }

                    // Network failure only reaches the base callback; the UI is not told and no
                    // room entry happens.
                    @Override
                    public void onFail(Map<String, ?> ipObj) {
                        super.onFail(ipObj);
                    }
                });
    }

    /**
     * Parses the entry reply into EntenModel off the UI thread and passes its data to
     * view.showEnten. This happens only for a success code and a still-running activity; any other
     * reply is dropped.
     */
    private void requestEnterRoom(String muid, String rid, String onlineCount) {
        HttpAction.getInstance().checkRoomSecret(AppConfig.enterRoomUrl, muid, rid, onlineCount, App.userInfo, new HttpBusinessCallback() {
            @Override
            public void onReply(String response) {
                super.onReply(response);
                final CommonParseModel<EntenModel> parsed = JsonUtil.getInstance()
                        .fromJson(response, new TypeToken<CommonParseModel<EntenModel>>() {
                        }.getType());
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (parsed != null && HttpFunction.isSuccessCode(parsed.code) && !activity.isFinishing()) {
                                view.showEnten(parsed.data);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(Map<String, ?> ipObj) {
                super.onFail(ipObj);
            }
        });
    }

    /**
     * 退出房间接口
     **/
    public void sendRoomRequest(String chatRoomId) {
        // Fire-and-forget: no callback is passed, so the leave-room result is never read.
        HttpAction.getInstance().queryRoom(AppConfig.outRoomUrl, chatRoomId, App.userInfo.uid, App.userInfo.token, null);
    }


    /**
     * 清空免费送的所有礼物数量
     **/
    public void clearFreeGiftCount() {
        // App.freeGiftCount is zeroed and the chat cleared only after a success code, and both
        // happen on the UI thread, so a failed call keeps the old count.
        HttpAction.getInstance().queryStatus(AppConfig.zsCallbackUrl, App.userInfo.uid, App.userInfo.token, new HttpBusinessCallback() {
            @Override
            public void onReply(String response) {
                super.onReply(response);
                // A reply that is not a JSON object is logged by the catch below and otherwise
                // ignored.
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.optString("code");
                    if (HttpAction.isSuccessCode(code)) {
                        if (activity != null && !activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    App.freeGiftCount = 0;
                                    view.clearChat();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 获取今天任务是否完成数量
     **/
    public void loadTaskProgress() {
        // Cleared before sending, so the field holds zero until a successful reply arrives.
        taskCount = 0;
        HttpAction.getInstance().queryTag(AppConfig.roomTaskUrl, App.userInfo.uid, App.userInfo.token, new HttpBusinessCallback() {
            @Override
            public void onReply(String response) {
                super.onReply(response);
                DailyTasksModel model = JsonUtil.getInstance().fromJson(response, DailyTasksModel.class);
                if (model != null && HttpFunction.isSuccessCode(model.getCode())) {
                    // Counts tasks whose status is 1 across the daily list and the one-time list;
                    // for example, daily statuses 1,0,1 and a one-time status 1 give 3.
                    int count = 0;
                    if (model.getData().getDailyTask() != null && model.getData().getDailyTask().size() > 0) {
                        for (int i = 0; i < model.getData().getDailyTask().size(); i++) {
                            if (model.getData().getDailyTask().get(i).getStatus() == 1) {
                                count = count + 1;
                            }
                        }

                    }
                    if (model.getData().getOnceTask() != null && model.getData().getOnceTask().size() > 0) {
                        for (int j = 0; j < model.getData().getOnceTask().size(); j++) {
                            if (model.getData().getOnceTask().get(j).getStatus() == 1) {
                                count = count + 1;
                            }
                        }
                    }
                    // Written on the callback thread before the UI runnable reads it, so the
                    // runnable sees this reply's count.
                    taskCount = count;

                    if (activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The completed-task count goes to the view through
                                // showOnlineCount.
                                view.showOnlineCount(taskCount);
                            }
                        });
                    }
                }
            }
        });

    }

    public void loadAnchorInfo(String loginTipNote) {
        // The reply body is never inspected: any reply shows the tip, while a failure never
        // reaches this callback's onReply.
        HttpAction.getInstance().setFlag(AppConfig.finishTaskLogUrl, App.userInfo.uid, loginTipNote, App.userInfo.token, new HttpBusinessCallback() {
            @Override
            public void onReply(String response) {
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showLoginTip(loginTipNote);

                        }
                    });
                }
            }
        });
    }

    /**
     * Zeroing remainingMillis matters because startCountdown adds any leftover time to a fixed
     * countdown; stopping here makes the next fixed start begin from a clean ten minutes.
     */
    public void stopCountdown() {
        remainingMillis = 0;
        view.showNotice(false, null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Last value reported by onTick, in milliseconds; startCountdown reads it to extend a running
     * fixed countdown.
     */
    private long remainingMillis = 0;

    /**
     * Set only when the current start was fixed-length; together with remainingMillis it selects
     * the extension branch.
     */
    private boolean fixedCountdown = false;

    /**
     * 开始计时
     **/
    public void startCountdown(long alertTime, boolean is_fixed) {
        // Cancelling the old timer here does not clear remainingMillis, so its last tick is still
        // available to the extension branch below.
        fixedCountdown = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Times are compared in whole seconds since the epoch, so alertTime is expected as an
        // epoch time in seconds.
        long currTime = System.currentTimeMillis() / 1000;
        long countTime = alertTime;

        if (is_fixed) {
            fixedCountdown = true;
            // A fixed countdown targets ten minutes (600 s) from now rather than the passed
            // alertTime.
            countTime = (currTime + 600);
        }

        // A target already in the past hides the notice and resets remainingMillis before the
        // length is worked out.
        if (countTime - currTime <= 0) {
            stopCountdown();
        }

        long finalAlertTime = 0;
        if (remainingMillis > 0 && fixedCountdown) {
            // Extension branch: leftover seconds plus 600. For example, remainingMillis 125000
            // gives 125 + 600 = 725 seconds.
            finalAlertTime = (int) (remainingMillis / 1000) + 10 * 60;
        } else {
            // Plain branch: seconds until the target. For example, alertTime equal to now + 90
            // gives 90.
            finalAlertTime = countTime - currTime;
        }

        if (finalAlertTime <= 0) {
            stopCountdown();
        } else {
            view.showNotice(true, null);

            // The previous timer was discarded above, so a new timer is built for each start.
            if (countDownTimer == null) {
                // Converts the length to milliseconds and ticks once per second; each tick
                // refreshes the notice text.
                countDownTimer = new DoubleLevelCountDownTimer(finalAlertTime * 1000, 1000);
            }
            countDownTimer.start();
        }

    }

    //点击后检测余额
    public void checkAndSendGift(final GiftModel2.DataBean.GrabsBean grabsBean, final String id, final String auid, boolean isYeGuard, String nickName) {

        // App.userInfo.coin is parsed only after it has been checked to be non-null and non-empty.

        if (grabsBean.getId().equals("1000")) {
            // Gift id "1000" only dismisses the dialog; no balance or guard check applies to it.
            view.dismissDialog();
        } else if (grabsBean.getCategory().equals("5") && !isYeGuard) {//判断是否是守护赠送
            // Category "5" is a guard-only gift and is refused unless the caller reports the user
            // as this host's guard.
            ToastUtils.show(activity, "您不是她的守护，暂不能赠送守护礼物！");
            return;
        } else if (App.userInfo.coin != null && !App.userInfo.coin.isEmpty() && id != null && !grabsBean.getGrab_price().isEmpty()) {
            // When the coin balance, quantity or grab price is missing or empty, none of the
            // branches below run and the user gets no feedback.
            double coinBalance = Double.parseDouble(App.userInfo.coin);
            //判断用户钱包余额是否能够支持买抢
            double coins = Integer.parseInt(id) * Double.parseDouble(grabsBean.getGrab_price());
            // An unknown silver balance counts as 0, so any silver-priced gift with a positive
            // cost asks for a recharge.
            double sliver = 0;
            if (App.userInfo.sliver != null && !App.userInfo.sliver.isEmpty()) {
                sliver = Double.parseDouble(App.userInfo.sliver);
            }

            // Silver flag "0" means the gift is paid in coins; for example, a cost of 30 against a
            // balance of 25 opens the recharge dialog.
            if (coins > coinBalance && grabsBean.getSilver().equals("0")) {
                showRechargeDialog(activity.getString(R.string.dialog_coins_insufficient_recharge), nickName);
            } else if (Integer.parseInt(id) * Double.parseDouble(grabsBean.getGrab_price()) > sliver && grabsBean.getSilver().equals("1")) {
                showRechargeDialog(activity.getString(R.string.dialog_coins_sliverTips), nickName);
            } else {
                // Only an affordable purchase records the analytics event and moves on to the grab
                // result.
                MobclickAgent.onEvent(activity, "interact_anchor");
                view.showGrabResult(grabsBean, id, auid);
            }
        }
    }

    /**
     * 检测房间状态
     **/

    public void requestRoomStatus() {
        // No callback is passed, so the response is not handled here.
        HttpAction.getInstance().queryEnter(App.userInfo.uid, App.userInfo.token, null);
    }

    public void sendGiftRequest(String rid, String hostId, boolean isSocketConnected, final GiftModel2.DataBean.GrabsBean grabsBean, final String num) {
        // The socket path is used whenever SocketIOUtils reports a connection, whatever value
        // isSocketConnected has; HTTP is only the fallback.
        if (SocketIOUtils.getInstance().isConnected()) {
            SocketIOUtils.getInstance().sendBuyGrab(hostId, rid, grabsBean.getId(), num, new SocketIOUtils.GiftListener() {
                @Override
                public void onGiftResult(String s) {
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The final true tells the view the result came from the socket; the
                            // HTTP path below passes false.
                            view.showGrabState(s, num, grabsBean, true);
                        }
                    });
                }
            });
        } else {
            // The socket flag and the gift's silver flag are forwarded to the HTTP purchase call.
            HttpAction.getInstance().grabRedPacket(AppConfig.buyGrabUrl, hostId, isSocketConnected, App.userInfo.uid, App.userInfo.token, grabsBean.getId(), num, grabsBean.getSilver(), new HttpBusinessCallback() {
                @Override
                public void onReply(String response) {
                    super.onReply(response);
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.showGrabState(response, num, grabsBean, false);
                        }
                    });
                }

                @Override
                public void onFail(Map<String, ?> ipObj) {
                    super.onFail(ipObj);


                }
            });
        }
    }

    private void showRechargeDialog(final String message, final String nickName) {

        // The dialog body always shows the coin-insufficient text; the message argument only
        // decides what the confirm button does.
        new CommDialog().show(activity, activity.getString(R.string.dialog_title_coins_insufficient), activity.getString(R.string.dialog_coins_insufficient_recharge),
                false, R.color.color_ff9600, activity.getString(R.string.dialog_confirm_gorecharge), activity.getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        // Only the coin-insufficient message opens the recharge page; for the
                        // silver tip, confirm just closes the dialog.
                        if (message.equals(activity.getString(R.string.dialog_coins_insufficient_recharge))) {

                            WebTransportModel webonly = new WebTransportModel();
                            webonly.url = AppConfig.wxPayUrl;
                            webonly.title = activity.getString(R.string.title_recharge);
                            // The nickname is carried to the web page in the auid field.
                            webonly.auid = nickName;
                            WebActivity.startWebActivity(activity, webonly);

                            // Passes the user and a fixed tag string to queryType after the
                            // recharge page is opened.
                            HttpAction.getInstance().queryType(App.userInfo, "lwlyebz");
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


    public void loadGroupDetail(final LiveModel userHeadEvent, final EntenModel grpupInfo) {

        // Fetches group details by chat room id through TCChatRoomMgr and passes them to the view
        // together with the entry info.
        TCChatRoomMgr.getInstance().fetchGroupDetail(userHeadEvent.getChatRoomId(), new TCChatRoomMgr.GroupDetailInfo() {
            @Override
            public void onGroupDetail(final String json) {
                if (activity != null && !activity.isFinishing()) {
                    // Unlike the HTTP callbacks, this is not posted through runOnUiThread, so it
                    // runs on whichever thread TCChatRoomMgr calls back on.
                    view.onGuardShown(json, grpupInfo);
                }
            }
        });
    }


    /**
     * Socket pushes of the member list go through the same parser as HTTP replies, marked as first
     * so the view gets the fixed delay of 20.
     */
    private SocketIOUtils.RefreshMemberListener memberListener = new SocketIOUtils.RefreshMemberListener() {
        @Override
        public void onMemberListRefresh(final String json) {
            DebugLogs.log("获取房间观众列表Socket" + json);
            handleMemberList(json, true);
        }
    };

    /**
     * 加载守护信息
     **/
    public void loadGuardInfo(String uid, String guardUid) {

        HttpAction.getInstance().queryGuardersOf(uid, guardUid,
                new HttpBusinessCallback() {
                    @Override
                    public void onReply(String response) {

                        super.onReply(response);
                        if (response != null) {
                            final GuardModel guard = JsonUtil.getInstance().fromJson(response, GuardModel.class);
                            // Success is tested as the integer 200 here, not through
                            // HttpFunction.isSuccessCode.
                            if (guard != null && guard.getCode() == 200) {
                                if (activity != null && !activity.isFinishing()) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.showGuard(guard);
                                        }
                                    });
                                }
                            }
                        }
                    }
                });


    }

    /**
     * 加载轮播图
     **/
    public void loadBanners(String muid) {
        HttpAction.getInstance().queryCrossRoom(AppConfig.bannerUrl, muid, App.userInfo.uid, App.userInfo.token, AppConfig.versionCode, new HttpBusinessCallback() {
            @Override
            public void onReply(String response) {
                super.onReply(response);
                if (response != null) {
                    final CommonListResult<BannerModel> result = JsonUtil.getInstance()
                            .fromJson(response, new TypeToken<CommonListResult<BannerModel>>() {
                            }.getType());
                    if (result != null && HttpFunction.isSuccessCode(result.code)) {
                        // The finishing check is repeated around the null check; the list is cast
                        // to ArrayList because the view takes that type.
                        if (!activity.isFinishing() && activity != null && !activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.showBanners((ArrayList<BannerModel>) result.data);
                                }
                            });
                        }

                    }
                }
            }
        });
    }

    /**
     * A null FragmentManager returns before anything is created.
     */
    public void showPersonalInfoDialog(String auid, LiveModel liveModel, FragmentManager supportFragmentManager, EntenModel enten, TCChatRoomMgr mgr, PersonalInfoFragmengDailog.PersonalClickMoreNOSpeek speekListener) {


        if (supportFragmentManager == null)
            return;
        PersonalInfoFragmengDailog personalInfoFragmengDailog = new PersonalInfoFragmengDailog();
        // The listener is set before show(); user info and chat info are passed after show(),
        // using the host uid and chat room id from liveModel.
        personalInfoFragmengDailog.setClickMoreListener(speekListener);
        personalInfoFragmengDailog.show(supportFragmentManager, "dialog");
        personalInfoFragmengDailog.loadUserInfo(auid, liveModel.getHost().getUid());
        personalInfoFragmengDailog.setChatInfo(liveModel.getChatRoomId(), enten, mgr);

    }

    /**
     * 加载余额
     **/
    public void loadCoinRatio() {
        HttpAction.getInstance().queryModelUser(AppConfig.myCoinRemainUrl, App.userInfo,
                new HttpBusinessCallback() {
                    @Override
                    public void onReply(String response) {

                        super.onReply(response);
                        try {
                            // Balances sit inside the "data" object; a missing or non-object data
                            // makes the JSONException path below skip the update.
                            JSONObject object = new JSONObject(response);
                            final String code = object.optString("code");
                            String data = object.optString("data");
                            JSONObject dataObject = new JSONObject(data);
                            final String coin = dataObject.optString("coin_ramin");
                            String silver = dataObject.optString("silver_ramin");
                            // Both balances are stored as strings on App.userInfo and in the
                            // cache, keyed by uid; checkAndSendGift later parses them to decide
                            // affordability.
                            if (HttpFunction.isSuccessCode(code)) {
                                if (App.userInfo.uid != null && !activity.isFinishing()) {
                                    App.userInfo.coin = String.valueOf(coin);
                                    App.userInfo.sliver = String.valueOf(silver);
                                    CacheDataManager.getInstance().update(
                                            "coin", coin, String.valueOf(App.userInfo.uid));
                                    CacheDataManager.getInstance().update(
                                            "sliver", silver, String.valueOf(App.userInfo.uid));
                                    // Only the coin balance is passed to the view; silver is
                                    // stored but not shown here.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.onCoinUpdated(coin);
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 加载买抢发彩提示信息
     **/
    public void loadGeocachingPrice() {
        HttpAction.getInstance().queryQuick(AppConfig.geoCachingPriceUrl, App.userInfo.uid, App.userInfo.token, new HttpBusinessCallback() {
            @Override
            public void onReply(String response) {
                super.onReply(response);
                final CommonListResult<GeocachingpriceModel> result = JsonUtil.getInstance()
                        .fromJson(response, new TypeToken<CommonListResult<GeocachingpriceModel>>() {
                        }.getType());


                if (result != null && HttpFunction.isSuccessCode(result.code)) {
                    // The tip string is built from the first three price entries, in order.
                    if (!activity.isFinishing() && result.data != null) {

                        // Prices and free counts become comma-joined strings; for example, prices
                        // 10, 20 and 30 give "10,20,30".
                        final String messages2 = String.format("%s,%s,%s", result.data.get(0).getPrice(), result.data.get(1).getPrice(), result.data.get(2).getPrice());
                        final String free = result.data.get(0).getFree() + "," + result.data.get(1).getFree() + "," + result.data.get(2).getFree();

                        if (activity != null && !activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.showMessage(messages2, free);
                                }
                            });
                        }

                    }

                }
            }
        });
    }

    /**
     * Until this is called, socket member-list pushes do not reach handleMemberList.
     */
    public void registerMemberListener() {
        SocketIOUtils.getInstance().setRefreshMemberListener(memberListener);
    }

    /**
     * 放开礼物请求开关接口
     **/
    public void loadGrabSwitch() {
        // Without a logged-in user no request is sent and the view is not told anything.
        if (App.userInfo == null)
            return;
        HttpAction.getInstance().queryRelationByMuid(AppConfig.switchUrl, "grabsocket", App.userInfo.uid, App.userInfo.token, new HttpBusinessCallback() {
            @Override
            public void onReply(String response) {
                super.onReply(response);
                boolean is_socket_grab = false;
                try {
                    JSONObject object = new JSONObject(response);
                    String data = object.optString("data");
                    JSONObject obj = new JSONObject(data);
                    // The flag defaults to false whenever the reply lacks a "switch" value or
                    // fails to parse.
                    is_socket_grab = obj.optBoolean("switch", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called directly on the callback thread, with no activity or UI-thread handling.
                view.onSocketStateChanged(is_socket_grab);
            }
        });
    }

    /**
     * 获取房间观众列表
     **/
    public void requestMemberList(LiveModel data) {
        // Requests the member list for this room and host, passing "1" as a fixed argument.
        HttpAction.getInstance().queryRid(AppConfig.roomMemberUrl, data.getChatRoomId(), data.getHost().getUid(), App.userInfo.uid, App.userInfo.token, "1", new HttpBusinessCallback() {
            @Override
            public void onReply(String response) {
                super.onReply(response);
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // HTTP replies are marked as not first, so the server's frequency decides the
                // delay.
                handleMemberList(response, false);
            }
        });
    }

    private void handleMemberList(String response, boolean isFirst) {
        final CommonListResult<MamberModel> result = JsonUtil.getInstance()
                .fromJson(response, new TypeToken<CommonListResult<MamberModel>>() {
                }.getType());
        // Failed parses, error codes and a finishing activity all drop the list without touching
        // the view.
        if (result == null || !HttpFunction.isSuccessCode(result.code) || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The delay is 20 for socket pushes; for HTTP replies it is 10 when the server
                // sends a frequence of 0, otherwise the server value; for example, frequence 30
                // gives 30.
                long delay = 0;
                if (isFirst)
                    delay = 20;
                else if (result.frequence == 0)
                    delay = 10;
                else
                    delay = result.frequence;

                view.showMemberList(result.data, result.count, result.sixrank, delay);
            }
        });
    }

    @Override
    public void update(Observable o, Object arg) {
    }

    /**
     * Removes every entry with the given uid from the caller's list in place; uid must be
     * non-null.
     */
    public void removeMember(String uid, ArrayList<MamberModel> data, GridViewAdapter1 mAdapter) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (uid.equals(data.get(i).getUid())) {
                    data.remove(i);
                    // Stepping back re-checks the element that shifted into this slot; for
                    // example, removing B from A,B,B,C leaves A,C, whereas without the step the
                    // second B would be skipped.
                    i--;
                }
            }
            // The adapter is refreshed only when the list was non-empty, and then even if nothing
            // matched.
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取道具列表数据
     **/

    public void loadPackProps() {
        if (App.userInfo == null)
            return;

        HttpAction.getInstance().queryCategory(AppConfig.rucksackUrl, App.userInfo.token, App.userInfo.uid, new HttpBusinessCallback() {
            @Override
            public void onReply(String response) {
                super.onReply(response);

                try {
                    JSONObject object = new JSONObject(response);
                    String data = object.optString("data");
                    // A data string of two characters or fewer, such as "[]", counts as empty and
                    // leaves the cached prop list as it was.
                    if (data.length() > 2) {
                        final CommonListResult<PackbackPropModel> result = JsonUtil.getInstance()
                                .fromJson(response, new TypeToken<CommonListResult<PackbackPropModel>>() {
                                }.getType());
                        if (result != null
                                && HttpFunction.isSuccessCode(result.code)) {
                            // The global list is replaced wholesale and sorted by
                            // PackbackPropModel's natural order on the callback thread; the counts
                            // are then derived from it.
                            App.propList.clear();
                            App.propList.addAll(result.data);
                            Collections.sort(App.propList);
                            updatePropCounts();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies the quantity of three props, matched by their display names, into the global
     * counters; if several entries share a name the last one wins.
     */
    private void updatePropCounts() {
        for (int i = 0; i < App.propList.size(); i++) {
            if ("小喇叭".equals(App.propList.get(i).getProp())) {
                // A prop absent from the list leaves its counter at the previous value rather than
                // zero.
                App.barrageCount = App.propList.get(i).getNum();
            }
            if ("传音符".equals(App.propList.get(i).getProp())) {
                App.broadcastCount = App.propList.get(i).getNum();
            }
            if ("传送符".equals(App.propList.get(i).getProp())) {
                App.transferCount = App.propList.get(i).getNum();
            }
        }
    }

    /**
     * 获取喇叭价格等配置
     **/
    public void loadPropConfig() {
        HttpAction.getInstance().queryLiveStatus(AppConfig.allPriceUrl, App.userInfo.uid, App.userInfo.token, new HttpBusinessCallback() {
            @Override
            public void onReply(String response) {
                super.onReply(response);
                try {
                    // Any parse or runtime error in this handler is caught by the broad catch
                    // below and only logged.
                    final CommonParseModel<UsepropConfigModel> parsed = JsonUtil.getInstance()
                            .fromJson(response, new TypeToken<CommonParseModel<UsepropConfigModel>>() {
                            }.getType());
                    if (parsed == null || !HttpAction.isSuccessCode(parsed.code)) {
                        return;
                    }

                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                view.showUseProp(parsed.data);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 上报观看直播时长
     **/
    public void reportLiveDuration(String uid, String muid, Chronometer chronometer) {
        // Reports the elapsed seconds shown on the chronometer; no callback is passed, so the
        // result is ignored.
        HttpAction.getInstance().reportLiveDataV1(AppConfig.heartbeatUrl, uid, muid, Utility.getElapsedSeconds(chronometer), App.userInfo.uid, App.userInfo.token, null);
    }

    /**
     * 查询用户等级经验详情
     **/
    public void loadUserLevel(final String uid) {
        HttpAction.getInstance().queryMutualFollow(AppConfig.userInfoUrl, App.userInfo.uid, uid, App.userInfo.token, new HttpBusinessCallback() {
            @Override
            public void onReply(String response) {
                super.onReply(response);
                CommonParseModel<UinfoModel> model = JsonUtil.getInstance().fromJson(response,
                        new TypeToken<CommonParseModel<UinfoModel>>() {
                        }.getType());
                if (model != null && HttpFunction.isSuccessCode(model.code) && !activity.isFinishing()) {
                    // Level is cached and written to App.userInfo only when the queried user is
                    // the logged-in user; other users' levels are parsed but not used.
                    if (uid.equals(App.userInfo.uid)) {
                        CacheDataManager.getInstance().update("level", model.data.getLevel(), uid);
                        App.userInfo.level = model.data.getLevel();
                    }
                }
            }
        });
    }

    /**
     * 关注别人请求
     **/
    public void followUser(final String muid) {
        HttpAction.getInstance().modifyFollowRemark(AppConfig.followUrl, "follow", muid, "", App.userInfo.uid, App.userInfo.token, new HttpBusinessCallback() {
            @Override
            public void onReply(String response) {
                super.onReply(response);
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.optString("code");
                    final boolean yaMedals = object.optBoolean("yaMedals");
                    // Success here means the code string is exactly "200".
                    if (!TextUtils.isEmpty(code) && code.equals("200")) {
                        if (activity != null && !activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The yaMedals flag from the reply, false if absent, is what
                                    // the view receives.
                                    view.onMirrorChanged(yaMedals);
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取热度排行
     **/

    public void loadRoomList(final boolean isLive, LiveModel data) {

        HttpAction.getInstance().queryUserOnly(AppConfig.hotRankUrl, data.getHost().getUid(), App.userInfo.uid, App.userInfo.token, new HttpBusinessCallback() {
            @Override
            public void onReply(String response) {
                super.onReply(response);

                CommonParseModel<HotrankModel> model = JsonUtil.getInstance().fromJson(response,
                        new TypeToken<CommonParseModel<HotrankModel>>() {
                        }.getType());

                if (model != null && HttpFunction.isSuccessCode(model.code)) {

                    if (activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // isLive is passed through unchanged so the view can tell live and
                                // non-live use apart.
                                view.showHotRank(isLive, model.data, model.message);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 点击使用道具上传服务器
     **/

    public void loadUsePropConfig(final String propName, final String restSec, String husband_uid) {

        // Sends the prop name and remaining seconds along with the target uid to the use-prop
        // endpoint.
        HttpAction.getInstance().updateField(AppConfig.usePropUrl, husband_uid, propName, restSec,
                App.userInfo.uid, App.userInfo.token, new HttpBusinessCallback() {

                    @Override
                    public void onReply(String response) {
                        super.onReply(response);
                        final CommonParseModel<UsepropConfigModel> model = JsonUtil.getInstance()
                                .fromJson(response, new TypeToken<CommonParseModel<UsepropConfigModel>>() {
                                }.getType());

                        if (model != null) {
                            if (activity != null && !activity.isFinishing()) {
                                activity.runOnUiThread(new Runnable() {
                                    @SuppressLint("SetTextI18n")
                                    @Override
                                    public void run() {
                                        // On success the view gets the data and the remaining
                                        // seconds; on failure it gets null data and the server
                                        // message in the same argument slot.
                                        if (HttpFunction.isSuccessCode(model.code)) {
                                            view.showUsePropResult(propName, model.code, model.data, restSec);
                                        } else {
                                            view.showUsePropResult(propName, model.code, null, model.message);
                                        }


                                    }
                                });

                            }

                        }
                    }
                });
    }

    public void loadLiveList(String data) {
        HttpAction.getInstance().queryByStringUser(data, App.userInfo, new HttpBusinessCallback() {
            @Override
            public void onReply(String response) {
                super.onReply(response);
                try {
                    CommonModel model = JsonUtil.getInstance().fromJson(response, CommonModel.class);
                    // The "data empty" message is answered with an empty list and blank family
                    // name and level, so the view still refreshes.
                    if (model.message.equals("data empty")) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<LiveModel> data = new ArrayList<LiveModel>();
                                view.showLiveList(data, "", "");
                            }
                        });

                    } else {
                        // Other replies are parsed again as a typed list; the family name and
                        // level come from the same envelope.
                        final CommonListResult<LiveModel> result = JsonUtil.getInstance()
                                .fromJson(response, new TypeToken<CommonListResult<LiveModel>>() {
                                }.getType());
                        if (result != null && HttpFunction.isSuccessCode(result.code)) {
                            if (activity != null && !activity.isFinishing()) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.showLiveList((ArrayList<LiveModel>) result.data, result.familyname, result.familyLevel);
                                    }
                                });
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void endLive(final String chatRoomId, final Chronometer chronometer) {
        // Reports the end of the live with a fixed "0" and the chronometer's elapsed seconds.
        HttpAction.getInstance().reportLiveData(AppConfig.endLiveUrl, String.valueOf(chatRoomId), String.valueOf(0),
                Utility.getElapsedSeconds(chronometer), App.userInfo.uid, App.userInfo.token, new HttpBusinessCallback() {
                    @Override
                    public void onReply(String response) {
                        super.onReply(response);
                        final CommonParseModel<EndLiveModel> model = JsonUtil.getInstance().fromJson(response,
                                new TypeToken<CommonParseModel<EndLiveModel>>() {
                                }.getType());
                        // Any non-empty reply that parses shows the end screen; the result code is
                        // not checked.
                        if (!TextUtils.isEmpty(response)) {
                            if (!activity.isFinishing() && model != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.showEndLive(chatRoomId, model.data, chronometer);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFail(Map<String, ?> ipObj) {
                        super.onFail(ipObj);
                        // On failure the end screen is still shown, with an empty room id and null
                        // data and chronometer, so the user is not left on the live page.
                        if (!activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.showEndLive("", null, null);
                                }
                            });
                        }
                    }
                });
    }

    public void showReportDialog(final String uid) {
        if (activity != null) {
            final ActionSheetDialog dialog = new ActionSheetDialog(activity).build();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            // Adds one red item per reason in App.reportReasons; choosing an item sends its label
            // as the report reason.
            for (String item : App.reportReasons) {
                dialog.addItem(item, ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(ActionSheetDialog.SheetItem item) {
                        // The reported uid is parsed to an int here, so it must be numeric.
                        HttpAction.getInstance().reportUser(AppConfig.reportUrl, App.userInfo.uid, App.userInfo.token, Integer.parseInt(uid), item.getLabel(), new HttpBusinessCallback() {
                            @Override
                            public void onReply(String response) {
                                super.onReply(response);
                                CommonParseModel<String> model = JsonUtil.getInstance().fromJson(response, new TypeToken<CommonParseModel<String>>() {
                                }.getType());
                                if (model != null && HttpFunction.isSuccessCode(model.code) && activity != null && !activity.isFinishing()) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.show(activity, activity.getString(R.string.dialog_report_success));
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            }
            dialog.show();
        }
    }

    /**
     * Inner, non-static class so its ticks can write remainingMillis and its finish can call
     * stopCountdown on the presenter.
     */
    private class DoubleLevelCountDownTimer extends CountDownTimer {

        private DoubleLevelCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Saving each tick is what lets startCountdown extend a fixed countdown from its
            // current remaining time.
            remainingMillis = millisUntilFinished;
            int m = (int) ((millisUntilFinished / 1000) / 60);   // 分钟
            int s = (int) ((millisUntilFinished / 1000) % 60);          // 秒
            // Formats the time as zero-padded minutes and seconds with no hour field; for example,
            // 125000 ms gives "02:05" and 725 s gives "12:05".
            String m_str = (m >= 10) ? String.valueOf(m) : String.valueOf("0" + m);
            String s_str = (s >= 10) ? String.valueOf(s) : String.valueOf("0" + s);
            view.showNotice(true, m_str + ":" + s_str);
        }

        @Override
        public void onFinish() {
            // Finishing runs the same path as a manual stop: leftover time reset, notice hidden,
            // timer cleared.
            stopCountdown();
        }
    }
}
