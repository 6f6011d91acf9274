package com.lljjcoder.city_20170724.bean;

/** Replacement for the city picker's place (not served): a place's name. */
public class CityBean {
    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
