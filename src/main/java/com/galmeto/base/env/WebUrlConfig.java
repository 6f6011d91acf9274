package com.galmeto.base.env;

/**
 * The app's web pages on the static host.
 */
public class WebUrlConfig {
    public static String GET_COIN = EnvironmentConfig.STATIC + "/h5/getCoin";
    public static String lanprotocolscCh = EnvironmentConfig.STATIC + "/h5/protocol_ch.html";
    public static String lanprotocolscHk = EnvironmentConfig.STATIC + "/h5/protocol_hk.html";
    public static String privacyscCh = EnvironmentConfig.STATIC + "/h5/privacy_ch.html";
    public static String privacyscHk = EnvironmentConfig.STATIC + "/h5/privacy_hk.html";

    /** The invite-a-friend page of the signed-in user. */
    public static String getNewUserShare() {
        return EnvironmentConfig.STATIC + "/h5/share?uid=" + com.galmeto.base.helper.UserInfoManager.INSTANCE.getUserId();
    }
}
