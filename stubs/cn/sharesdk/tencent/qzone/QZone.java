package cn.sharesdk.tencent.qzone;

/**
 * Plain stand-in for ShareSDK's QZone platform (a share service this build does not have): its name.
 */
public class QZone {
    public static final String NAME = "QZone";
}
