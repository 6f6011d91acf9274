package com.galmeto.base.bean;

/**
 * The answer to a follow or unfollow: whether it was done, and whether it earned the follow medal.
 */
public class FollowResponse {
    private boolean data;
    private boolean yaMedals;

    public boolean isData() {
        return data;
    }

    public boolean isYaMedals() {
        return yaMedals;
    }
}
