package com.calrovel.live.activity.mgr;

import com.calrovel.live.application.App;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMValueCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Link-mic between a viewer and the anchor over one-to-one IM messages: the viewer's request, the
 * anchor's answer (1 accepted, 2 refused with a reason), the viewer's joining with its play URL,
 * its leaving, and the anchor hanging up. Each is a custom element {"linkmic": kind, "msg": text};
 * those sent to the signed-in user go to the listener.
 */
public class TCLinkMicMgr implements TIMMessageListener {
    private static final String REQUEST = "request";
    private static final String RESPONSE = "response";
    private static final String JOIN = "join";
    private static final String EXIT = "exit";
    private static final String KICK = "kick";
    private static final TCLinkMicMgr INSTANCE = new TCLinkMicMgr();
    private TCLinkMicListener listener;

    /** What a party hears of the link. */
    public interface TCLinkMicListener {
        void onReceiveLinkMicRequest(String fromId, String message);

        void onReceiveLinkMicResponse(String fromId, int result, String message);

        void onMemberJoin(String userId, String playUrl);

        void onMemberExit(String userId);

        void onHangUp();
    }

    private TCLinkMicMgr() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public static TCLinkMicMgr getInstance() {
        return INSTANCE;
    }

    public void setLinkMicListener(TCLinkMicListener listener) {
        this.listener = listener;
    }

    public void sendLinkMicRequest(String hostUid) {
        send(hostUid, REQUEST, 0, "");
    }

    /** The anchor's answer: 1 with a non-empty text accepts, 2 refuses with {"reason": ...}. */
    public void sendLinkMicResponse(String uid, int result, String message) {
        send(uid, RESPONSE, result, message);
    }

    public void sendMemberJoinMessage(String hostUid, String uid, String playUrl) {
        send(hostUid, JOIN, 0, playUrl);
    }

    public void sendMemberExitMessage(String hostUid, String uid) {
        send(hostUid, EXIT, 0, "");
    }

    public void kickOutLinkMic(String uid) {
        if (uid != null && !uid.isEmpty()) {
            send(uid, KICK, 0, "");
        }
    }

    private void send(String peer, String kind, int result, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("linkmic", kind);
            json.put("result", result);
            json.put("msg", msg == null ? "" : msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.toString().getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer).sendMessage(message,
                new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(TIMMessage sent) {
                    }
                });
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> messages) {
        for (TIMMessage message : messages) {
            TCLinkMicListener target = listener;
            if (target == null || App.user == null || message.getConversation() == null
                    || message.getConversation().getType() != TIMConversationType.C2C
                    || message.isSelf()
                    || !(message.getElementCount() > 0 && message.getElement(0) instanceof TIMCustomElem)) {
                continue;
            }
            try {
                JSONObject json = new JSONObject(new String(((TIMCustomElem) message.getElement(0)).getData(), StandardCharsets.UTF_8));
                String from = message.getSender();
                String msg = json.optString("msg");
                switch (json.optString("linkmic")) {
                    case REQUEST:
                        target.onReceiveLinkMicRequest(from, msg);
                        break;
                    case RESPONSE:
                        int result = json.optInt("result");
                        target.onReceiveLinkMicResponse(from, result, result == 2 ? new JSONObject(msg).optString("reason") : msg);
                        break;
                    case JOIN:
                        target.onMemberJoin(from, msg);
                        break;
                    case EXIT:
                        target.onMemberExit(from);
                        break;
                    case KICK:
                        target.onHangUp();
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                // not a link-mic message
            }
        }
        return false;
    }
}
