/*
 * Pairs a switch name with its on/off state; open defaults to false, so a switch that is never set
 * reads as closed.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * A feature switch of the backend.
 */
public class Switch implements Serializable {
    private String name;
    private boolean open;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
