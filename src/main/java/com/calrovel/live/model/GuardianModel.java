/*
 * One guardian rank row, all read-only text: two user ids, uid and ouid, plus nickname, avatar,
 * level and numval.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * A guardian rank row.
 */
public class GuardianModel implements Serializable {
    private String uid;
    private String ouid;
    private String nickname;
    private String avatar;
    private String level;
    /**
     * Text, so ordering rows by it needs parsing first.
     */
    private String numval;

    public String getUid() {
        return uid;
    }

    public String getOuid() {
        return ouid;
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

    public String getNumval() {
        return numval;
    }
}
