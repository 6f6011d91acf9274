package com.calrovel.live.activity.mgr;

import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in user's one-to-one chats on the IM service: the conversations, the peers'
 * profiles, and the screens told of each new one-to-one message.
 */
public class TCPrivateChatMgr implements TIMMessageListener {
    private static final TCPrivateChatMgr INSTANCE = new TCPrivateChatMgr();
    private final List<C2CListener> c2cListeners = new CopyOnWriteArrayList<>();

    /** Told of each new one-to-one message. */
    public interface C2CListener {
        void onNewMessage(TIMMessage message);
    }

    /** Given a peer's profile. */
    public interface UserProfileListener {
        void onProfileLoaded(TIMUserProfile profile);
    }

    private TCPrivateChatMgr() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public static TCPrivateChatMgr getInstance() {
        return INSTANCE;
    }

    public void addC2CListener(C2CListener listener) {
        c2cListeners.add(listener);
    }

    public void removeC2CListener(C2CListener listener) {
        c2cListeners.remove(listener);
    }

    /** The one-to-one conversations. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            if (conversation.getType() == TIMConversationType.C2C) {
                list.add(conversation);
            }
        }
        return list;
    }

    /** The conversation with the peer, null when there is none yet. */
    public TIMConversation getConversation(String peer) {
        for (TIMConversation conversation : getConversationList()) {
            if (conversation.getPeer().equals(peer)) {
                return conversation;
            }
        }
        return null;
    }

    /** The unread messages of all one-to-one conversations. */
    public long getUnreadCount() {
        long unread = 0;
        for (TIMConversation conversation : getConversationList()) {
            unread += conversation.getUnreadMessageNum();
        }
        return unread;
    }

    public void addFriend(String peer, TIMValueCallBack<List<TIMFriendResult>> callback) {
        TIMFriendshipManager.getInstance().addFriend(peer, callback);
    }

    public void getUserProfile(String peer, final UserProfileListener listener) {
        TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(peer),
                new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> profiles) {
                        listener.onProfileLoaded(profiles.get(0));
                    }
                });
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> messages) {
        for (TIMMessage message : messages) {
            if (message.getConversation().getType() == TIMConversationType.C2C) {
                for (C2CListener listener : c2cListeners) {
                    listener.onNewMessage(message);
                }
            }
        }
        return false;
    }
}
