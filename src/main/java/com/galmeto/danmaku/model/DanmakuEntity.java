/*
 * A serializable danmaku record with getters and setters for its sender, level, text and kind. No
 * field is checked, and the strings stay null until set.
 */
package com.galmeto.danmaku.model;

import java.io.Serializable;

/**
 * A danmaku: who sent it, its text and its kind (0 from a viewer, 1 broadcast).
 */
public class DanmakuEntity implements Serializable {
    private String userId;
    private String nickName;
    private String headPic;
    private String level;
    /**
     * msg is public as well as having accessors, so it can change without going through setMsg.
     */
    public String msg;
    /**
     * An int, so an entity that was never given a kind reads as 0, the viewer kind.
     */
    private int type;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
