package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * What a follow answers: the new follow state (a room's follow), whether it was stored (a user
 * follow), and whether it earned a medal.
 */
public class FollowResponse implements Serializable {
    private boolean followed;
    private boolean data;
    private boolean yaMedals;

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }

    public boolean isYaMedals() {
        return yaMedals;
    }

    public void setYaMedals(boolean yaMedals) {
        this.yaMedals = yaMedals;
    }
}
