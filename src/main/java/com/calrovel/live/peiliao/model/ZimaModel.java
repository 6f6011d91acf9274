package com.calrovel.live.peiliao.model;


/**
 * The answer to a host application: the page that authenticates the applicant.
 */
public class ZimaModel {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /** The authentication page. */
    public static class DataBean {
        private String authURL;

        public String getAuthURL() {
            return authURL;
        }
    }
}
