package com.calrovel.live.model;

/**
 * An official (system) message: its title, text, picture, the page it links to and its publishing
 * time in seconds.
 */
public class SystemmsgModel {
    private String title;
    private String content;
    private String img;
    private String href;
    private long pubtime;

    public String getTitle() {
        return title;
    }

    public long getPubtime() {
        return pubtime;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getHref() {
        return href;
    }
}
