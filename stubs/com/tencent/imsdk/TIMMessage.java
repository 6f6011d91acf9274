package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK (not served): a message: its elements and its sender.
 */
public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private String sender = "";
    private final long timestamp = System.currentTimeMillis() / 1000;
    private static long nextSeq;
    final long seq;
    TIMConversation conversation;

    public TIMMessage() {
        synchronized (TIMMessage.class) {
            seq = ++nextSeq;
        }
    }

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** Puts a message made by the service (a group notice) into a conversation. */
    public void setConversation(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public boolean isSelf() {
        return sender.equals(TIMManager.getInstance().getLoginUser());
    }

    public long timestamp() {
        return timestamp;
    }
}
