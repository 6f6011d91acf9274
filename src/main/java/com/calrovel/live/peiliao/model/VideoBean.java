/*
 * Serializable holder for one video entry, so it can be passed where Serializable is required. The
 * accessor names differ from the fields: thumbPath maps to cover and duration maps to time.
 */
package com.calrovel.live.peiliao.model;

import java.io.Serializable;

public class VideoBean implements Serializable {
    private String cover;
    private String path;
    private String time;

    public String getThumbPath() {
        return cover;
    }

    public void setThumbPath(String cover) {
        this.cover = cover;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return time;
    }

    public void setDuration(String duration) {
        this.time = duration;
    }

    /**
     * Labels the output with the accessor names, thumbPath and duration, rather than the field
     * names cover and time.
     */
    @Override
    public String toString() {
        return "VideoBean{" +
                "thumbPath='" + cover + '\'' +
                ", path='" + path + '\'' +
                ", duration=" + time +
                '}';
    }
}
