/*
 * Holds an anchor's guard-list response: a numeric code, whether the viewer is a guard, the
 * anchor's name and avatar, and one DataBean per guard. All members are read-only.
 */
package com.calrovel.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * An anchor's guard list: the guards, the anchor and whether the viewer guards them.
 */
public class GuardModel implements Serializable {
    private int code;
    /**
     * The viewer's own guard status, separate from the per-guard rows in data.
     */
    private boolean isguards;
    private AnchorInfoBean anchorInfo;
    /**
     * Returned as the stored list, so a caller's edits reach this model.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public boolean isIsguards() {
        return isguards;
    }

    public AnchorInfoBean getAnchorInfo() {
        return anchorInfo;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class AnchorInfoBean implements Serializable {
        private String nickname;
        private String avatar;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    /**
     * A guard: who, level, online and seconds left.
     */
    public static class DataBean implements Serializable {
        private String uid;
        private String nickname;
        private String avatar;
        private String level;
        /**
         * Held as text, so callers parse it before counting down.
         */
        private String expire;
        /**
         * Per-guard online state; false if never filled.
         */
        private boolean isonline;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLevel() {
            return level;
        }

        public String getExpire() {
            return expire;
        }

        public boolean isIsonline() {
            return isonline;
        }
    }
}
