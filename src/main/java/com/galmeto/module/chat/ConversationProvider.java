/*
 * Serves the private-chat module through ARouter: it hands out the conversation list fragment and
 * reports the total C2C unread count. Setting a MessageListener subscribes one IM message
 * listener. Each batch of new messages then recomputes the unread count for that listener and
 * refreshes the fragment handed out last. Passing null unsubscribes.
 */
package com.galmeto.module.chat;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galmeto.base.bridge.IConversationProvider;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessageListener;

/**
 * The private-chat module's provider: the IM conversation list, and the unread count.
 */
@Route(path = "/message/conversation_fragment")
public class ConversationProvider implements IConversationProvider {
    private MessageListener listener;
    private ConversationListFragment fragment;

    /**
     * Returning false lets the IM pass the same messages on to its other listeners.
     */
    private final TIMMessageListener imListener = messages -> {
        if (listener != null) {
            listener.onUnreadChanged(unread());
        }
        refreshMessage();
        return false;
    };

    @Override
    public void init(Context context) {
    }

    /**
     * Sums unread counts of C2C conversations only: two chats with 2 and 5 unread plus a group
     * with 9 give 7; no conversations give 0.
     */
    static long unread() {
        long count = 0;
        for (TIMConversation c : TIMManager.getInstance().getConversationList()) {
            if (c.getType() == TIMConversationType.C2C) {
                count += c.getUnreadMessageNum();
            }
        }
        return count;
    }

    @Override
    public Fragment requestConverListFragment(String roomId) {
        // Each call makes a new fragment and replaces the one refreshMessage updates.
        fragment = new ConversationListFragment();
        return fragment;
    }

    @Override
    public void setMessageListener(MessageListener listener) {
        this.listener = listener;
        // The IM listener is a single field, so subscribing and unsubscribing always concern the
        // same object; a null listener is the only way to unsubscribe.
        if (listener != null) {
            TIMManager.getInstance().addMessageListener(imListener);
        } else {
            TIMManager.getInstance().removeMessageListener(imListener);
        }
    }

    @Override
    public void refreshMessage() {
        if (fragment != null) {
            fragment.refresh();
        }
    }
}
