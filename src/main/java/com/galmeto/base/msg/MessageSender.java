package com.galmeto.base.msg;

import com.galmeto.base.bean.ChatLineModel;
import com.galmeto.base.bean.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends the app's room messages: a custom IM element whose data is the JSON of a chat line with
 * its int "type" (what {@link CustomMessageParser} reads back), plus the extra fields given.
 */
public class MessageSender {
    private static final Gson GSON = new Gson();
    private boolean followed;

    /** Whether the sender follows the room's anchor, carried in each line sent. */
    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void sendMessage(TIMConversation conversation, int type, UserInfo user, String msg, Map<String, String> extra) {
        send(conversation, line(type, user, msg), extra, null);
    }

    /** A VIP line: the level goes with the user. */
    public void sendMessage(TIMConversation conversation, int type, String vipLevel, UserInfo user, Map<String, String> extra) {
        ChatLineModel line = line(type, user, "进入了直播间");
        line.vipLevel = vipLevel;
        send(conversation, line, extra, null);
    }

    /** A chat line to the room (isPrivate "0") or a whisper to the target (isPrivate "1"). */
    public void sendMessage(TIMConversation conversation, int type, UserInfo user, String msg, String isPrivate,
                            String targetUid, String targetName, String replyName, TIMValueCallBack<TIMMessage> callBack) {
        ChatLineModel line = line(type, user, msg);
        line.isPrivate = isPrivate;
        line.targetUid = targetUid;
        line.targetName = targetName;
        line.replyName = replyName;
        send(conversation, line, null, callBack);
    }

    private ChatLineModel line(int type, UserInfo user, String msg) {
        ChatLineModel line = new ChatLineModel();
        line.type = type;
        line.msg = msg;
        line.followed = followed;
        if (user != null) {
            line.userId = user.getUid();
            line.nickName = user.getNickname();
            line.headPic = user.getAvatar();
            line.level = user.getLevel();
        }
        return line;
    }

    private void send(TIMConversation conversation, ChatLineModel line, Map<String, String> extra, TIMValueCallBack<TIMMessage> callBack) {
        if (conversation == null) {
            if (callBack != null) {
                callBack.onError(-1, "not in a room");
            }
            return;
        }
        JsonObject json = GSON.toJsonTree(line).getAsJsonObject();
        if (extra != null) {
            extra.forEach(json::addProperty);
        }
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.toString().getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        conversation.sendMessage(message, callBack != null ? callBack : new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
            }
        });
    }
}
