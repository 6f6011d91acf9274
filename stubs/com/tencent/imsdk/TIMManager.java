package com.tencent.imsdk;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent IM SDK (not served): hands out conversations and delivers the messages
 * sent in this process to the registered listeners.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    void deliver(TIMMessage message) {
        for (TIMMessageListener listener : listeners) {
            listener.onNewMessages(Collections.singletonList(message));
        }
    }
}
