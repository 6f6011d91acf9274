package com.galmeto.base.bean;

/**
 * Whether a guild member may not talk, and until when.
 */
public class BannedTalkBean {
    public boolean banned;
    public String endTime;
}
