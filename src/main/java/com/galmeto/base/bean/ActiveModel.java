/*
 * Holds the image, link and title of an activity popup plus two recharge flags, as plain getter
 * and setter pairs, and can be passed between screens as a Serializable.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * The activity popup of the main screen, with the recharge flags it depends on.
 */
public class ActiveModel implements Serializable {
    private String image;
    private String href;
    private String title;
    /**
     * Both recharge flags stay false when the data leaves them out, since nothing else here sets
     * them.
     */
    private boolean xBCharge;
    private boolean reCharge;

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

    public boolean isXBCharge() {
        return xBCharge;
    }

    public void setXBCharge(boolean xBCharge) {
        this.xBCharge = xBCharge;
    }

    public boolean isReCharge() {
        return reCharge;
    }

    public void setReCharge(boolean reCharge) {
        this.reCharge = reCharge;
    }
}
