package com.calrovel.live.model;

import java.io.Serializable;

/**
 * A guard of a user: who, level, and when the guard ends (epoch seconds).
 */
public class MyGuardRank implements Serializable {
    private String uid;
    private String nickname;
    private String avatar;
    private String level;
    private String expire_time;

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

    public String getExpire_time() {
        return expire_time;
    }
}
