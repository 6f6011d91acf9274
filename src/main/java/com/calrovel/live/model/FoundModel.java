package com.calrovel.live.model;

/**
 * An app the found list offers: its name, text, icon, package and download link. type is what its
 * button does (0 open, 1 install, 2 download, 3 nothing while it downloads).
 */
public class FoundModel {
    private String aid;
    private String title;
    private String desctxt;
    private String icon;
    private String packagename;
    private String linkurl;
    private int type;

    public String getAid() {
        return aid;
    }

    public String getTitle() {
        return title;
    }

    public String getDesctxt() {
        return desctxt;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
