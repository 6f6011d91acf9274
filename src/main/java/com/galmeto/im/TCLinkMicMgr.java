/*
 * Carries link-mic signalling between a viewer and the anchor as one-to-one IM messages. Every
 * outgoing signal goes through send, which wraps a type code and a data string into a JSON body
 * inside a custom element and sends it to the peer's C2C conversation, ignoring the result.
 * Incoming messages reach the message listener only while a TCLinkMicListener is set. It keeps C2C
 * messages from others, has MessageReceiver turn them into IMMessage, and dispatch maps the type
 * code to one listener callback. The single instance holds one listener, so each
 * setLinkMicListener call replaces the previous one.
 */
package com.galmeto.im;

import com.galmeto.im.msg.IMMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Link-mic signalling between a viewer and the anchor, as one-to-one IM messages: request,
 * response (1 accepted, 2 refused, with a JSON reason), push started, and the end from either side.
 */
public class TCLinkMicMgr {
    private static final TCLinkMicMgr INSTANCE = new TCLinkMicMgr();
    /**
     * Type codes that send writes as the body's type field and that dispatch compares with the
     * type of the parsed message.
     */
    static final int REQUEST = 10001;
    static final int RESPONSE = 10002;
    static final int PUSH_STARTED = 10003;
    static final int END_BY_ANCHOR = 10004;
    static final int END_BY_AUDIENCE = 10005;

    public interface TCLinkMicListener {
        void onAnchorEndLinkMic();

        void onAudienceEndLinkMic(String conversationID);

        void onReceiveLinkMicRequest(String conversationID, String userName);

        void onMemberJoin(String conversationID, String userName);

        void onReceiveLinkMicResponse(String conversationID, int responseType, String jsonStr);
    }

    private TCLinkMicListener listener;

    /**
     * setLinkMicListener passes this to TIMManager. It reads listener again for every message, so
     * clearing the listener stops dispatch even in the middle of a batch.
     */
    private final TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> messages) {
            for (TIMMessage message : messages) {
                // Skips this client's own echoes and any group or other non-C2C message, so the
                // room's group traffic never reaches dispatch.
                if (listener == null || message.isSelf() || message.getConversation() == null
                        || message.getConversation().getType() != TIMConversationType.C2C) {
                    continue;
                }
                // A message that no registered parser knows comes back null and is dropped.
                IMMessage im = MessageReceiver.parse(message);
                if (im != null) {
                    dispatch(im);
                }
            }
            return false;
        }
    };

    public static TCLinkMicMgr getInstance() {
        return INSTANCE;
    }

    public void setLinkMicListener(TCLinkMicListener listener) {
        this.listener = listener;
        if (listener != null) {
            TIMManager.getInstance().addMessageListener(messageListener);
        } else {
            TIMManager.getInstance().removeMessageListener(messageListener);
        }
    }

    public void sendLinkMicRequest(String hostId) {
        send(hostId, REQUEST, "");
    }

    /**
     * The response is encoded twice. For example, responseType 1 and jsonStr "{}" give the inner
     * object {"result":1,"data":"{}"}, and its string becomes the data field of the outer body of
     * type 10002. dispatch parses that string back into result and data.
     */
    public void sendLinkMicResponse(String userId, int responseType, String jsonStr) {
        JsonObject json = new JsonObject();
        json.addProperty("result", responseType);
        json.addProperty("data", jsonStr);
        send(userId, RESPONSE, json.toString());
    }

    public void notifyLinkMicPushStarted(String hostId, String userId, String pushUrl) {
        send(hostId, PUSH_STARTED, pushUrl);
    }

    public void endLinkMicByAnchor(String userId) {
        send(userId, END_BY_ANCHOR, "");
    }

    public void endLinkMicByAudience(String hostId, String userId) {
        send(hostId, END_BY_AUDIENCE, "");
    }

    private void dispatch(IMMessage im) {
        JsonObject json = JsonParser.parseString(im.getData()).getAsJsonObject();
        // The data field is read as a string and defaults to empty when the body has none. A body
        // that is not a JSON object makes JsonParser or getAsJsonObject throw out of
        // onNewMessages.
        String data = json.has("data") ? json.get("data").getAsString() : "";
        switch (im.getType()) {
            case REQUEST:
                // The sender's id becomes the conversation id, and the data string is handed on as
                // userName.
                listener.onReceiveLinkMicRequest(im.getSender(), data);
                break;
            case RESPONSE:
                JsonObject response = JsonParser.parseString(data).getAsJsonObject();
                listener.onReceiveLinkMicResponse(im.getSender(), response.get("result").getAsInt(),
                        response.get("data").getAsString());
                break;
            case PUSH_STARTED:
                listener.onMemberJoin(im.getSender(), data);
                break;
            case END_BY_ANCHOR:
                listener.onAnchorEndLinkMic();
                break;
            case END_BY_AUDIENCE:
                listener.onAudienceEndLinkMic(im.getSender());
                break;
            default:
                break;
        }
    }

    /**
     * The peer id names the C2C conversation. The data string is stored as it is, so a JSON
     * payload stays a quoted string inside the body and the receiver must parse it again.
     */
    private void send(String peer, int type, String data) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        json.addProperty("data", data);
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
                    public void onSuccess(TIMMessage timMessage) {
                    }
                });
    }
}
