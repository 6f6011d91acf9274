package com.calrovel.live.model;

import java.util.List;

/**
 * One page of the user's blacklist, with the index and sequence to ask for the next.
 */
public class BlackListModel {
    private int inx;
    private long seq;
    private List<ListBean> list;

    public int getInx() {
        return inx;
    }

    public long getSeq() {
        return seq;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String uid;
        private String nickname;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
