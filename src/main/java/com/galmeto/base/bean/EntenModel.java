/*
 * Carries what a room entry returns to the viewer: where to play the stream, the room's identity
 * and counts, the viewer's own standing, and the room's running events. Every field is a plain
 * property with a getter and setter and nothing is derived, so screens read it after entering and
 * may overwrite parts, such as the follow state or coin balance, as they change.
 */
package com.galmeto.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * What entering a room answers: the stream to play, the room and its viewer count; the viewer's
 * state in it (follow, VIP level, banners, watch time in seconds, muted, coin balance) and the
 * room's (PK, queued red packets, top six).
 */
public class EntenModel implements Serializable {
    /**
     * Red packets already waiting when the viewer arrives; null when nothing set it, so callers
     * check before iterating.
     */
    private List<RedpacketModel> redpacketqueue;
    /**
     * Whether the viewer follows this room's anchor; setFollowed lets a later follow or unfollow
     * update it in place.
     */
    private boolean followed;
    private String isNewAdorable;
    private String showNewAdorable;
    private String showGrowfund;
    private String firstRechargeUrl;
    private String groupFundUrl;
    private String vipLevel;
    private String onimg;
    private boolean member;
    /**
     * True when a PK is running in the room at the moment of entry.
     */
    private boolean onPKing;
    /**
     * Top entries as plain strings; nothing here limits the list to six.
     */
    private List<String> sixrank;
    private boolean playUpAnimation;
    private int guidanceGrabNumber;
    /**
     * Watch time in seconds as a long, per the class note, so a caller showing minutes divides by
     * 60, e.g. 1800 becomes 30.
     */
    private long uidWatchMin;
    private String wapurl;
    /**
     * True when the viewer is muted in this room; its getter is named getIsnowords rather than
     * isIsnowords.
     */
    private boolean isnowords;
    /**
     * Coin balance as a long, unlike the string balance of the wallet model.
     */
    private long coin;
    /**
     * Play address of the stream, spelled steamurl as the data names it.
     */
    private String steamurl;
    private String avRoomId;
    private int online;

    public List<RedpacketModel> getRedpacketqueue() {
        return redpacketqueue;
    }

    public void setRedpacketqueue(List<RedpacketModel> redpacketqueue) {
        this.redpacketqueue = redpacketqueue;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getIsNewAdorable() {
        return isNewAdorable;
    }

    public void setIsNewAdorable(String isNewAdorable) {
        this.isNewAdorable = isNewAdorable;
    }

    public String getShowNewAdorable() {
        return showNewAdorable;
    }

    public void setShowNewAdorable(String showNewAdorable) {
        this.showNewAdorable = showNewAdorable;
    }

    public String getShowGrowfund() {
        return showGrowfund;
    }

    public void setShowGrowfund(String showGrowfund) {
        this.showGrowfund = showGrowfund;
    }

    public String getFirstRechargeUrl() {
        return firstRechargeUrl;
    }

    public void setFirstRechargeUrl(String firstRechargeUrl) {
        this.firstRechargeUrl = firstRechargeUrl;
    }

    public String getGroupFundUrl() {
        return groupFundUrl;
    }

    public void setGroupFundUrl(String groupFundUrl) {
        this.groupFundUrl = groupFundUrl;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getOnimg() {
        return onimg;
    }

    public void setOnimg(String onimg) {
        this.onimg = onimg;
    }

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    public boolean isOnPKing() {
        return onPKing;
    }

    public void setOnPKing(boolean onPKing) {
        this.onPKing = onPKing;
    }

    public List<String> getSixrank() {
        return sixrank;
    }

    public void setSixrank(List<String> sixrank) {
        this.sixrank = sixrank;
    }

    public boolean isPlayUpAnimation() {
        return playUpAnimation;
    }

    public void setPlayUpAnimation(boolean playUpAnimation) {
        this.playUpAnimation = playUpAnimation;
    }

    public int getGuidanceGrabNumber() {
        return guidanceGrabNumber;
    }

    public void setGuidanceGrabNumber(int guidanceGrabNumber) {
        this.guidanceGrabNumber = guidanceGrabNumber;
    }

    public long getUidWatchMin() {
        return uidWatchMin;
    }

    public void setUidWatchMin(long uidWatchMin) {
        this.uidWatchMin = uidWatchMin;
    }

    public String getWapurl() {
        return wapurl;
    }

    public void setWapurl(String wapurl) {
        this.wapurl = wapurl;
    }

    public boolean getIsnowords() {
        return isnowords;
    }

    public void setIsnowords(boolean isnowords) {
        this.isnowords = isnowords;
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public String getSteamurl() {
        return steamurl;
    }

    public void setSteamurl(String steamurl) {
        this.steamurl = steamurl;
    }

    public String getAvRoomId() {
        return avRoomId;
    }

    public void setAvRoomId(String avRoomId) {
        this.avRoomId = avRoomId;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }
}
