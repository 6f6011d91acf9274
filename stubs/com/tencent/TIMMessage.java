package com.tencent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Tencent IM SDK (not served): a message, its elements, sender, time, sending
 * status and whether its receiver has read it.
 */
public class TIMMessage {
    private static final AtomicLong IDS = new AtomicLong();
    private final List<TIMElem> elements;
    private final long uniqueId;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    String sender = "";
    long timestamp = System.currentTimeMillis() / 1000;
    boolean read = true;
    TIMConversation conversation;
    /** The message as some callers read a text: msg.getElem(i).getText().getContent(). */
    public final Raw msg = new Raw();

    public TIMMessage() {
        elements = new ArrayList<>();
        uniqueId = IDS.incrementAndGet();
    }

    /** The copy the receiver keeps: same elements, sender and time, not yet read. */
    TIMMessage(TIMMessage sent) {
        elements = sent.elements;
        sender = sent.sender;
        timestamp = sent.timestamp;
        read = false;
        uniqueId = sent.uniqueId;
        status = sent.status;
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

    public boolean isSelf() {
        return sender.equals(TIMManager.getInstance().getLoginUser());
    }

    public boolean isRead() {
        return read;
    }

    public long timestamp() {
        return timestamp;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    /** The message's id, unique in the process. */
    public String getMsgId() {
        return String.valueOf(uniqueId);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** The raw form of a message. */
    public class Raw {
        public RawElem getElem(long index) {
            return new RawElem(elements.get((int) index));
        }
    }

    /** A raw element: its text content as bytes (empty for other kinds). */
    public static class RawElem {
        private final TIMElem elem;

        RawElem(TIMElem elem) {
            this.elem = elem;
        }

        public RawElem getText() {
            return this;
        }

        public byte[] getContent() {
            return elem instanceof TIMTextElem ? ((TIMTextElem) elem).getText().getBytes(StandardCharsets.UTF_8) : new byte[0];
        }
    }
}
