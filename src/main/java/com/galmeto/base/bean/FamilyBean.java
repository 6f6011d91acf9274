package com.galmeto.base.bean;

/**
 * A liver of a family, as the family's agent page lists them.
 */
public class FamilyBean {
    private int uid;
    private String nickname;
    private String avatar;
    private boolean is_live;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isIs_live() {
        return is_live;
    }
}
