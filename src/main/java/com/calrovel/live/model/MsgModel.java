/*
 * Builds the extra data of one chat line from separate values plus the sender's user record; all
 * fields are public and set only by the constructors.
 */
package com.calrovel.live.model;

import com.calrovel.live.db.model.UserInfoDBModel;

import java.io.Serializable;

/**
 * The extras of a chat line: the sender's level, vip, honours and guard name, a toy's name and
 * picture, and "是超管" for a super manager.
 */
public class MsgModel implements Serializable {
    public String level;
    public String vip_level;
    public String msg;
    public String nickname;
    public String uid;
    public String vip_2;
    public String onuse_2;
    public String adorable;
    public String giftName;
    public String giftUrl;
    public String guardName;
    public String isManagerStr;

    public MsgModel(String level, String vipLevel, String msg, UserInfoDBModel user, String uid, String vipOnimg,
                    String honourOnimg, String adorable, String guardName) {
        // Passes null for giftName and giftUrl, so plain lines carry no gift data.
        this(level, vipLevel, msg, user, uid, vipOnimg, honourOnimg, adorable, null, null, guardName);
    }

    public MsgModel(String level, String vipLevel, String msg, UserInfoDBModel user, String uid, String vipOnimg,
                    String honourOnimg, String adorable, String giftName, String giftUrl, String guardName) {
        this.level = level;
        this.vip_level = vipLevel;
        this.msg = msg;
        // Only nickname and ismanager come from user; uid comes from its own argument, and a null
        // user throws NullPointerException.
        this.nickname = user.nickname;
        this.uid = uid;
        this.vip_2 = vipOnimg;
        this.onuse_2 = honourOnimg;
        this.adorable = adorable;
        this.giftName = giftName;
        this.giftUrl = giftUrl;
        this.guardName = guardName;
        // Non-managers get an empty string, never null, so the text can be appended directly.
        this.isManagerStr = user.ismanager ? "是超管" : "";
    }
}
