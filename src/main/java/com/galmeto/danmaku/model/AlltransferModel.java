/*
 * A serializable holder of a cross-room transfer or red-packet notice: sender id and nickname,
 * message text and auid. All are strings that stay null until set.
 */
package com.galmeto.danmaku.model;

import java.io.Serializable;

/**
 * A transfer (portal) or red-packet notice shown across rooms.
 */
public class AlltransferModel implements Serializable {
    private String uid;
    private String nickname;
    private String contents;
    /**
     * A second id beside uid. Both are plain strings with no format check.
     */
    private String auid;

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

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getAuid() {
        return auid;
    }

    public void setAuid(String auid) {
        this.auid = auid;
    }
}
