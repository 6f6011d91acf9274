package com.calrovel.live.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The hosts the app talks to, as the host config names them at start, with the texts a room's
 * share picks from and whether the room offers its games.
 */
public class HostConfig {
    private String main;
    @SerializedName("static")
    private String staticX;
    private String socket;
    private String qyweb;
    private List<String> sharetexts;
    private boolean game;

    public String getMain() {
        return main;
    }

    public String getStaticX() {
        return staticX;
    }

    public String getSocket() {
        return socket;
    }

    public String getQyweb() {
        return qyweb;
    }

    public List<String> getSharetexts() {
        return sharetexts;
    }

    public boolean isGame() {
        return game;
    }
}
