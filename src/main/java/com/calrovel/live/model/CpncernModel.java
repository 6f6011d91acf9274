package com.calrovel.live.model;

/**
 * A user the signed-in user follows: nickname and avatar.
 */
public class CpncernModel {
    private String nickname;
    private String avatar;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
