/*
 * Holds a room activity entrance's icon, page link, title and end data, read and written through
 * getter and setter pairs and passed as a Serializable.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * A room activity entrance: its icon, its page and when it ends (epoch seconds).
 */
public class ChristmasBean implements Serializable {
    /**
     * Kept as text, so a caller must parse it to seconds before comparing it with the clock.
     */
    private String expire_time;
    /**
     * Stored apart from expire_time; nothing here ties the two together.
     */
    private boolean is_end;
    private String img;
    private String href;
    private String title;

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public boolean isIs_end() {
        return is_end;
    }

    public void setIs_end(boolean is_end) {
        this.is_end = is_end;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
