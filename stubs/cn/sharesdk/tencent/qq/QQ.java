package cn.sharesdk.tencent.qq;

/**
 * Plain stand-in for ShareSDK's QQ platform (a share service this build does not have): its name.
 */
public class QQ {
    public static final String NAME = "QQ";
}
