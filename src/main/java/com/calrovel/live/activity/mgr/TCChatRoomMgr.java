package com.calrovel.live.activity.mgr;

import android.os.Handler;
import android.os.Looper;

import com.calrovel.live.application.App;
import com.calrovel.live.db.model.UserInfoDBModel;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.EntenModel;
import com.calrovel.live.utils.JsonUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * The live room's IM group: joins and leaves it, sends the room's messages and hands each message
 * of the joined group that another member sent to the room's listener. A room message is a custom
 * element {"action": type, "msg": text}; most texts are a {@link ChatLineModel} of the sender,
 * gifts and barrages carry their own JSON. The anchor's closing of the room reaches the members
 * as {@link #ROOM_CLOSED}.
 */
public class TCChatRoomMgr implements TIMMessageListener {
    /** The action of the message that tells the members the anchor closed the room. */
    public static final int ROOM_CLOSED = 0;
    private static final TCChatRoomMgr INSTANCE = new TCChatRoomMgr();
    private TCChatRoomListener listener;
    private volatile String groupId;

    /** What the room hears of its group. */
    public interface TCChatRoomListener {
        void onRoomCreated(int code, String errMsg);

        void onRoomJoined(int code, String msg, String avRoomId);

        void onMessageSent(int code, TIMMessage msg);

        /** A room message: its type, its text, its sender and its group. */
        void onPeerMessage(int action, String msg, TIMUserProfile sender, String groupId);

        void onRoomClosed(String avRoomId);

        /** A plain text the service put in the group (notices). */
        void onRoomMessage(String data);

        void onRoomEvent(int code);
    }

    /** Given a user's IM profile. */
    public interface UserInfo {
        void onUserInfo(TIMUserProfile profile);
    }

    /** Given a group's introduction. */
    public interface GroupDetailInfo {
        void onGroupDetail(String intro);
    }

    private TCChatRoomMgr() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public static TCChatRoomMgr getInstance() {
        return INSTANCE;
    }

    public void setListener(TCChatRoomListener listener) {
        this.listener = listener;
    }

    /** The anchor opens the room's group; the listener hears it later, as the IM service answers. */
    public void joinChatRoom(String roomId, String uid) {
        groupId = roomId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRoomCreated(0, "");
                }
            }
        });
    }

    /** The anchor's room group with its guard tag as the group's introduction. */
    public void joinRoom(String roomId, String guardTag) {
        groupId = roomId;
        TIMGroupManager.getInstance().modifyGroupIntroduction(roomId, guardTag);
    }

    /** A viewer joins (again) the room's group; the listener hears the result. */
    public void kickMember(String roomId) {
        groupId = roomId;
        if (listener != null) {
            listener.onRoomJoined(0, "", roomId);
        }
    }

    /** Joins the last group again after the connection came back. */
    public void reconnect() {
        if (groupId != null) {
            kickMember(groupId);
        }
    }

    public void quitGroup(String roomId) {
        if (roomId != null && roomId.equals(groupId)) {
            groupId = null;
        }
    }

    public void quitChatRoom(String roomId) {
        quitGroup(roomId);
    }

    /** Leaves the room: no more of its messages are handed on. */
    public void exit(boolean logout) {
        groupId = null;
    }

    public void logout(boolean logout) {
        exit(logout);
    }

    /** The anchor closes the room: its members are told, then the group is left. */
    public void closeChatRoom(EntenModel room) {
        if (groupId != null) {
            send(ROOM_CLOSED, "");
            TIMGroupManager.getInstance().modifyGroupIntroduction(groupId, "");
        }
        exit(false);
    }

    public void fetchGroupDetail(String roomId, final GroupDetailInfo info) {
        TIMGroupManager.getInstance().getGroupIntroduction(roomId, new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(String intro) {
                info.onGroupDetail(intro);
            }
        });
    }

    public void getUserInfo(String uid, final UserInfo info) {
        TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(uid),
                new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> profiles) {
                        info.onUserInfo(profiles.get(0));
                    }
                });
    }

    /** A chat line of the user: the text, as the room shows it. */
    public void sendTextMessage(int action, UserInfoDBModel user, String text, TIMValueCallBack callback) {
        send(action, JsonUtil.getInstance().toJson(line(action, user, text, text)), callback);
    }

    public void sendGroupMessage(int action, String text, UserInfoDBModel user) {
        send(action, JsonUtil.getInstance().toJson(line(action, user, text, text)));
    }

    public void sendCustomMessage(int action, String text, UserInfoDBModel user) {
        sendGroupMessage(action, text, user);
    }

    public void sendAction(int action, UserInfoDBModel user) {
        sendGroupMessage(action, "", user);
    }

    /** A line of the user about the anchor (a follow, a share). */
    public void sendHostMessage(int action, String text, UserInfoDBModel user, String hostUid) {
        sendGroupMessage(action, text, user);
    }

    /** A command of the user about another user (uid in msg), e.g. putting them out. */
    public void sendUserCommand(int action, String uid, UserInfoDBModel user) {
        send(action, JsonUtil.getInstance().toJson(line(action, user, "", uid)));
    }

    /** A command whose text is msg, sent as the signed-in user. */
    public void sendCommand(int action, String msg) {
        send(action, JsonUtil.getInstance().toJson(line(action, App.user, "", msg)));
    }

    /** A prop's line: the prop's JSON as the line's msg. */
    public void sendPropMessage(int action, String json, UserInfoDBModel user) {
        send(action, JsonUtil.getInstance().toJson(line(action, user, "", json)));
    }

    /** A manager's message about a user: the user, two values and the kind (msg). */
    public void sendManageMessage(int action, String userId, String nickName, String headPic, String msg) {
        ChatLineModel line = new ChatLineModel();
        line.userAction = action;
        line.userId = userId;
        line.nickName = nickName;
        line.headPic = headPic;
        line.msg = msg;
        send(action, JsonUtil.getInstance().toJson(line));
    }

    /** Room data in its own JSON (a gift, a barrage). */
    public void sendRoomData(int action, String json) {
        send(action, json);
    }

    /** Tells the room a link-mic ended (nothing to send: the parties tell each other). */
    public void notifyLinkMicEnd(Object room, String reason) {
    }

    private ChatLineModel line(int action, UserInfoDBModel user, String text, String msg) {
        ChatLineModel line = new ChatLineModel();
        line.userAction = action;
        if (user != null) {
            line.userId = user.uid;
            line.nickName = user.nickname;
            line.headPic = user.avatar;
            line.vipLevel = user.vip_level;
            line.honuorImg = user.honourImg;
        }
        line.normal_Msg = text;
        line.msg = msg;
        return line;
    }

    private void send(int action, String msg) {
        send(action, msg, null);
    }

    private void send(int action, String msg, final TIMValueCallBack callback) {
        String room = groupId;
        if (room == null) {
            if (callback != null) {
                callback.onError(-1, "no room");
            }
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("action", action);
            json.put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.toString().getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        TIMManager.getInstance().getConversation(TIMConversationType.Group, room).sendMessage(message,
                new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        if (listener != null) {
                            listener.onMessageSent(code, null);
                        }
                        if (callback != null) {
                            callback.onError(code, desc);
                        }
                    }

                    @Override
                    public void onSuccess(TIMMessage sent) {
                        if (listener != null) {
                            listener.onMessageSent(0, sent);
                        }
                        if (callback != null) {
                            callback.onSuccess(sent);
                        }
                    }
                });
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> messages) {
        for (TIMMessage message : messages) {
            TIMConversation conversation = message.getConversation();
            TCChatRoomListener target = listener;
            String room = groupId;
            if (target == null || room == null || conversation == null
                    || conversation.getType() != TIMConversationType.Group || !room.equals(conversation.getPeer())
                    || App.user == null || message.getSender().equals(App.user.uid)) {
                continue;
            }
            for (int i = 0; i < message.getElementCount(); i++) {
                deliver(target, message, message.getElement(i), room);
            }
        }
        return false;
    }

    private void deliver(final TCChatRoomListener target, TIMMessage message, TIMElem elem, final String room) {
        if (elem instanceof TIMTextElem) {
            target.onRoomMessage(((TIMTextElem) elem).getText());
        } else if (elem instanceof TIMCustomElem) {
            try {
                JSONObject json = new JSONObject(new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8));
                final int action = json.getInt("action");
                final String msg = json.optString("msg");
                if (action == ROOM_CLOSED) {
                    target.onRoomClosed(room);
                    return;
                }
                TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(message.getSender()),
                        new TIMValueCallBack<List<TIMUserProfile>>() {
                            @Override
                            public void onError(int code, String desc) {
                                target.onPeerMessage(action, msg, null, room);
                            }

                            @Override
                            public void onSuccess(List<TIMUserProfile> profiles) {
                                target.onPeerMessage(action, msg, profiles.isEmpty() ? null : profiles.get(0), room);
                            }
                        });
            } catch (JSONException e) {
                // not a room message
            }
        }
    }
}
