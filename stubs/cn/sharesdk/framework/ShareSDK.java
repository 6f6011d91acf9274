package cn.sharesdk.framework;

/**
 * Plain stand-in for ShareSDK (share and third-party sign-in, a service this build does not have).
 */
public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
