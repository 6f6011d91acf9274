package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * One line of a room's chat: a room message (its IM "type") from a user, or a tip. userAction
 * marks a user's action (255-257: signed in through WeChat, QQ or Weibo). A line shown before the
 * room group delivered it back is local.
 */
public class ChatLineModel implements Serializable {
    public int type;
    public String userId;
    public String nickName;
    public String headPic;
    public int level;
    public String msg;
    public int userAction;
    public String isPrivate;
    public String targetUid;
    public String targetName;
    public String replyName;
    public boolean followed;
    public String vipLevel;
    public String nickColor;
    public transient boolean local;

    /** This line as the user's own entering of the room (type 261), shown at once. */
    public ChatLineModel setEnterRoomMedel(UserInfo user) {
        fromUser(261, user);
        msg = "进入了直播间";
        return this;
    }

    /** This line as the VIP entrance of the user (type 268). */
    public ChatLineModel setVVipModel(UserInfo user) {
        fromUser(268, user);
        vipLevel = user.getVip() == null ? null : user.getVip().getLevel();
        msg = "进入了直播间";
        return this;
    }

    private void fromUser(int type, UserInfo user) {
        this.type = type;
        userId = user.getUid();
        nickName = user.getNickname();
        headPic = user.getAvatar();
        level = user.getLevel();
        local = true;
    }
}
