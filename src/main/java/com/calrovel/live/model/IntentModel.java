package com.calrovel.live.model;

import java.io.Serializable;

/**
 * What a screen is opened with for an anchor: the anchor's id and nickname.
 */
public class IntentModel implements Serializable {
    private String auid;
    private String anickName;

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }

    public String getAnickName() {
        return anickName;
    }

    public void setAnickName(String anickName) {
        this.anickName = anickName;
    }
}
