package com.tencent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK (not served): a message, its elements, sender, time and whether
 * its receiver has read it.
 */
public class TIMMessage {
    private final List<TIMElem> elements;
    private static final java.util.concurrent.atomic.AtomicLong IDS = new java.util.concurrent.atomic.AtomicLong();
    private final long id = IDS.incrementAndGet();
    String sender = "";
    long timestamp = System.currentTimeMillis() / 1000;
    boolean read = true;
    TIMConversation conversation;
    /** The message as some callers read a text: msg.getElem(i).getText().getContent(). */
    public final Raw msg = new Raw();

    public TIMMessage() {
        elements = new ArrayList<>();
    }

    /** The copy the receiver keeps: same elements, sender and time, not yet read. */
    TIMMessage(TIMMessage sent) {
        elements = sent.elements;
        sender = sent.sender;
        timestamp = sent.timestamp;
        read = false;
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

    /** Whether the message stands or was deleted. */
    public TIMMessageStatus status() {
        return TIMMessageStatus.SendSucc;
    }

    public long getMsgUniqueId() {
        return id;
    }

    /** The message's id, unique in the process. */
    public String getMsgId() {
        return String.valueOf(id);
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
