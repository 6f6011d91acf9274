package com.galmeto.base.bean;

/**
 * A row of a fans or follow list: the user, and whether the signed-in user follows them.
 */
public class CpncernModel {
    private String uid;
    private String nickname;
    private String avatar;
    private String sign;
    private boolean is_concern;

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

    public boolean isIs_concern() {
        return is_concern;
    }

    public void setIs_concern(boolean is_concern) {
        this.is_concern = is_concern;
    }
}
