/*
 * A serializable pair of a winner's username and the notice text. Both stay null until set, and
 * the accessors check nothing.
 */
package com.galmeto.danmaku.model;

import java.io.Serializable;

/**
 * A forge win notice.
 */
public class IntensifyBean implements Serializable {
    private String username;
    private String content;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
