package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Tencent IM SDK (not served). There is no IM service: a message sent by the
 * signed-in user is delivered, on the main thread, to every listener registered in this process
 * (the sender's own included), as the service would deliver it to each member of the group or to
 * the peer. Group members who were silenced (see {@link TIMGroupManager}) are refused with 10017.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    /** The SDK's code for a login without identifier or signature. */
    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_SILENCED = 10017;

    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, TIMConversation> conversations = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile String loginUser = "";

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            main.post(() -> callBack.onError(ERR_INVALID_PARAMETERS, "identifier or userSig is empty"));
            return;
        }
        loginUser = identifier;
        main.post(callBack::onSuccess);
    }

    public void logout() {
        loginUser = "";
    }

    /** The identifier logged in, or "" when none is. */
    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return conversations.computeIfAbsent(type + "/" + peer, k -> new TIMConversation(type, peer));
    }

    /** The conversations with a message, newest first. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation c : conversations.values()) {
            if (c.lastMessage != null) {
                list.add(c);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.lastMessage.seq, a.lastMessage.seq));
        return list;
    }

    void send(TIMConversation conversation, TIMMessage message, TIMValueCallBack<TIMMessage> callBack) {
        String sender = loginUser;
        main.post(() -> {
            if (sender.isEmpty()) {
                callBack.onError(ERR_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (conversation.getType() == TIMConversationType.Group
                    && TIMGroupManager.getInstance().isSilenced(conversation.getPeer(), sender)) {
                callBack.onError(ERR_SILENCED, "silenced in group");
                return;
            }
            message.setSender(sender);
            message.conversation = conversation;
            conversation.lastMessage = message;
            callBack.onSuccess(message);
            deliver(message);
        });
    }

    /** Hands a message to the listeners, as the service does (also used for server notices). */
    public void deliver(TIMMessage message) {
        main.post(() -> {
            TIMConversation c = message.getConversation();
            if (c != null) {
                c.lastMessage = message;
            }
            if (c != null && !message.getSender().equals(loginUser)) {
                c.unread++;
            }
            List<TIMMessage> list = Collections.singletonList(message);
            for (TIMMessageListener listener : listeners) {
                listener.onNewMessages(list);
            }
        });
    }
}
