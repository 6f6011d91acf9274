package com.galmeto.base.bean;

/**
 * The newest app version: its version code, name, notes and download address.
 */
public class UpDataModel {
    public String code;
    public String version;
    public String content;
    public String url;

    public String getCode() {
        return code;
    }
}
