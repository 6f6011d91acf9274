/*
 * Holds the tab bar's middle button image, title and two links, href and outside_url, as getter
 * and setter pairs passed as a Serializable.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * The middle button of the main tab bar: its picture and the web page it opens.
 */
public class MiddleButtonConfig implements Serializable {
    private String href;
    private String title;
    /**
     * A second link kept beside href; which one a caller opens is decided outside this class.
     */
    private String outside_url;
    private String image;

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

    public String getOutside_url() {
        return outside_url;
    }

    public void setOutside_url(String outside_url) {
        this.outside_url = outside_url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
