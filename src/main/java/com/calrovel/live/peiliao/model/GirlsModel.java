/*
 * Holds the paid-chat home list. list has one ListBean per host, and the flags describe the
 * viewer's own host state. ListBean has setters for uid, nickname, level, pic, signature and
 * status, so a row such as a host's status can be updated in place. howPay, city and tab only have
 * getters.
 */
package com.calrovel.live.peiliao.model;

import java.util.List;

/**
 * The hosts list of the paid-chat home, with the viewer's own host flags.
 */
public class GirlsModel {
    private List<ListBean> list;
    /**
     * Its getter is isCheck(), while isOpen and isSetting use isIsOpen() and isIsSetting(), so the
     * accessor names are not uniform.
     */
    private boolean isCheck;
    private boolean isOpen;
    private boolean isSetting;
    /**
     * An int, unlike the three boolean flags above, so it is compared against values rather than
     * tested as true or false.
     */
    private int isApplyChattingAnchor;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isIsOpen() {
        return isOpen;
    }

    public boolean isIsSetting() {
        return isSetting;
    }

    public int getIsApplyChattingAnchor() {
        return isApplyChattingAnchor;
    }

    /** A host of the list. */
    public static class ListBean {
        private String uid;
        private String nickname;
        private String level;
        private String pic;
        private String signature;
        /**
         * Kept as text, like GirlInfoModel.DataBean's status, which uses "0", "1" and "2".
         */
        private String status;
        private String howPay;
        private String city;
        /**
         * Plain strings here, whereas GirlInfoModel.DataBean holds TabModel.DataBean objects for
         * its tabs.
         */
        private List<String> tab;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getHowPay() {
            return howPay;
        }

        public String getCity() {
            return city;
        }

        public List<String> getTab() {
            return tab;
        }
    }
}
