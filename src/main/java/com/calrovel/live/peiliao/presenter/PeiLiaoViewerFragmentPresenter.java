/*
 * Routes a viewer's incoming traffic during a paid chat session to a PeiLiaoViewerFragmentView.
 * handleChatMessage sorts group chat messages by numeric id into gift animations, chat lines, mute
 * notices and forced exits. handleSocketMessage decodes Base64 JSON socket frames into line-switch
 * and remote-logout events. deductCoin charges the viewer through HttpAction, updates the cached
 * balance and retries after failures. All three read the current user from App.user, and dialogs
 * and UI-thread work run on the activity passed to the constructor.
 */
package com.calrovel.live.peiliao.presenter;

import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.StartActivity;
import com.calrovel.live.activity.mgr.TCChatRoomMgr;
import com.calrovel.live.activity.mgr.TCLoginMgr;
import com.calrovel.live.application.App;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.GiftAnimationModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.peiliao.avtivity.PeiLiaoBaseActivity;
import com.calrovel.live.peiliao.model.CoinPeilLiaoModel;
import com.calrovel.live.peiliao.viewFeature.PeiLiaoViewerFragmentView;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.string.security.Base64Utils;
import com.calrovel.live.view.CommDialog;
import com.tencent.TIMUserProfile;
import com.telmevik.web.handle.HttpBusinessCallback;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PeiLiaoViewerFragmentPresenter extends PeiLiaoFragmentBasePresenter {

    /**
     * Counts consecutive failed charge requests: onFailure increments it, any success response
     * resets it to 0, and deductCoin checks it against 30 before each attempt.
     */
    int errorCount;
    private PeiLiaoBaseActivity activity;
    /**
     * The same object as the view handed to the superclass, kept with its viewer-specific type so
     * the viewer callbacks can be called without casts.
     */
    private PeiLiaoViewerFragmentView view2;

    public PeiLiaoViewerFragmentPresenter(PeiLiaoBaseActivity activity, PeiLiaoViewerFragmentView peiLiaoFragmentBaseView) {
        super(peiLiaoFragmentBaseView);
        this.activity = activity;
        view2 = peiLiaoFragmentBaseView;
    }

    public void handleChatMessage(int messageId, String data, TIMUserProfile timUserProfile, String senderUid, String auid) {

        // Only messages whose sender is empty or equals auid are handled; any other sender raises
        // the inherited retryCount instead.
        if (senderUid.isEmpty() || senderUid.equals(auid)) {
            // Every message body is parsed as a ChatLineModel up front so cases 260, 278, 269 and
            // 270 can read its fields; case 257 parses the same data again as a
            // GiftAnimationModel.
            ChatLineModel chatLineModel = JsonUtil.getInstance().fromJson(data, ChatLineModel.class);
            switch (messageId) {
                case 257:
                    GiftAnimationModel currentGiftModel = JsonUtil.getInstance().fromJson(data, GiftAnimationModel.class);
                    if (currentGiftModel != null) {
                        // The gift is attributed to the profile identifier that delivered the
                        // message, overriding any uid in the payload.
                        currentGiftModel.setUid(timUserProfile.getIdentifier());
                        view2.onGiftAnimation(currentGiftModel);
                    }
                    break;
                case 260:
                    view2.appendChatLine(chatLineModel);
                    break;

                case 278:

                    try {
                        // The msg field carries its own JSON object with uid, name and isNoSpeek;
                        // getInt throws when isNoSpeek is missing or not a number, and the catch
                        // below then drops the message.
                        JSONObject jsonObject = new JSONObject(chatLineModel.msg);
                        String fuid = jsonObject.optString("uid");
                        String name = jsonObject.optString("name");
                        int isNoSpeek = jsonObject.getInt("isNoSpeek");

                        if (fuid.equals(App.user.uid) && isNoSpeek == 1) {

                        }
                        // Only a value of 1 adds a system chat line of type 10 naming the muted
                        // user; any other value adds nothing.
                        if (isNoSpeek == 1) {
                            view2.addChatMessage(10, String.format("系统消息：用户\"%s\"已被禁言", name), 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 269:
                    // Cases 269 and 270 act only when the message's userId is the current user, so
                    // everyone else in the room sees no change.
                    if (chatLineModel.userId.equals(App.user.uid)) {
                        // The room is left before the dialog opens; confirming then finishes the
                        // view with its message, while cancelling leaves the screen as it is.
                        view2.onLeaveRoom();
                        new CommDialog().show(activity,
                                activity.getString(R.string.dialog_title_tips),
                                activity.getString(R.string.superManager_closeLive), true,
                                R.color.main_red, activity.getString(R.string.dialog_btn_confirm), activity.getString(R.string.dialog_btn_cancel),
                                new CommDialog.Callback() {
                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onConfirm() {
                                        view2.finishWithMessage("陪聊被超管关闭");
                                    }
                                });
                    }
                    break;
                case 270:
                    if (chatLineModel.userId.equals(App.user.uid)) {
                        // Only the one exact msg text listed below triggers the account handling;
                        // any other text in a 270 message is ignored.
                        switch (chatLineModel.msg) {
                            case "封号":
                                view2.onLeaveRoom();
                                new CommDialog().show(activity,
                                        activity.getString(R.string.superManager_Title_tips),
                                        activity.getString(R.string.superManager_Title_link_official), true,
                                        R.color.main_red, activity.getString(R.string.dialog_btn_confirm), activity.getString(R.string.dialog_btn_cancel),
                                        new CommDialog.Callback() {
                                            @Override
                                            public void onCancel() {

                                            }

                                            @Override
                                            public void onConfirm() {
                                                // Confirming tears the session down in this order:
                                                // exit the chat room, log out, delete all cached
                                                // data, start StartActivity, then end the process
                                                // with System.exit.
                                                TCChatRoomMgr.getInstance().exit(false);
                                                TCLoginMgr.getInstance().logout();
                                                CacheDataManager.getInstance().deleteAll();
                                                Intent loginActivity = new Intent(activity, StartActivity.class);
                                                activity.startActivity(loginActivity);
                                                System.exit(0);
                                                App.setUser(null);
                                            }
                                        });
                                break;
                        }
                    }
                    break;

            }
        } else {
            // Messages from other senders are counted, and on the fifth one the group identified
            // by senderUid is quit and the count starts again from 0.
            super.retryCount++;
            if (retryCount >= 5) {
                TCChatRoomMgr.getInstance().quitGroup(senderUid);
                retryCount = 0;
            }
        }
    }

    public void handleSocketMessage(String msg) {
        try {
            // Frames that contain "openlogin|" or are not Base64 are skipped without any callback.
            if (!msg.contains("openlogin|")) {
                if (Base64Utils.isBase64(msg)) {

                    byte[] datas = Base64Utils.decode(msg);
                    // The decoded bytes are read as UTF-8 JSON with a type string and a msgBody
                    // string that itself holds a second JSON object.
                    String str = new String(datas, "UTF-8");
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        String type = jsonObject.optString("type");
                        String status = jsonObject.optString("msgBody");
                        // Only the two types below are handled; unknown types are ignored, and
                        // malformed JSON just prints its exception.
                        switch (type) {
                            case "normal_grabsocket":
                                //是否抢中线路
                                boolean status2 = new JSONObject(status).optBoolean("status");
                                view2.switchSocket(status2);
                                break;
                            case "normal_waplogin":
                                JSONObject jsonObject1 = new JSONObject(status);
                                String uid = jsonObject1.optString("uid");
                                // A waplogin carrying the current user's uid ends the session; any
                                // other uid is ignored.
                                if (uid.equals(App.user.uid)) {
                                    view2.finishWithMessage("对方已下线");
                                }
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 扣费
     */
    public void deductCoin(final String fuid, final String targetUid, final String chatCoin, final String roomId) {
        DebugLogs.info("errorCount---> " + errorCount);
        // Once 30 or more consecutive failures have been counted, the view is asked to finish; the
        // method still goes on to the balance check below.
        if (errorCount >= 30) {
            view2.finishWithMessage("扣费失败！");
        }
        // chatCoin is the price of one charge; Double.valueOf throws NumberFormatException on
        // non-numeric text, and the same holds for the balance parse below.
        double currentVisitorCoin = Double.valueOf(chatCoin);
        // The user is reloaded from the cache so the comparison uses the balance written by the
        // last successful charge.
        App.setUser(CacheDataManager.getInstance().loadUser());

        // With too little balance no request is made: the view gets the current balance and a
        // progress value of -1 instead of a ratio.
        if (Double.valueOf(App.user.coin) < currentVisitorCoin) {//余额不足
            view2.onRechargeResult(App.user.coin);
            view2.onBalanceChanged(-1);
        } else {
            HttpAction.getInstance().queryFlagAuid(fuid, targetUid, roomId, new HttpBusinessCallback() {
                @Override
                public void onSuccess(final String success) {
                    super.onSuccess(success);
                    if (activity != null && !activity.isFinishing()) {
                        // The failure counter is reset on any success response, even when the body
                        // below turns out not to carry a success code.
                        errorCount = 0;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A TypeToken is used so that data is built as a
                                // CoinPeilLiaoModel, which the casts below rely on.
                                CommonParseModel parseModel = (CommonParseModel) JsonUtil.getInstance().fromJson(success, new TypeToken<CommonParseModel<CoinPeilLiaoModel>>() {
                                }.getType());
                                // A parse failure, a non-success code or a finishing activity all
                                // end in finishWithMessage.
                                if (parseModel != null && HttpFunction.isSuccessCode(parseModel.code) && !activity.isFinishing()) {
                                    //扣费成功
                                    String coin = ((CoinPeilLiaoModel) parseModel.data).getCoin_remain();
                                    String nextTimeNeedCharge = ((CoinPeilLiaoModel) parseModel.data).getHowPay();
                                    view2.onRechargeResult(coin);
                                    //更新本地数据库里面的金币数量；
                                    CacheDataManager.getInstance().update("coin", coin, App.user.uid);

                                    float currentGoldProgress = Float.parseFloat(coin);
                                    float progressAll = Float.parseFloat(nextTimeNeedCharge);
                                    // Progress is the remaining balance divided by the next
                                    // charge; for example, coin_remain "50" and howPay "10" give
                                    // 5.0, enough for five more charges of that size. A howPay of
                                    // "0" gives an infinite or NaN ratio under float division.
                                    float result = currentGoldProgress / progressAll;
                                    view2.onBalanceChanged(result);
                                } else {
                                    //扣费失败
                                    view2.finishWithMessage("扣费失败！");
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Map<String, ?> errorResult) {

                    // Failures are retried only while the activity is alive: the counter rises,
                    // the callback's thread waits 2 seconds, and deductCoin runs again with the
                    // same arguments, repeating both its balance check and its request.
                    if (activity != null && !activity.isFinishing()) {
                        errorCount++;
                        try {
                            Thread.sleep(2000);
                            deductCoin(fuid, targetUid, chatCoin, roomId);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}
