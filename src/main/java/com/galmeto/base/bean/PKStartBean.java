package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * The start of a PK: how long it runs (seconds) and its kind.
 */
public class PKStartBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private long timeout;
        private int pk_type;

        public long getTimeout() {
            return timeout;
        }

        public int getPk_type() {
            return pk_type;
        }
    }
}
