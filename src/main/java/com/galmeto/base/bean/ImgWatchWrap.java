package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * An image to look at full size: its address.
 */
public class ImgWatchWrap implements Serializable {
    private String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
