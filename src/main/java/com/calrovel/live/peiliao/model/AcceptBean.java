package com.calrovel.live.peiliao.model;


/**
 * The answer to an accepted call: the call's flag.
 */
public class AcceptBean {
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

    /** The call. */
    public static class DataBean {
        private String flag;

        public String getFlag() {
            return flag;
        }
    }
}
