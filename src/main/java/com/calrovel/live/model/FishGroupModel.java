/*
 * Holds one fish-group announcement as read-only data: the poster's uid, nickname, avatar and
 * level as text, with the announcement text nested in ContentsBean.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * A fish-group announcement.
 */
public class FishGroupModel implements Serializable {
    private String uid;
    private String nickname;
    private String avatar;
    private String level;
    private ContentsBean contents;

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

    public ContentsBean getContents() {
        return contents;
    }

    /**
     * Wraps only the announce text; getContents() returns null if the contents were never filled.
     */
    public static class ContentsBean implements Serializable {
        private String announce;

        public String getAnnounce() {
            return announce;
        }
    }
}
