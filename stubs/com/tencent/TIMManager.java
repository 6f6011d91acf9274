package com.tencent;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent IM SDK (not served): the IM service of this process. A user signs in
 * with the signature the backend gave; each user keeps its own conversations. A message sent in a
 * one-to-one conversation (refused when the peer has the sender on its blacklist) is also kept, unread, in the peer's conversation with the sender, and
 * reaches the message listeners registered in this process as the peer receives it: at once when
 * the peer is the signed-in user, else when the peer next signs in. Group messages go to the one
 * group conversation and are delivered to the listeners at once.
 */
public class TIMManager {
    /** Login error: the signature is missing or has expired. */
    public static final int ERR_SIG_EXPIRED = 6206;

    private static final TIMManager INSTANCE = new TIMManager();
    private final Map<String, Map<String, TIMConversation>> conversations = new ConcurrentHashMap<>();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    /** Each user's one-to-one messages not yet delivered to the listeners. */
    private final Map<String, List<TIMMessage>> undelivered = new ConcurrentHashMap<>();
    private volatile String loginUser = "";

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Starts the process's IM service: no user signed in, no conversations yet. */
    public void init(Context context) {
        conversations.clear();
        undelivered.clear();
        TIMFriendshipManager.getInstance().clear();
        TIMGroupManager.getInstance().clear();
        loginUser = "";
    }

    public void login(String identifier, String userSig, TIMValueCallBack<String> callback) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            callback.onError(ERR_SIG_EXPIRED, "userSig expired");
            return;
        }
        loginUser = identifier;
        callback.onSuccess(identifier);
        deliver(identifier);
    }

    public void logout() {
        loginUser = "";
    }

    /** The signed-in user, "" when none. */
    public String getLoginUser() {
        return loginUser;
    }

    public void disableAutoReport() {
    }

    public void enableReadReceipt() {
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return conversation(type == TIMConversationType.Group ? "" : loginUser, type, peer);
    }

    /** The signed-in user's conversations. */
    public List<TIMConversation> getConversationList() {
        return new ArrayList<>(of(loginUser).values());
    }

    public boolean deleteConversation(TIMConversationType type, String peer) {
        return of(loginUser).remove(type + "/" + peer) != null;
    }

    void send(TIMConversation conversation, TIMMessage message, TIMValueCallBack<TIMMessage> callback) {
        if (loginUser.isEmpty()) {
            callback.onError(ERR_SIG_EXPIRED, "not logged in");
            return;
        }
        if (conversation.getType() == TIMConversationType.C2C
                && TIMFriendshipManager.getInstance().isBlacklisted(conversation.getPeer(), loginUser)) {
            message.status = TIMMessageStatus.SendFail;
            callback.onError(TIMFriendshipManager.ERR_IN_BLACKLIST, "in blacklist");
            return;
        }
        message.sender = loginUser;
        message.read = true;
        message.status = TIMMessageStatus.SendSucc;
        conversation.add(message);
        callback.onSuccess(message);
        if (conversation.getType() == TIMConversationType.C2C) {
            TIMMessage received = new TIMMessage(message);
            conversation(conversation.getPeer(), TIMConversationType.C2C, loginUser).add(received);
            undelivered.computeIfAbsent(conversation.getPeer(), k -> new CopyOnWriteArrayList<>()).add(received);
            deliver(conversation.getPeer());
            return;
        }
        for (TIMMessageListener listener : listeners) {
            listener.onNewMessages(Collections.singletonList(message));
        }
    }

    /** Hands the user's undelivered one-to-one messages to the listeners while the user is signed in. */
    private void deliver(String user) {
        List<TIMMessage> messages = user.equals(loginUser) ? undelivered.remove(user) : null;
        if (messages != null) {
            for (TIMMessageListener listener : listeners) {
                listener.onNewMessages(new ArrayList<>(messages));
            }
        }
    }

    private Map<String, TIMConversation> of(String owner) {
        Map<String, TIMConversation> map = conversations.get(owner);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            conversations.put(owner, map);
        }
        return map;
    }

    private synchronized TIMConversation conversation(String owner, TIMConversationType type, String peer) {
        Map<String, TIMConversation> map = of(owner);
        TIMConversation conversation = map.get(type + "/" + peer);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            map.put(type + "/" + peer, conversation);
        }
        return conversation;
    }
}
