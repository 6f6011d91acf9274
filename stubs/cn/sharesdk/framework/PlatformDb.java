package cn.sharesdk.framework;

/**
 * Plain stand-in for ShareSDK: a platform's stored sign-in, which is always empty here.
 */
public class PlatformDb {
    public String exportData() {
        return "{}";
    }

    public String getUserId() {
        return "";
    }

    public String getToken() {
        return "";
    }
}
