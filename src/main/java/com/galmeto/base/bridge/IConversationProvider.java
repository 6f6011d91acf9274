package com.galmeto.base.bridge;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The private-chat module as other modules reach it (route /message/conversation_fragment): the
 * list of conversations, and the count of unread messages as they come.
 */
public interface IConversationProvider extends IProvider {

    interface MessageListener {
        void onUnreadChanged(long unread);
    }

    /** The conversation list, opened from the room of the given id. */
    Fragment requestConverListFragment(String roomId);

    /** Hears the unread count each time a private message arrives; null stops it. */
    void setMessageListener(MessageListener listener);

    /** Reads the conversations again. */
    void refreshMessage();
}
