/*
 * Routes incoming chat-room and IM messages for the host side of a one-to-one chat call to a
 * PeiLiaoLiverFragmentView. handleRoomMessage drops messages from other groups and parses the JSON
 * payload into a ChatLineModel. It then switches on a numeric type to end the call and show
 * dialogs, play gift animations, append chat lines or announce mutes. handleImMessage takes Base64
 * text, decodes it as UTF-8 JSON and switches on its string "type" field for forced-offline,
 * logout and socket-status notices. Only the room path uses the inherited retryCount.
 */
package com.calrovel.live.peiliao.presenter;

import android.content.Intent;

import com.calrovel.live.R;
import com.calrovel.live.activity.StartActivity;
import com.calrovel.live.activity.mgr.TCChatRoomMgr;
import com.calrovel.live.activity.mgr.TCLoginMgr;
import com.calrovel.live.application.App;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.GiftAnimationModel;
import com.calrovel.live.peiliao.avtivity.PeiLiaoBaseActivity;
import com.calrovel.live.peiliao.viewFeature.PeiLiaoLiverFragmentView;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.string.security.Base64Utils;
import com.calrovel.live.view.CommDialog;
import com.tencent.TIMUserProfile;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PeiLiaoLiverFragmentPresenter extends PeiLiaoFragmentBasePresenter{
    private PeiLiaoLiverFragmentView liverView;
    private PeiLiaoBaseActivity activity;
    /**
     * The activity is kept for dialogs and string resources. The view is stored both in the base
     * field and in a typed field, so that host-specific callbacks can be called.
     */
    public PeiLiaoLiverFragmentPresenter(PeiLiaoBaseActivity ac, PeiLiaoLiverFragmentView view) {
        super(view);
        activity = ac;
        liverView = view;
    }

    /**
     * fromId is the group the message came from and currentId is this room. An empty fromId passes
     * the filter, which is how system messages reach the switch, and any other mismatch is
     * dropped.
     */
    public void handleRoomMessage(int type, String msg, TIMUserProfile data, String fromId, String currentId){
        //除了系统消息，过滤不是本房间消息
        if (!fromId.isEmpty() && !fromId.equals(currentId)){
            // Stray messages from other groups are counted. When retryCount reaches 5, the group
            // of that fifth message is quit and the count restarts, so messages one to four are
            // just ignored. The one counter covers all foreign groups together.
            retryCount ++;
            if (retryCount >= 5){
                TCChatRoomMgr.getInstance().quitGroup(fromId);
                retryCount = 0;
            }
            return ;
        }
        //聊天消息
        ChatLineModel model = JsonUtil.getInstance().fromJson(msg, ChatLineModel.class);
        switch (type) {
            case 269://通知房间人员 房间解散
                // This only acts when the notice names the current user. The call is ended before
                // the dialog appears, so it stops even if the dialog is dismissed, and confirming
                // reports the close reason through onConsume.
                if (model.userId.equals(App.currentUser.uid)){
                    liverView.onCallEnd();
                    new CommDialog().show(
                            activity, activity.getString(R.string.dialog_title_tips),
                            activity.getString(R.string.superManager_closeLive),
                            true, R.color.main_red, activity.getString(R.string.dialog_btn_confirm),
                            activity.getString(R.string.dialog_btn_cancel),
                            new CommDialog.Callback() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onConfirm() {
                                    liverView.onConsume(true, "陪聊被超管关闭");
                                }
                            });
                }
                break;
            case 270://账号被封
                if (model.userId.equals(App.currentUser.uid)){
                    // Only the "封号" text is handled; any other text in a type-270 notice for this
                    // user does nothing.
                    switch (model.msg){
                        case "封号":
                            liverView.onCallEnd();
                            new CommDialog().show(
                                    activity, activity.getString(R.string.superManager_Title_tips),
                                    activity.getString(R.string.superManager_Title_link_official),
                                    true, R.color.main_red, activity.getString(R.string.dialog_btn_confirm),
                                    activity.getString(R.string.dialog_btn_cancel),
                                    new CommDialog.Callback() {
                                        @Override
                                        public void onCancel() {

                                        }

                                        @Override
                                        public void onConfirm() {
                                            // On confirm, the session is torn down in this order:
                                            // leave the chat room, log out, wipe cached data,
                                            // launch StartActivity and end the process.
                                            TCChatRoomMgr.getInstance().exit(false);
                                            TCLoginMgr.getInstance().logout();
                                            CacheDataManager.getInstance().deleteAll();
                                            Intent intent = new Intent(activity, StartActivity.class);
                                            activity.startActivity(intent);
                                            System.exit(0);
                                            App.setUser(null);
                                        }
                                    });
                            break;
                    }
                }
                break;

            case 257://通知房间人员 礼物
                GiftAnimationModel GiftModelTemp = JsonUtil.getInstance().fromJson(msg,
                        GiftAnimationModel.class);
                if (GiftModelTemp != null) {
                    // The sender id is taken from the TIM profile rather than from the JSON, so
                    // data must be non-null for gift messages.
                    GiftModelTemp.setUid(data.getIdentifier());
                    //礼物动画
                    liverView.onGiftAnimation(GiftModelTemp);
                }
                break;
            //聊天消息
            case 260:
                liverView.appendChatLine(model);
                break;
            //用户被禁言了
            case 278:
                JSONObject obj = null;
                try {
                    // model.msg carries a second JSON object. getInt throws when isNoSpeek is
                    // missing or not numeric, which skips the notice through the catch, while
                    // optString yields "" for a missing uid or name.
                    obj = new JSONObject(model.msg);
                    String uid = obj.optString("uid");
                    int isNoSpeek = obj.getInt("isNoSpeek");
                    String name = obj.optString("name");
                    if (uid.equals(App.currentUser.uid) && isNoSpeek == 1){}
                    // The notice is shown to everyone in the room when isNoSpeek is 1. For
                    // example, name A produces a system line with A in quotes.
                    if (isNoSpeek == 1) {
                        liverView.addChatMessage(10, String.format("系统消息：用户\"%s\"已被禁言",name), 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public void handleImMessage(String data){
        try {
            // Text containing "openlogin|" is dropped before decoding, and so is anything that
            // Base64Utils does not accept as Base64.
            if (data.contains("openlogin|")){
                return ;
            }
            if (!Base64Utils.isBase64(data)) {
                return;
            }
            byte[] base64data = Base64Utils.decode(data);
            // Java requires every platform to support UTF-8, so this decode does not reach the
            // UnsupportedEncodingException catch.
            String realMsg = new String(base64data, "UTF-8");
            try {
                DebugLogs.log("陪聊主播间收到的消息："+realMsg);
                JSONObject obj = new JSONObject(realMsg);
                // optString returns "" when a field is missing, so a message without a type falls
                // to default and does nothing.
                String type = obj.optString("type");
                String msgBody = obj.optString("msgBody");
                switch (type){
                    case "normal_forceOffline"://被强制下线
                        // msgBody is itself a JSON string. A malformed body throws JSONException,
                        // which is caught below and skips the rest of that case.
                        JSONObject msgBodyObj = new JSONObject(msgBody);
                        String uid = msgBodyObj.optString("uid");
                        String contents = msgBodyObj.optString("contents");
                        // The toast appears for any recipient, but the call only ends when the
                        // notice's uid is the current user.
                        ToastUtils.show(App.getInstance().getApplicationContext(), contents);
                        if (uid.equals(App.currentUser.uid)){
                            liverView.onCallEnd();
                        }
                        break;
                    case "normal_waplogin"://对方下线
                        JSONObject obj_1 = new JSONObject(msgBody);
                        String loginuid = obj_1.optString("uid");
                        // onConsume is reported only when the uid in the body equals the current
                        // user's uid.
                        if (loginuid.equals(App.currentUser.uid)){
                            liverView.onConsume(true, "对方已下线");
                        }
                        break;
                    case "normal_grabsocket"://被抢
                        JSONObject msgBodyObj2 = new JSONObject(msgBody);
                        // optBoolean gives false when status is absent, so such a notice marks the
                        // socket as disconnected.
                        boolean contents2 = msgBodyObj2.optBoolean("status");
                        liverView.setSocketConnected(contents2);
                        break;
                    default:

                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
