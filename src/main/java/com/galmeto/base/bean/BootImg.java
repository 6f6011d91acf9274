package com.galmeto.base.bean;

/**
 * The start page's image, with the page it opens when clicked.
 */
public class BootImg {
    public String image;
    public String href;
    public String title;
    public String last_referer;
}
