/*
 * Serializable holder for a response whose data part carries a medal list and a VIP honour image.
 * The nested beans follow that nesting. There are getters only and no constructors or setters, so
 * nothing in this code fills the fields; any level can be null when the data lacks it.
 */
package com.calrovel.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * The user's medals and honours.
 */
public class AchievementModel implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Either part may be null; callers get the beans as stored.
     */
    public static class DataBean implements Serializable {
        private MedalsItemsBean medalsItems;
        private VipHonorBean vipHonor;

        public MedalsItemsBean getMedalsItems() {
            return medalsItems;
        }

        public VipHonorBean getVipHonor() {
            return vipHonor;
        }

        public static class MedalsItemsBean implements Serializable {
            /**
             * Returned as stored, not copied.
             */
            private List<ItemsBean> items;

            public List<ItemsBean> getItems() {
                return items;
            }

            /**
             * One medal item: a field string and two image strings, img and onimg.
             */
            public static class ItemsBean implements Serializable {
                private String field;
                private String img;
                private String onimg;

                public String getField() {
                    return field;
                }

                public String getImg() {
                    return img;
                }

                public String getOnimg() {
                    return onimg;
                }
            }
        }

        /**
         * Holds a single image string.
         */
        public static class VipHonorBean implements Serializable {
            private String img;

            public String getImg() {
                return img;
            }
        }
    }
}
