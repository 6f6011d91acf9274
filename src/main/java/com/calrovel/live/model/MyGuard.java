package com.calrovel.live.model;

import java.io.Serializable;

/**
 * The signed-in user's guard group: its title (tag), empty while none is set.
 */
public class MyGuard implements Serializable {
    private String tag;

    public String getTag() {
        return tag;
    }
}
