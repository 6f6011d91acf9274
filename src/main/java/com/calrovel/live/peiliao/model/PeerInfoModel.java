/*
 * Wraps the caller lookup answer: code as a String and a DataBean with the caller's level and
 * avatar address. Nothing here initialises data, so it may be null and should be checked before
 * reading either field.
 */
package com.calrovel.live.peiliao.model;


/**
 * The caller's profile shown on an incoming call.
 */
public class PeerInfoModel {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /** The caller. */
    public static class DataBean {
        private String level;
        private String avatar;

        public String getLevel() {
            return level;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
