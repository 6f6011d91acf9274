/*
 * One viewer in the room's member row: uid, avatar, an image and a guard flag, all read-only.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * A viewer in the room's member row.
 */
public class MamberModel implements Serializable {
    private String uid;
    private String avatar;
    private String img;
    private boolean isguarder;

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getImg() {
        return img;
    }

    public boolean isIsguarder() {
        return isguarder;
    }
}
