/*
 * Serializable holder for a barrage broadcast to all rooms: the sender's uid, nickname, avatar and
 * level, and the text. All are strings with getters only, so no code here sets them.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * A broadcast barrage from any room.
 */
public class AllDanmuModel implements Serializable {
    private String uid;
    private String nickname;
    private String avatar;
    private String level;
    private String contents;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLevel() {
        return level;
    }

    public String getContents() {
        return contents;
    }
}
