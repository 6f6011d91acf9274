package com.calrovel.live.model;

import com.calrovel.live.db.model.UserInfoDBModel;

import java.io.Serializable;

/**
 * One line of the room's chat: the sender, the text and the kind of message (userAction).
 */
public class ChatLineModel implements Serializable {
    public int userAction;
    public String userId;
    public String nickName;
    public String headPic;
    public String vipLevel;
    public String honuorImg;
    public String normal_Msg;
    public String msg;

    public int getUserAction() {
        return userAction;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getHonuorImg() {
        return honuorImg;
    }

    public String getNormal_Msg() {
        return normal_Msg;
    }

    public String getMsg() {
        return msg;
    }

    /** This line as the user's entering of the room (261). */
    public ChatLineModel setEnterRoomMedel(UserInfoDBModel user) {
        return fill(261, user, "进入了直播间");
    }

    /** This line as the user's vip entrance (268), its msg the vip level. */
    public ChatLineModel setVVipModel(UserInfoDBModel user) {
        fill(268, user, "进入了直播间");
        msg = user.vip_level;
        return this;
    }

    private ChatLineModel fill(int action, UserInfoDBModel user, String text) {
        userAction = action;
        userId = user.uid;
        nickName = user.nickname;
        headPic = user.avatar;
        vipLevel = user.vip_level;
        honuorImg = user.honourImg;
        normal_Msg = text;
        return this;
    }
}
