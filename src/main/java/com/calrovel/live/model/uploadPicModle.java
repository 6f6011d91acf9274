package com.calrovel.live.model;


/**
 * An uploaded picture: its address.
 */
public class uploadPicModle {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
