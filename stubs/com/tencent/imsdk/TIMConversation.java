package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK (not served): a conversation with a user or a group. A sent
 * message is handed to the message listeners of this process, as the IM service would deliver it.
 */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callBack) {
        TIMManager.getInstance().deliver(message);
        if (callBack != null) {
            callBack.onSuccess(message);
        }
    }
}
