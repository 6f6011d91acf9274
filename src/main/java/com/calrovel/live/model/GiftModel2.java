/*
 * Carries the gift-list response: a code string and a DataBean holding the gift entries and a list
 * of text values named multiLick. Each GrabsBean entry is what
 * GiftAnimationModel.makeGiftAnimationModel copies from when a gift is sent, taking its id, name,
 * image, cid, category, luck flag and price.
 */
package com.calrovel.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * The gift list: the gifts and the counts a gift can be sent in.
 */
public class GiftModel2 implements Serializable {
    /**
     * Kept as text here, unlike GuardModel, whose code is an int.
     */
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Returned as the stored list itself, so edits by a caller change this bean.
         */
        private List<GrabsBean> grabs;
        /**
         * Each entry is a string; any numeric meaning has to be parsed by the reader.
         */
        private List<String> multiLick;

        public List<GrabsBean> getGrabs() {
            return grabs;
        }

        public List<String> getMultiLick() {
            return multiLick;
        }

        /**
         * A gift: id, name, price, coin kind (silver "1" or gold "0"), category and how it is
         * unlocked.
         */
        public static class GrabsBean implements Serializable {
            private String id;
            private String grab_name;
            /**
             * Price as text; it is copied into GiftAnimationModel's grab_shell_price field
             * unparsed.
             */
            private String grab_price;
            private String img;
            /**
             * Text flag; makeGiftAnimationModel treats only the exact value "1" as lucky.
             */
            private String is_luck;
            private String comment;
            private String silver;
            private String category;
            private String cid;
            /**
             * looktype, parseLockType and look, like img, have getters but no setters, so code
             * holding an entry cannot change them.
             */
            private String looktype;
            private String parseLockType;
            private boolean look;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getGrab_name() {
                return grab_name;
            }

            public void setGrab_name(String grab_name) {
                this.grab_name = grab_name;
            }

            public String getGrab_price() {
                return grab_price;
            }

            public void setGrab_price(String grab_price) {
                this.grab_price = grab_price;
            }

            public String getImg() {
                return img;
            }

            public String getIs_luck() {
                return is_luck;
            }

            public void setIs_luck(String is_luck) {
                this.is_luck = is_luck;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public String getSilver() {
                return silver;
            }

            public void setSilver(String silver) {
                this.silver = silver;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getCid() {
                return cid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public String getLooktype() {
                return looktype;
            }

            public String getParseLockType() {
                return parseLockType;
            }

            public boolean isLook() {
                return look;
            }
        }
    }
}
