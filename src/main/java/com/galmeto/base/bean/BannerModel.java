package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * A banner (of the hot page or a room): its image, the page it opens, its title and a flag (the
 * anchor uid for the first-recharge banner).
 */
public class BannerModel implements Serializable {
    private String href;
    private String img;
    private String title;
    private String flag;

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
