/*
 * Carries peiliao signalling between two users as one-to-one IM text messages. Each public send
 * method builds a small param JSON and hands it to sendCustomMessage. That method wraps it through
 * sendPeiLiaoMessage in an envelope with the sender's uid and nickname, and sendToConversation
 * posts it to the C2C conversation with a callback that only logs or shows a toast. In the other
 * direction, the single shared instance registers itself as an IM message listener when it is
 * built. onNewMessages then decodes incoming envelopes and routes each command code to the one
 * TCPeiLiaoListener set through setListener, so both peers must use the same command codes and
 * param keys for a round trip to work.
 */
package com.calrovel.live.peiliao.mgr;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.calrovel.live.activity.mgr.TCIMInitMgr;
import com.calrovel.live.application.App;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.ToastUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 陪聊的管理器
 *
 */

public class TCPeiLiaoMgr implements TIMMessageListener {

    /**
     * Created eagerly, so the constructor's listener registration happens when the class is first
     * used, before any setListener call; messages arriving while no listener is set are ignored by
     * onNewMessages.
     */
    private static TCPeiLiaoMgr instance = new TCPeiLiaoMgr();

    private TIMManager timManager;   //腾讯云通信的管理类
    /**
     * Only one listener is held: setListener replaces the previous one, and passing null makes
     * onNewMessages skip every message.
     */
    private TCPeiLiaoListener listener;
    private TCPeiLiaoMgr() {
        timManager = TIMManager.getInstance();
        timManager.addMessageListener(this);
    }

    public static TCPeiLiaoMgr getInstance() {
        return instance;
    }


