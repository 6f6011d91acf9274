/*
 * Mutable barrage line with public fields and setters. The copy constructor copies all six fields
 * one by one. Danmaku fills them from a user and returns this, so a line can be built in one
 * expression.
 */
package com.calrovel.live.model;

import com.calrovel.live.db.model.UserInfoDBModel;

import java.io.Serializable;

/**
 * A barrage line: the sender, the text and its kind (0 the room's, 1 a broadcast).
 */
public class DanmakuEntity implements Serializable {
    public String userId;
    public String nickName;
    public String headPic;
    public String level;
    public String msg;
    public int type;

    public DanmakuEntity() {
    }

    /**
     * Copies references; Strings are immutable, so changing a field of the copy does not affect
     * the original.
     */
    public DanmakuEntity(DanmakuEntity other) {
        userId = other.userId;
        nickName = other.nickName;
        headPic = other.headPic;
        level = other.level;
        msg = other.msg;
        type = other.type;
    }

    /** This line as the user's barrage of the text. */
    public DanmakuEntity Danmaku(UserInfoDBModel user, String text, int type) {
        // Overwrites all six fields, whatever they held before.
        userId = user.uid;
        nickName = user.nickname;
        headPic = user.avatar;
        // String.valueOf stores the level as text whatever the type of user.level.
        level = String.valueOf(user.level);
        msg = text;
        this.type = type;
        // Returning this allows new DanmakuEntity().Danmaku(user, text, type) inline.
        return this;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(int type) {
        this.type = type;
    }
}
