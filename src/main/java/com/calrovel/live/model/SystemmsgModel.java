package com.calrovel.live.model;

/**
 * An official (system) message: its title and publishing time in seconds.
 */
public class SystemmsgModel {
    private String title;
    private long pubtime;

    public String getTitle() {
        return title;
    }

    public long getPubtime() {
        return pubtime;
    }
}
