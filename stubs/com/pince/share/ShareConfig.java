package com.pince.share;

/**
 * Stand-in for the maker's share library (com.pince.share): the app keys of the share platforms.
 * Sharing and third-party sign-in are services this build does not have.
 */
public class ShareConfig {
    public final String umengKey;
    public String qqId;
    public String qqKey;
    public String weChatId;
    public String weChatSecret;
    public String weiboKey;
    public String weiboSecret;

    public ShareConfig(String umengKey) {
        this.umengKey = umengKey;
    }

    public ShareConfig setQQ(String id, String key) {
        qqId = id;
        qqKey = key;
        return this;
    }

    public ShareConfig setWeChat(String id, String secret) {
        weChatId = id;
        weChatSecret = secret;
        return this;
    }

    public ShareConfig setWeibo(String key, String secret) {
        weiboKey = key;
        weiboSecret = secret;
        return this;
    }
}
