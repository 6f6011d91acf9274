/*
 * Holds the nobility page. viphonor lists the ranks on offer, while vip and honor both reuse
 * OwnBean for what the user holds; keep and next are amounts kept as Strings. Each nested bean is
 * Serializable like the outer class, which Java serialization needs to write the whole object
 * graph.
 */
package com.calrovel.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * The nobility ranks (honours) and memberships on offer, the user's own rank and membership, and
 * the amounts to keep the rank and to reach the next.
 */
public class ViphonorModel implements Serializable {
    private ViphonorBean viphonor;
    /**
     * Same type as honor, so the two fields can only be told apart by which field holds them.
     */
    private OwnBean vip;
    private OwnBean honor;
    private String keep;
    private String next;

    public ViphonorBean getViphonor() {
        return viphonor;
    }

    public OwnBean getVip() {
        return vip;
    }

    public OwnBean getHonor() {
        return honor;
    }

    public String getKeep() {
        return keep;
    }

    public String getNext() {
        return next;
    }

    /** A rank or membership the user holds, and until when. */
    public static class OwnBean implements Serializable {
        /**
         * The same two fields serve both the vip and honor uses. expire_time is text, so any date
         * comparison needs parsing first.
         */
        private String honor;
        private String expire_time;

        public String getHonor() {
            return honor;
        }

        public String getExpire_time() {
            return expire_time;
        }
    }

    public static class ViphonorBean implements Serializable {
        /**
         * The field and the list's element type share the name honor with OwnBean.honor, but here
         * it holds whole rank entries, not a single value.
         */
        private List<HonorBean> honor;

        public List<HonorBean> getHonor() {
            return honor;
        }

        public static class HonorBean implements Serializable {
            private String honor;
            private String img;
            private String level;
            /**
             * A String, so ordering ranks by this threshold needs numeric parsing: as text, "100"
             * sorts before "20".
             */
            private String base_recharge;

            public String getHonor() {
                return honor;
            }

            public String getImg() {
                return img;
            }

            public String getLevel() {
                return level;
            }

            public String getBase_recharge() {
                return base_recharge;
            }
        }

        public static class VipBean implements Serializable {
            private String honor;
            private String img;
            private String level;
            /**
             * Same rule as base_recharge: the price is text and must be parsed before comparing or
             * adding.
             */
            private String quarterly_price;

            public String getHonor() {
                return honor;
            }

            public String getImg() {
                return img;
            }

            public String getLevel() {
                return level;
            }

            public String getQuarterly_price() {
                return quarterly_price;
            }
        }
    }
}
