package com.galmeto.base.env;

import com.galmeto.base.bean.HostConfig;
import com.galmeto.base.bean.LoginModel;
import com.galmeto.base.helper.UserInfoManager;
import com.pince.frame.mvvm.architecture.ReposityManager;
import com.pince.json.JsonUtil;
import com.pince.ut.SpUtil;

/**
 * Where the app's servers are. HOST_CONFIG is the address of the host config, the setting that
 * points the app at its backend; the config it answers names the API host (HOST_URL) and the
 * static host, and is cached for the next start.
 */
public class EnvironmentConfig {
    private static final String SP_NAME = "environment";
    private static final String KEY_CONFIG = "hostConfig";

    public static String HOST_CONFIG = "https://config.example.com/hostconfig";
    /** A public page whose first address is a new HOST_CONFIG, read when the host config fails. */
    public static String HOST_CONFIG_PAGE = "https://www.zhihu.com/question/349806849";
    public static String HOST_URL = "https://api.example.com";
    public static String STATIC = "https://static.example.com";

    public static final String TX_LICENCE = "YOUR_TX_LICENCE_URL";
    public static final String TX_KEY = "YOUR_TX_LICENCE_KEY";

    /** Chat-line tickets that the room hands out; see the live room. */
    public static String TB;
    public static String TF;
    public static String TL;
    public static String TX;
    public static boolean isOpenGeneral;

    /** Takes the host config cached by the last start, when there is one. */
    public static void init() {
        String cached = SpUtil.get(SP_NAME).getString(KEY_CONFIG, "");
        if (!cached.isEmpty()) {
            apply(JsonUtil.fromJson(cached, HostConfig.class));
        }
    }

    public static void updateCahceConfig(HostConfig config) {
        if (config == null) {
            return;
        }
        apply(config);
        SpUtil.get(SP_NAME).putString(KEY_CONFIG, JsonUtil.toJson(config));
    }

    private static void apply(HostConfig config) {
        if (config.api_host != null && !config.api_host.isEmpty()) {
            HOST_URL = config.api_host;
        }
        if (config.static_host != null && !config.static_host.isEmpty()) {
            STATIC = config.static_host;
        }
        ReposityManager.getInstance().setBaseUrl(HOST_URL);
    }

    public static void onLogin(LoginModel loginModel) {
        UserInfoManager.INSTANCE.updateLoginModel(loginModel);
    }

    public static void onLogout() {
        UserInfoManager.INSTANCE.clear();
    }
}
