package com.galmeto.base.bean;

import java.util.List;

/**
 * The user's medals: every medal of the four kinds, whether the user has it and wears it.
 */
public class AchievementModel {
    private MedalsItemsBean medalsItems;

    public MedalsItemsBean getMedalsItems() {
        return medalsItems;
    }

    public static class MedalsItemsBean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        /** A medal: its kind ("0" member and noble, "1" honour, "2" live, "3" special), its name
         * and image, "1" in process when the user has it, and the field that wears it. */
        public static class ItemsBean {
            private String category;
            private String name;
            private String img;
            private String process;
            private String field;
            private boolean onWeared;

            public String getCategory() {
                return category;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }

            public String getProcess() {
                return process;
            }

            public String getField() {
                return field;
            }

            public boolean isOnWeared() {
                return onWeared;
            }

            public void setOnWeared(boolean onWeared) {
                this.onWeared = onWeared;
            }
        }
    }
}
