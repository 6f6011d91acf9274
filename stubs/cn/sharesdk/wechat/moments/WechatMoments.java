package cn.sharesdk.wechat.moments;

/**
 * Plain stand-in for ShareSDK's WechatMoments platform (a share service this build does not have): its name.
 */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
