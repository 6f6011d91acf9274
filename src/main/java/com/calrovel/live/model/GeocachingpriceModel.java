package com.calrovel.live.model;

import java.io.Serializable;

/**
 * A price step of the treasure hunt and what it gives free.
 */
public class GeocachingpriceModel implements Serializable {
    private String price;
    private String free;

    public String getPrice() {
        return price;
    }

    public String getFree() {
        return free;
    }
}
