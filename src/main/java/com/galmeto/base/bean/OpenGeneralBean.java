/*
 * Holds a single switch for the general notices, false unless the data or the setter turns it on.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * Whether the general (all-room) notices are on.
 */
public class OpenGeneralBean implements Serializable {
    private boolean is_open_general;

    public boolean isIs_open_general() {
        return is_open_general;
    }

    public void setIs_open_general(boolean is_open_general) {
        this.is_open_general = is_open_general;
    }
}
