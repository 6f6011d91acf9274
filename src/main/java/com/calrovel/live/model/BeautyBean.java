package com.calrovel.live.model;

/**
 * One item of a beauty panel: its name and icon, the code the renderer knows it by (a beauty key,
 * a filter or a sticker bundle) and whether it is the chosen one.
 */
public class BeautyBean {
    private final String name;
    private final int previewImg;
    private final String filterCode;
    private boolean selected;

    public BeautyBean(String name, int previewImg, String filterCode) {
        this.name = name;
        this.previewImg = previewImg;
        this.filterCode = filterCode;
    }

    public String getName() {
        return name;
    }

    public int getPreviewImg() {
        return previewImg;
    }

    public String getFilterCode() {
        return filterCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
