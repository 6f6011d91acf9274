package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * What entering a live room answers: the stream to play, the room and its viewer count.
 */
public class EntenModel implements Serializable {
    private String steamurl;
    private String avRoomId;
    private int online;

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
