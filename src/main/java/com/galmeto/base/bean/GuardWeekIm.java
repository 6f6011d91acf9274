/*
 * Wraps one guardian record under contents; getContents gives null until something sets it.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * The guardian notice: its contents.
 */
public class GuardWeekIm implements Serializable {
    private GuardWeek contents;

    public GuardWeek getContents() {
        return contents;
    }

    public void setContents(GuardWeek contents) {
        this.contents = contents;
    }
}
