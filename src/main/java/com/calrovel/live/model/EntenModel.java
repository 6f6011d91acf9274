/*
 * Serializable holder for the enter-room response. The flags and most strings have setters as well
 * as getters, so the room screen can change follow, manager and mute state after entering.
 * freeGift, expireDoubleLevel, uidWatchMin, anchorGuard, redpacketqueue and steamurl have getters
 * only. The lists are returned as stored, so a caller that changes them changes this model.
 */
package com.calrovel.live.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What entering a room gives the viewer: follow state, manager and mute flags, the anchor's guard,
 * the room's red packets, free gift, ranks and stream addresses.
 */
public class EntenModel implements Serializable {
    /**
     * Primitive booleans are false when never set.
     */
    private boolean followed;
    private boolean ismanager;
    private boolean isnowords;
    private String adorable;
    private String onimg;
    private String wapurl;
    private String vipLevel;
    private String sixrank;
    private String gifShellValue;
    private String freeGift;
    /**
     * Primitive longs are 0 when never set.
     */
    private long expireDoubleLevel;
    private long uidWatchMin;
    private AnchorGuardBean anchorGuard;
    /**
     * Null until deserialization sets it; there is no empty default.
     */
    private ArrayList<RedpacketModel> redpacketqueue;
    private ArrayList<String> steamurl;

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    /**
     * The getter keeps the field's own "is" prefix, giving isIsmanager.
     */
    public boolean isIsmanager() {
        return ismanager;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
    }

    /**
     * Uses get rather than is, unlike the other boolean getters.
     */
    public boolean getIsnowords() {
        return isnowords;
    }

    public void setIsnowords(boolean isnowords) {
        this.isnowords = isnowords;
    }

    public String getAdorable() {
        return adorable;
    }

    public void setAdorable(String adorable) {
        this.adorable = adorable;
    }

    public String getOnimg() {
        return onimg;
    }

    public void setOnimg(String onimg) {
        this.onimg = onimg;
    }

    public String getWapurl() {
        return wapurl;
    }

    public void setWapurl(String wapurl) {
        this.wapurl = wapurl;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getSixrank() {
        return sixrank;
    }

    public void setSixrank(String sixrank) {
        this.sixrank = sixrank;
    }

    public String getGifShellValue() {
        return gifShellValue;
    }

    public void setGifShellValue(String gifShellValue) {
        this.gifShellValue = gifShellValue;
    }

    public String getFreeGift() {
        return freeGift;
    }

    public long getExpireDoubleLevel() {
        return expireDoubleLevel;
    }

    public long getUidWatchMin() {
        return uidWatchMin;
    }

    public AnchorGuardBean getAnchorGuard() {
        return anchorGuard;
    }

    /** The room's stream addresses. */
    public ArrayList<String> getSteamurl() {
        // Returns the list itself, not a copy.
        return steamurl;
    }

    /**
     * Returns the list itself, not a copy; it may be null.
     */
    public ArrayList<RedpacketModel> getRedpacketqueue() {
        return redpacketqueue;
    }

    /**
     * The anchor's guard offer: "0" when the anchor has none, the tag and the purchase page.
     */
    public static class AnchorGuardBean implements Serializable {
        /**
         * All three are strings; checking anchor against "0" is left to the caller.
         */
        private String anchor;
        private String tag;
        private String guardPage;

        public String getAnchor() {
            return anchor;
        }

        public String getTag() {
            return tag;
        }

        public String getGuardPage() {
            return guardPage;
        }
    }
}
