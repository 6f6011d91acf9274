package com.calrovel.live.model;

import java.io.Serializable;

/**
 * An invitation a web page asks to share: its texts, image and link, and how far the invitation
 * campaign has got.
 */
public class ShareInvite implements Serializable {
    private String title;
    private String content;
    private String avatar;
    private String link;
    private boolean finish;
    private int person;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLink() {
        return link;
    }

    public boolean isFinish() {
        return finish;
    }

    public int getPerson() {
        return person;
    }
}
