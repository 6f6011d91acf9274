package com.lljjcoder.city_20170724.bean;

/** Replacement for the city picker's place (not served): a place's name. */
public class ProvinceBean {
    private final String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
