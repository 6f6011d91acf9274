package cn.sharesdk.wechat.friends;

/**
 * Plain stand-in for ShareSDK's Wechat platform (a share service this build does not have): its name.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
