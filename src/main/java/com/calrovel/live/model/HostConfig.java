package com.calrovel.live.model;

import com.google.gson.annotations.SerializedName;

/**
 * The hosts the app talks to, as the host config names them at start.
 */
public class HostConfig {
    private String main;
    @SerializedName("static")
    private String staticX;
    private String socket;
    private String qyweb;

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
}
