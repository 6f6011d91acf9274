package com.calrovel.live.model;

import java.io.Serializable;

/**
 * What starting a live gives the anchor: the room's show values, the anchor's guard tag, vip and
 * whether a big anchor.
 */
public class StartLiveModel implements Serializable {
    private String onimg;
    private String adorable;
    private String wapurl;
    private String vip_level;
    private String sixrank;
    private String gifShellValue;
    private String xanchor;
    private String guardtag;

    public String getOnimg() {
        return onimg;
    }

    public String getAdorable() {
        return adorable;
    }

    public String getWapurl() {
        return wapurl;
    }

    public String getVip_level() {
        return vip_level;
    }

    public String getSixrank() {
        return sixrank;
    }

    public String getGifShellValue() {
        return gifShellValue;
    }

    public String getXanchor() {
        return xanchor;
    }

    public String getGuardtag() {
        return guardtag;
    }
}
