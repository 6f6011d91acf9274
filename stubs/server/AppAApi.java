package server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in (see BackendServer).
 * Program A's endpoints for its start: the host config (which names this server as the API host),
 * the public page that gives the host config's address, the boot image and auto-login; and its plain
 * web pages (agreement, privacy, customer service, invite, lucky draw; the recharge page stands in
 * for payment and answers unpaid).
 */
public class AppAApi {
    /** The boot image the start page shows: an empty image means none. */
    public volatile Map<String, Object> bootImg = bootImg("", "", "");

    public static Map<String, Object> bootImg(String image, String href, String title) {
        Map<String, Object> img = new LinkedHashMap<>();
        img.put("image", image);
        img.put("href", href);
        img.put("title", title);
        return img;
    }

    static void register(BackendServer server) {
        AppAApi api = new AppAApi();
        server.a = api;
        server.route("/config/host", r -> {
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("api_host", server.url());
            config.put("static_host", server.url());
            return config;
        });
        server.route("/config/page", r -> new BackendServer.Raw("<html><body><p>新的配置地址：" + server.url()
                + "/config/host</p></body></html>", "text/html; charset=utf-8"));
        server.route("/config/bootImg", r -> api.bootImg);
        String[][] pages = {{"protocol", "用户协议"}, {"protocol_hk", "用户协议"}, {"privacy", "隐私政策"},
                {"privacy_hk", "隐私政策"}, {"service", "在线客服"}, {"invite", "邀请好友"}, {"lucky", "幸运抽奖"},
                // payment is an outside service: this stand-in takes no money and answers unpaid
                {"getCoin", "领取金币", "<p>支付服务的替身：不收款</p><p>未支付</p>"}};
        for (String[] page : pages) {
            server.route("/h5/" + page[0] + ".html", r -> new BackendServer.Raw("<!DOCTYPE html>\n<html><head>"
                    + "<meta charset=\"utf-8\"><title>" + page[1] + "</title></head>\n<body><h3>" + page[1]
                    + "</h3>" + (page.length > 2 ? page[2] : "") + "</body></html>\n", "text/html; charset=utf-8"));
        }
        server.route("/login/autoLogin", r -> {
            Users.User user = server.users.require(r.intParam("uid"));
            Map<String, Object> login = new LinkedHashMap<>();
            login.put("uid", user.uid);
            login.put("token", user.token);
            login.put("sig", "sig-" + user.uid);
            return login;
        });
    }
}
