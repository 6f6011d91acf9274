/*
 * Wraps a list answer: code as a String and data as call entries. Each DataBean gives the other
 * user's identity, the start time and the state, all as text, so any ordering or state test is
 * done by the caller.
 */
package com.calrovel.live.peiliao.model;

import java.util.List;

/**
 * The user's paid calls, newest first.
 */
public class ChatHistoryModel {
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** One call: the other side, when it started and its state. */
    public static class DataBean {
        private String uid;
        private String nickname;
        private String avatar;
        /**
         * Kept as text, so sorting calls by time needs parsing first.
         */
        private String init_time;
        private String status;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getInit_time() {
            return init_time;
        }

        public String getStatus() {
            return status;
        }
    }
}
