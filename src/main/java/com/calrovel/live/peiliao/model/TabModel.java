/*
 * Wraps the tab list answer: an int code plus DataBean entries of id and name. DataBean is
 * Serializable because GirlInfoModel.DataBean, itself Serializable, holds a list of it.
 */
package com.calrovel.live.peiliao.model;

import java.io.Serializable;
import java.util.List;

/**
 * The tabs a host may choose.
 */
public class TabModel {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** A tab. */
    public static class DataBean implements Serializable {
        /**
         * Kept as text, so tabs are matched by string equality.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
