/*
 * Carries one ranking row's user, levels and ranked value. Every field stays a String as received,
 * so sorting numval numerically or doing arithmetic on it needs an explicit conversion.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * A ranking row.
 */
public class RankingListModel implements Serializable {
    private String uid;
    private String nickname;
    private String avatar;
    private String level;
    private String familyLevel;
    private String numval;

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

    public String getFamilyLevel() {
        return familyLevel;
    }

    public String getNumval() {
        return numval;
    }
}
