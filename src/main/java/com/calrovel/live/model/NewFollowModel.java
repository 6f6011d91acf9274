package com.calrovel.live.model;

/**
 * A user offered for following, and whether the row is ticked.
 */
public class NewFollowModel {
    private String nickname;
    private String avatar;
    private boolean choice;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isChoice() {
        return choice;
    }
}
