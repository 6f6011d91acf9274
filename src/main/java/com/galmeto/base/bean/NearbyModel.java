/*
 * Holds a nearby user's numeric id, nickname, avatar and distance, with getter and setter pairs,
 * passed between screens as a Serializable.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * A user near the viewer.
 */
public class NearbyModel implements Serializable {
    private int uid;
    private String nickname;
    private String avatar;
    /**
     * Distance kept as text, so it carries whatever unit or format the data sends.
     */
    private String distance;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
