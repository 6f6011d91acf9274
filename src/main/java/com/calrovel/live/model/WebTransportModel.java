package com.calrovel.live.model;

import java.io.Serializable;

/**
 * What a web page screen is opened with: the address and title, and the values some pages read
 * (the anchor, a diamond count, a guard's price and months).
 */
public class WebTransportModel implements Serializable {
    public String url;
    public String title;
    public String auid;
    public String uid;
    public String diamond;
    public String money;
    public String months;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
