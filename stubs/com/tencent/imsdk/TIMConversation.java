package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK (not served): a conversation with a user (C2C) or a group. What
 * is sent here is handed to {@link TIMManager}, which delivers it in this process.
 */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    int unread;
    TIMMessage lastMessage;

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

    public long getUnreadMessageNum() {
        return unread;
    }

    public void setReadMessage() {
        unread = 0;
    }

    public TIMMessage getLastMsg() {
        return lastMessage;
    }

    public void sendMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callBack) {
        TIMManager.getInstance().send(this, message, callBack);
    }
}
