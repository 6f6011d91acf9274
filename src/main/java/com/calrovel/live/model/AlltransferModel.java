package com.calrovel.live.model;

import java.io.Serializable;

/**
 * A transfer (or red packet) notice of any room: who, what, and the room it leads to.
 */
public class AlltransferModel implements Serializable {
    private String nickname;
    private String contents;
    private LiveModel room;

    public String getNickname() {
        return nickname;
    }

    public String getContents() {
        return contents;
    }

    public LiveModel getRoom() {
        return room;
    }
}