    /**
     * Checked on the receiving side when a request arrives; on older devices the request is
     * answered with an automatic reject instead of reaching the listener.
     */
    public static boolean isSdkSupported(){
        // Android 4.3 (API 18) 及以上设备才支持陪聊
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public void setListener(TCPeiLiaoListener listener) {
        this.listener = listener;
    }

    /**
     * 发送陪聊邀请
     *
     * @param userId
     * @param isLiver
     */
    public void sendPeiLiaoRequest(String userId, boolean isLiver) {
        try {
            JSONObject re = new JSONObject();
            // The receiver reads this key back with optBoolean and passes it to onPeiLiaoRequest,
            // or on an unsupported device uses it as the role flag of the automatic reject.
            re.put("isLiver", isLiver);
            sendCustomMessage(userId, COMMAND_REQUEST, re.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 取消陪聊请求
     *
     * @param userId
     */
    public void sendCancelPeiLiaoRequest(String userId) {
        // Cancel and the two signals near the constants send an empty param, which the receiver
        // never parses for these commands.
        sendCustomMessage(userId, COMMAND_CANCEL, "");
    }


    /**
     * 接受陪聊
     *
     * @param userId
     */
    public void sendAcceptPeiLiao(String userId, String railFlag) {
        try {
            JSONObject re = new JSONObject();
            // Sent under the key flagId; the receiver reads it back and passes it to
            // onAcceptPeiLiao as uip, or passes an empty string when param is empty.
            re.put("flagId", railFlag);
            sendCustomMessage(userId, COMMAND_ACCEPTED, re.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 拒绝陪聊
     *
     * @param userId
     * @param railFlag 拒绝原因
     */
    public void sendRejectPeiLiao(String userId, String railFlag, final boolean peilia_role) {
        try {
            JSONObject re = new JSONObject();
            re.put("reason", railFlag);
            sendCustomMessage(userId, COMMAND_REJECT, re.toString());
            // Runs right after the send is started, whether or not the send succeeds. The uid
            // order depends on peilia_role: with true the own uid goes first and userId second,
            // with false the order is reversed. The last three arguments are false, the role flag
            // itself and null.
            HttpAction.getInstance().setAgentFlag(peilia_role ? App.userInfo.uid : userId, peilia_role ? userId : App.userInfo.uid, false, peilia_role, null);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 观众端结束陪聊
     *
     * @param userId
     */
    public void sendViewerEndChat(String userId, String reason) {
        DebugLogs.log("观众发送结束陪聊消息");
        try {
            JSONObject re = new JSONObject();
            re.put("reason", reason);
            sendCustomMessage(userId, COMMAND_VIEWER_END_CHAT, re.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 主播端结束陪聊
     *
     * @param userId
     * @param ficiId  结束原因
     */
    public void sendLiverEndChat(String userId, String ficiId) {
        try {
            JSONObject re = new JSONObject();
            re.put("reason", ficiId);
            sendCustomMessage(userId, COMMAND_LIVER_END_CHAT, re.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    //发送创建群聊消息
    public void sendRoomGroupCreated(String userId) {
        sendCustomMessage(userId, COMMAND_ROOM_GROUP_CREATED, "");
    }

    // 通知开始计费
    public void sendStartAccounting(String userId) {
        sendCustomMessage(userId, COMMAND_START_ACCOUNTING, "");
    }


    /**
     * These codes travel as userAction in the envelope, and onNewMessages compares against the
     * same constants, so a code changed on one side alone breaks the exchange. None equals the
     * value MessageUtil treats as silent, which is filtered out before dispatch.
     */
    private static final int COMMAND_REQUEST = 10007;                       // 陪聊请求
    private static final int COMMAND_ACCEPTED = 10008;                      // 同意陪聊
    private static final int COMMAND_REJECT = 10009;                        // 拒绝陪聊
    private static final int COMMAND_LIVER_END_CHAT = 10010;                // 主播主动结束
    private static final int COMMAND_VIEWER_END_CHAT = 10011;               // 观众主动结束
    private static final int COMMAND_CANCEL = 10012;                        // 取消
    private static final int COMMAND_ROOM_GROUP_CREATED = 10017;            // 群组已创建
    private static final int COMMAND_START_ACCOUNTING = 10020;              // 开始计费


    // 发送陪聊信令一律使用的方法
    private void sendCustomMessage(String userId, int cmd, String data) {
        // The anonymous callback uses cmd and userId only for logging. Failures reach the user by
        // toast but are not reported to the caller or the listener.
        sendPeiLiaoMessage(userId, cmd, data, new TIMValueCallBack() {
            @Override
            public void onSuccess(Object o) {
                onSendSuccess((TIMMessage) o);
            }

            @Override
            public void onError(int i, String s) {
                // The first error code also re-initialises the IM layer through TCIMInitMgr before
                // its toast; any code not matched by the two branches gets the generic retry
                // toast.
                if (i == 6013) {
                    // 通信失败, 重新初始化IM
                    TCIMInitMgr.init(App.getInstance().getApplicationContext(),true);
                    ToastUtils.show(App.getContext(), "消息发送失败,请重启App");
                } else if (i == 6200) {
                    ToastUtils.show(App.getContext(), "网络异常,请检查网络");
                } else {
                    ToastUtils.show(App.getContext(), "消息发送异常,请重试");
                }
                Log.e("x.j", "发送陪聊消息失败, cmd = " + cmd + " toUserId = " + userId + "msg-->" + i + ":" + s);
            }

            public void onSendSuccess(TIMMessage message) {
                Log.d("x.j", "发送陪聊消息成功, cmd = " + cmd + " toUserId = " + userId);
            }
        });
    }


    /**
     * 发送陪聊自定义消息
     *
     * @param userId    接收者用户Id
     * @param userAction 自定义的消息类型
     * @param param     附带的参数
     */
    private void sendPeiLiaoMessage(String userId, int userAction, String param, TIMValueCallBack<TIMMessage> callBack) {

        // The envelope holds userAction, the sender's uid and nickname, and param as a string, so
        // param is JSON text nested inside JSON. For example, sendPeiLiaoRequest with isLiver true
        // sends a param string holding {"isLiver":true}. A JSONException here is only printed, and
        // the message is still sent with whatever keys were set.
        JSONObject object = new JSONObject();
        try {
            object.put("userAction", userAction);
            // App.userInfo must be set before any send, because uid and nickname are read from it
            // directly.
            object.put("userId", App.userInfo.uid);
            object.put("nickName", App.userInfo.nickname);
            object.put("param", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TIMTextElem elem = new TIMTextElem();
        elem.setText(object.toString());

        Log.d("x.j", "发送陪聊消息--> " + object.toString());

        //将elem添加到消息
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);

        sendToConversation(userId, msg, callBack);

    }


    private void sendToConversation(String userId, final TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        //获取单聊会话
        TIMConversation conversation = timManager.getConversation(TIMConversationType.C2C, userId);
        if (conversation != null) {
            conversation.sendOnlineMessage(msg, callBack);
        } else {
            Log.e("x.j", "TIMManager GetConversation failed");
        }
    }


    // 消息回调中心
    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        // Without a listener the whole batch is skipped; this method returns false in every case.
        if (listener == null) {
            return false;
        }
        // The list is walked from its last entry back to its first.
        for (int i = list.size() - 1; i >= 0; i--) {
            final TIMMessage msg = list.get(i);

            TIMConversation timConversation = msg.getConversation();
            // 单聊
            TIMConversationType tt = timConversation.getType();

            if (tt.equals(TIMConversationType.C2C)) {
                for (int j = 0; j < msg.getElementCount(); ++j) {
                    if (msg.getElement(j) != null) {
                        TIMElem ee = msg.getElement(j);
                        TIMElemType type = ee.getType();

                        // 过滤自己，过滤不识别的消息
                        if (msg.getSender().equals(App.userInfo.uid) || type != TIMElemType.Text) {
                            continue;
                        }

                        //文本类型,
                        TIMTextElem elem = (TIMTextElem) ee;
                        String text = elem.getText();

                        // 跳过不可见消息
                        if (MessageUtil.isSilentMessage(text)) {
                            continue;
                        }
                        DebugLogs.log("陪聊消息或连麦 收到的：" + text);
                        try {
                            // A payload that is not a JSON object fails this cast. Any exception
                            // in the block, including a malformed param, is swallowed, so the
                            // element is dropped without a callback.
                            JSONObject e = (JSONObject) (new JSONTokener(text)).nextValue();
                            int userAction = e.optInt("userAction");

                            // The sender id comes from the IM message itself, not from the
                            // envelope's userId field.
                            String UserId = msg.getSender();
                            String nickName = e.optString("nickName");
                            String param = e.optString("param");
                            // The conversation is marked read before dispatch, even when the
                            // command code matches no branch.
                            msg.getConversation().setReadMessage();

                            if (COMMAND_REQUEST == userAction) {
                                // Unlike the branches below, param is parsed here without an empty
                                // check; an empty param makes nextValue throw, and the catch drops
                                // the request.
                                JSONObject peiliaoJson = (JSONObject) (new JSONTokener(param).nextValue());
                                if (isSdkSupported()) {
                                    //如果设备支持陪聊
                                    listener.onPeiLiaoRequest(UserId, nickName, peiliaoJson.optBoolean("isLiver"));
                                } else { //不支持 程序自动回复拒绝
                                    sendRejectPeiLiao(UserId, "对方设备不支持陪聊", peiliaoJson.optBoolean("isLiver"));
                                }
                            } else if (COMMAND_CANCEL == userAction) {
                                listener.onCancelPeiLiaoRequest(UserId);
                            } else if (COMMAND_ACCEPTED == userAction) {
                                // Each of these branches starts from an empty string, and
                                // optString yields an empty string for a missing key, so a missing
                                // param or key reaches the listener as empty text rather than
                                // null.
                                String uip = "";
                                if (!TextUtils.isEmpty(param)) {
                                    JSONObject peiliaoJson = (JSONObject) (new JSONTokener(param).nextValue());
                                    uip = peiliaoJson.optString("flagId");
                                }
                                listener.onAcceptPeiLiao(UserId, uip, nickName);
                            } else if (COMMAND_REJECT == userAction) {
                                String uip = "";
                                if (!TextUtils.isEmpty(param)) {
                                    JSONObject peiliaoJson = (JSONObject) (new JSONTokener(param).nextValue());
                                    uip = peiliaoJson.optString("reason");
                                }
                                listener.onRejectPeiLiao(UserId, uip);
                            } else if (COMMAND_LIVER_END_CHAT == userAction) {   //主播端 发送结束陪聊的动作
                                String uip = "";
                                if (!TextUtils.isEmpty(param)) {
                                    JSONObject peiliaoJson = (JSONObject) (new JSONTokener(param).nextValue());
                                    uip = peiliaoJson.optString("reason");
                                }
                                listener.onLiverEndChat(UserId, uip);
                            } else if (COMMAND_VIEWER_END_CHAT == userAction) {  //观众端 发送结束陪聊的动作
                                String uip = "";
                                if (!TextUtils.isEmpty(param)) {
                                    JSONObject peiliaoJson = (JSONObject) (new JSONTokener(param).nextValue());
                                    uip = peiliaoJson.optString("reason");
                                }
                                listener.onViewerEndChat(UserId, uip);
                            } else if (COMMAND_ROOM_GROUP_CREATED == userAction) {
                                // The argument passed here is the sender's user id, which the
                                // listener declares as groupId.
                                listener.onRoomGroupCreated(UserId);
                            } else if (COMMAND_START_ACCOUNTING == userAction) {
                                listener.onStartAccounting();
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Implemented by the UI side and registered with setListener. Each method is called for
     * exactly one command code, with uip or reason already extracted from param.
     */
    public interface TCPeiLiaoListener {

        void onPeiLiaoRequest(String userId, String userName, boolean isLiver);             // 收到陪聊请求

        void onCancelPeiLiaoRequest(String userId);                                         // 取消陪聊请求

        void onAcceptPeiLiao(String userId, String uip, String nickname);   // 接受陪聊邀请

        void onRejectPeiLiao(String userId, String reason);                                         // 拒绝陪聊邀请

        void onLiverEndChat(String userId, String reason);

        void onViewerEndChat(String userId, String reason);

        void onRoomGroupCreated(String groupId);

        void onStartAccounting();
    }

}
