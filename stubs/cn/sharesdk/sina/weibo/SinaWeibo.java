package cn.sharesdk.sina.weibo;

/**
 * Plain stand-in for ShareSDK's SinaWeibo platform (a share service this build does not have): its name.
 */
public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
