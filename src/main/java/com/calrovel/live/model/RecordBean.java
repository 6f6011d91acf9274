package com.calrovel.live.model;

import java.util.List;

/**
 * The past rounds of the three-kingdoms game: the winning camp (1, 2 or 3) of each, newest first.
 */
public class RecordBean {
    private int code;
    private List<Integer> data;

    public int getCode() {
        return code;
    }

    public List<Integer> getData() {
        return data;
    }
}
