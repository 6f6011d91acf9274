package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK (not served): one user's conversation with a peer (a user or a
 * group) and its messages, oldest first.
 */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();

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

    public synchronized long getUnreadMessageNum() {
        long unread = 0;
        for (TIMMessage message : messages) {
            if (!message.read) {
                unread++;
            }
        }
        return unread;
    }

    public synchronized void setReadMessage() {
        for (TIMMessage message : messages) {
            message.read = true;
        }
    }

    /** Up to count messages, newest first. */
    public synchronized List<TIMMessage> getLastMsgs(long count) {
        List<TIMMessage> last = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0 && last.size() < count; i--) {
            last.add(messages.get(i));
        }
        return last;
    }

    /**
     * Up to count messages older than the given one (all when it is null), newest first; as with
     * the SDK, the answer comes later on the main thread.
     */
    public void getMessage(int count, TIMMessage older, TIMValueCallBack<List<TIMMessage>> callback) {
        List<TIMMessage> page = new ArrayList<>();
        synchronized (this) {
            int end = older == null ? messages.size() : messages.indexOf(older);
            for (int i = end - 1; i >= 0 && page.size() < count; i--) {
                page.add(messages.get(i));
            }
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onSuccess(page));
    }

    /** Sends the message as the signed-in user; see {@link TIMManager#send}. */
    public void sendMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callback) {
        TIMManager.getInstance().send(this, message, callback);
    }

    /** An online message (a call signal): sent like any other message. */
    public void sendOnlineMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callback) {
        sendMessage(message, callback);
    }

    synchronized void add(TIMMessage message) {
        message.conversation = this;
        messages.add(message);
    }
}
