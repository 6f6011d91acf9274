/*
 * One room manager record, all read-only text: uid, nickname, avatar and join_time, which is not
 * parsed here.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * A room manager.
 */
public class MangerModel implements Serializable {
    private String uid;
    private String nickname;
    private String avatar;
    private String join_time;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getJoin_time() {
        return join_time;
    }
}
