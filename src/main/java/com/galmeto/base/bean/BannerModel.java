package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * A banner of the hot page: its image and the web page it opens.
 */
public class BannerModel implements Serializable {
    private String image;
    private String href;
    private String title;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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
