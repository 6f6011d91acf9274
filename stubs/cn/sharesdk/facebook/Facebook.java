package cn.sharesdk.facebook;

/**
 * Plain stand-in for ShareSDK's Facebook platform (a share service this build does not have): its name.
 */
public class Facebook {
    public static final String NAME = "Facebook";
}
