package com.galmeto.im;

import com.galmeto.base.bean.ChatLineModel;
import com.galmeto.im.msg.IMMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The room's IM group: joins it, hands each message of the group to the room's listener (room
 * messages by their type, group system notices as they came), sends to it, and leaves it.
 */
public class TCChatRoomMgr {
    private static final TCChatRoomMgr INSTANCE = new TCChatRoomMgr();
    private static final Gson GSON = new Gson();

    /** Hears the messages of the joined group. nodeType is the group id. */
    public interface GroupMsgListener {
        void onRoomGroupMsg(int msgType, String content, TIMUserProfile profile, String nodeType);

        void onGroupSystemMsg(String content, String nodeType);
    }

    private String groupId;
    private TIMConversation conversation;
    private GroupMsgListener listener;

    private final TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> messages) {
            for (TIMMessage message : messages) {
                TIMConversation from = message.getConversation();
                GroupMsgListener target = listener;
                if (target == null || from == null || from.getType() != TIMConversationType.Group
                        || !from.getPeer().equals(groupId)) {
                    continue;
                }
                IMMessage im = MessageReceiver.parse(message);
                if (im == null) {
                    continue;
                }
                if (im.getType() == IMMessage.TYPE_GROUP_SYSTEM) {
                    target.onGroupSystemMsg(im.getData(), groupId);
                } else {
                    ChatLineModel line = GSON.fromJson(im.getData(), ChatLineModel.class);
                    target.onRoomGroupMsg(im.getType(), im.getData(),
                            new TIMUserProfile(im.getSender(), line.nickName, line.headPic), groupId);
                }
            }
            return false;
        }
    };

    public static TCChatRoomMgr getInstance() {
        return INSTANCE;
    }

    /** Joins the room's group; its messages go to the listener from now on. */
    public void joinGroup(String groupId, GroupMsgListener listener) {
        this.groupId = groupId;
        this.listener = listener;
        conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", NO_RESULT);
        TIMManager.getInstance().addMessageListener(messageListener);
    }

    /** Stops handing messages to the listener, if it is the one registered. */
    public void removeListener(GroupMsgListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /** The joined group's conversation, or null when no room is joined. */
    public TIMConversation getConversation() {
        return conversation;
    }

    public void quitGroup(String roomId) {
        if (groupId != null) {
            TIMGroupManager.getInstance().quitGroup(groupId, NO_RESULT);
        }
    }

    public void deleteGroup(String roomId) {
        if (groupId != null) {
            TIMGroupManager.getInstance().deleteGroup(groupId, NO_RESULT);
        }
    }

    /** Forgets the room: no more messages are handed on. */
    public void release(String roomId) {
        TIMManager.getInstance().removeMessageListener(messageListener);
        conversation = null;
        listener = null;
        groupId = null;
    }

    /** Tells the room that a user was put out of it (type 262). */
    public void removeRoomUser(String userId) {
        JsonObject json = new JsonObject();
        json.addProperty("userId", userId);
        sendMessage(json.toString(), "262");
    }

    /** Sends a room message of the given type whose fields are the JSON object content. */
    public void sendMessage(String content, String type) {
        if (conversation == null) {
            return;
        }
        JsonObject json = JsonParser.parseString(content).getAsJsonObject();
        json.addProperty("type", Integer.parseInt(type));
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.toString().getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
            }
        });
    }

    private static final TIMCallBack NO_RESULT = new TIMCallBack() {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
        }
    };
}
