package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * A room activity notice (who met the god of wealth, and what they got).
 */
public class ChristmasInfoBean implements Serializable {
    private String nickname;
    private String content;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
