package com.calrovel.live.model;

import java.util.List;

/**
 * The sign-in week: the coins of each of its days and the user's state (days signed in a row,
 * whether today is signed).
 */
public class SignList {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private StatusBean status;
        private List<ItemsBean> items;

        public StatusBean getStatus() {
            return status;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class StatusBean {
            private String keepOn;
            private boolean todaySignIn;

            public String getKeepOn() {
                return keepOn;
            }

            public boolean isTodaySignIn() {
                return todaySignIn;
            }
        }

        public static class ItemsBean {
            private String days;
            private String coins;

            public String getDays() {
                return days;
            }

            public String getCoins() {
                return coins;
            }
        }
    }
}
