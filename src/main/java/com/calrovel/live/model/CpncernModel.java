/*
 * Serializable holder for a followed user or fan: uid, nickname, avatar, sign and xanchor. All are
 * strings with getters only, so no code here sets them.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * A followed user or fan.
 */
public class CpncernModel implements Serializable {
    private String uid;
    private String nickname;
    private String avatar;
    private String sign;
    private String xanchor;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSign() {
        return sign;
    }

    public String getXanchor() {
        return xanchor;
    }
}
