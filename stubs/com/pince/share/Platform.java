package com.pince.share;

/**
 * Stand-in for the maker's share library (com.pince.share): the third-party platforms.
 */
public enum Platform {
    QQ("QQ"), Wechat("微信");

    public final String label;

    Platform(String label) {
        this.label = label;
    }
}
