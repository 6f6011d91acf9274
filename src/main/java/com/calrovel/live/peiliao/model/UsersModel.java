/*
 * Holds the list a host sees. list has one ListBean per user, and isCheck, isOpen and isSetting
 * are the same host flags GirlsModel carries. Unlike GirlsModel.ListBean, rows here are keyed by
 * id rather than uid and only have getters, so they cannot be updated in place.
 */
package com.calrovel.live.peiliao.model;

import java.util.List;

/**
 * The users list a host sees on the paid-chat home, with the host flags.
 */
public class UsersModel {
    private List<ListBean> list;
    private boolean isCheck;
    private boolean isOpen;
    private boolean isSetting;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Named isIsCheck() here but isCheck() in GirlsModel, so code that handles both must call
     * different getters.
     */
    public boolean isIsCheck() {
        return isCheck;
    }

    public boolean isIsOpen() {
        return isOpen;
    }

    public boolean isIsSetting() {
        return isSetting;
    }

    /** A user of the list. */
    public static class ListBean {
        private String id;
        private String nickname;
        private String level;
        private String pic;
        private String signature;
        private String status;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getLevel() {
            return level;
        }

        public String getPic() {
            return pic;
        }

        public String getSignature() {
            return signature;
        }

        public String getStatus() {
            return status;
        }
    }
}
