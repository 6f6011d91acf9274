/*
 * A serializable wheel-game win notice. The int fields type and num read 0 until set, the username
 * and content strings read null, and the accessors only copy values.
 */
package com.galmeto.danmaku.model;

import java.io.Serializable;

/**
 * A wheel-game win notice.
 */
public class LuckGameBean implements Serializable {
    private int type;
    private int num;
    private String username;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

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
