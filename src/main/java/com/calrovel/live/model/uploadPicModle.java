package com.calrovel.live.model;

/**
 * The answer to an avatar upload: the new avatar's address.
 */
public class uploadPicModle {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
