/*
 * Holds the weekly guardian's id, nickname and avatar as text fields with getters and setters, and
 * is the content carried by the guardian notice.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * The anchor's guardian of the week.
 */
public class GuardWeek implements Serializable {
    private String uid;
    private String nickname;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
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
}
