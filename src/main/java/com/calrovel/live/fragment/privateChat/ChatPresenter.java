/*
 * Drives one one-to-one conversation, with the peer given at construction, between the messaging
 * SDK and a ChatView. History is fetched in pages of 20 and handed to chatView.showMessages, and
 * loadingMessages keeps only one fetch in flight. Each send first goes through ensureFriend, which
 * checks or creates a friend relation with the peer and caches the outcome in isFriend. start,
 * stop and each successful send mark the conversation read.
 */
package com.calrovel.live.fragment.privateChat;

import android.support.annotation.Nullable;
import android.util.Log;

import com.calrovel.live.activity.mgr.TCPrivateChatMgr;
import com.calrovel.live.utils.DebugLogs;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import java.util.List;

public class ChatPresenter {
    private final int pageSize = 20;
    private boolean loadingMessages = false;
    private ChatView chatView;
    private TIMConversation conversation;
    /**
     * Set once the peer is found in the friend list or added; nothing resets it, so later sends
     * skip the lookup.
     */
    boolean isFriend = false;
    private String peerId;

    public ChatPresenter(ChatView view, String identifier) {
        chatView = view;
        peerId = identifier;
        // The C2C conversation is fetched once and reused by every send, load and read call.
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peerId);
    }

    public void loadLatestMessages() {
        loadMessages(null);
    }

    /** Opens the chat: its latest messages show, and they count as read. */
    public void start() {
        loadLatestMessages();
        markAsRead();
    }

    /** Leaves the chat: what came while it was open counts as read. */
    public void stop() {
        markAsRead();
    }

    /**
     * onFriendReady is reached three ways: the cached flag, the peer found in the friend list, or
     * a successful addFriend. Either failed request goes to onFriendError with its code and text.
     */
    private void ensureFriend(final AddFriendResult callback) {
        if (isFriend) {
            callback.onFriendReady();
            return;
        }
        TIMFriendshipManager.getInstance().getFriendList(new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                // 自己已经是好友直接收发消息
                for (TIMUserProfile profile : timUserProfiles) {
                    if (profile.getIdentifier().equals(peerId)) {
                        callback.onFriendReady();
                        isFriend = true;
                        break;
                    }
                }
                // Only when the scan found no match is the peer added through TCPrivateChatMgr.
                if (!isFriend) {
                    // 先加好友
                    TCPrivateChatMgr.getInstance().addFriend(peerId, new TIMValueCallBack<List<TIMFriendResult>>() {
                        @Override
                        public void onSuccess(List<TIMFriendResult> timFriendResults) {
                            isFriend = true;
                            callback.onFriendReady();
                        }

                        @Override
                        public void onError(int i, String s) {
                            DebugLogs.error("加好友关系失败" + s);
                            callback.onFriendError(i, s);
                        }
                    });
                }
            }

            @Override
            public void onError(int i, String s) {
                DebugLogs.error("获取好友状态关系失败" + s);
                callback.onFriendError(i, s);
            }
        });
    }

    public void sendMessage(final TIMMessage message) {
        ensureFriend(new AddFriendResult() {
            @Override
            public void onFriendReady() {
                // showMessage runs right after the send is issued, so the message appears before
                // the server answers; the callbacks below later report success or failure for it.
                conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onSuccess(TIMMessage sent) {
                        // A sent message marks the conversation read again.
                        markAsRead();
                        chatView.onSendMessageSuccess();
                    }

                    @Override
                    public void onError(int i, String s) {
                        chatView.onSendMessageFail(i, s, message);
                    }

                });
                chatView.showMessage(message);
            }

            @Override
            public void onFriendError(int errorCode, String errorMessage) {
                // A friend-check failure is reported as a send failure of this message, so the
                // view handles both alike.
                chatView.onSendMessageFail(errorCode, errorMessage, message);
                DebugLogs.error("消息发送失败" + errorMessage);

            }
        });
    }

    /**
     * loadLatestMessages passes null; otherwise the given message is handed to getMessage as the
     * point to page from. Calls made while a fetch is pending are dropped, not queued, and both
     * callbacks clear the flag so a failure does not block later loads.
     */
    public void loadMessages(@Nullable TIMMessage oldestMessage) {
        if (!loadingMessages) {
            loadingMessages = true;
            conversation.getMessage(pageSize, oldestMessage, new TIMValueCallBack<List<TIMMessage>>() {

                @Override
                public void onSuccess(List<TIMMessage> timMessages) {
                    loadingMessages = false;
                    chatView.showMessages(timMessages);
                }

                @Override
                public void onError(int code, String desc) {
                    loadingMessages = false;
                    Log.e("ChatPresenter", "get message error" + desc);
                }
            });
        }
    }

    public void markAsRead() {
        // 设置聊天会话消息全部已读
        conversation.setReadMessage();
    }

    /**
     * Callback for ensureFriend.
     */
    interface AddFriendResult {
        void onFriendReady();

        void onFriendError(int errorCode, String errorMessage);
    }

}
