package com.calrovel.live.model;

import java.io.Serializable;

/**
 * A beauty item: its name, icon, key (filter code) and whether it is chosen.
 */
public class BeautyBean implements Serializable {
    private final String name;
    private final int icon;
    private final String filterCode;
    private boolean selected;

    public BeautyBean(String name, int icon, String filterCode) {
        this.name = name;
        this.icon = icon;
        this.filterCode = filterCode;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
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
