/*
 * Holds the hot rank: ranked rows in list and the viewer's own row in current, both of type
 * ListBean, so one row layout can render either.
 */
package com.calrovel.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * The hot rank: the list and the viewer's own place.
 */
public class HotrankModel implements Serializable {
    private ListBean current;
    private List<ListBean> list;

    public ListBean getCurrent() {
        return current;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String uid;
        private String username;
        private String avatar;
        private String level;
        /**
         * total and myinx are text; comparing or sorting them needs parsing, because in string
         * order "10" sorts before "9".
         */
        private String total;
        private String myinx;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLevel() {
            return level;
        }

        public String getTotal() {
            return total;
        }

        public String getMyinx() {
            return myinx;
        }
    }
}
