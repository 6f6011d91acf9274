package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Program B's web pages and what its web screens, share and games ask for. The pages are small
 * HTML pages: the functions the app calls into (uinfo, login, buy, showStart...) and buttons that
 * call the app's "appInterface" bridge (guard teams are BRankApi's; the winning page lists the red
 * envelopes a user won, BGiftApi's). State: how many users each user
 * invited, the named switches and the past rounds of the three-kingdoms game.
 */
public class BWebApi {
    /** How many new users each user has invited. */
    public final Map<Integer, Integer> invited = new ConcurrentHashMap<>();
    /** The switches the app asks for by name ("sanguo2", "grabsocket"; "game" comes with the host config): off unless set. */
    public final Map<String, Boolean> switches = new ConcurrentHashMap<>();
    /** The winning camp (1, 2 or 3) of each past round of the three-kingdoms game, newest first. */
    public final List<Integer> sanguoRounds = new CopyOnWriteArrayList<>();
    /** Each recharge page opening the app reported: "uid type". */
    public final List<String> rechargeEntries = new CopyOnWriteArrayList<>();

    /** Invitations a user needs for the campaign to be finished. */
    static final int INVITE_GOAL = 50;
    /** A 1x1 bitmap image (BMP bytes, all below 0x80 so that they pass as text). */
    static final String IMAGE = new String(new byte[]{'B', 'M', 58, 0, 0, 0, 0, 0, 0, 0, 54, 0, 0, 0, 40, 0, 0, 0,
            1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 24, 0, 0, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0x20, 0x40, 0x60, 0}, StandardCharsets.US_ASCII);

    static void register(BackendServer server) {
        BWebApi api = new BWebApi();
        server.bWeb = api;
        page(server, "/webview/activity", "活动", button("closeWebview", ""));
        page(server, "/webview/anchorguardsview", "我的守护",
                button("renewClick", "user.auid") + button("quitGuards", "user.auid") + button("guardlist", "user.auid"));
        page(server, "/webview/guarder", "守护", "");
        page(server, "/webview/showbiggrab", "礼物", button("closeWebview", ""));
        page(server, "/geocaching", "游戏规则", button("closeWebview", ""));
        page(server, "/wxpay", "充值", "");
        server.route("/newuser/share", r -> {
            Users.User user = server.users.require(r.intParam("uid"));
            int count = api.invited.getOrDefault(user.uid, 0);
            Map<String, Object> invite = new LinkedHashMap<>();
            invite.put("title", user.nickname + "邀请你一起来玩");
            invite.put("content", "新用户抽大奖，百分百中奖");
            invite.put("avatar", user.avatar);
            invite.put("link", server.url() + "/newuser/main?uid=" + user.uid);
            invite.put("finish", count >= INVITE_GOAL);
            invite.put("person", count);
            String json = BackendServer.GSON.toJson(invite).replace("'", "\\'");
            return html("邀好友，抽大奖", button("invite", "'" + json + "'") + button("shareInvitationUrlToWeiXin", ""));
        });
        server.route("/mall/giftManage", r -> {
            Users.User user = BCoreApi.user(server, r);
            StringBuilder wins = new StringBuilder();
            long total = 0;
            for (BGiftApi.Envelope envelope : server.bGift.envelopes.values()) {
                Long coin = envelope.won.get(user.uid);
                if (coin != null && coin > 0) {
                    wins.append("<p>红包 ").append(coin).append("金币</p>\n");
                    total += coin;
                }
            }
            return html("中奖记录", wins + button("showDetail", "'我在直播间抢红包赢了" + total + "金币'")
                    + button("shareInvitationUrlToWeiXin", "") + button("closeWebview", ""));
        });
        server.route("/webview/start.bmp", r -> new BackendServer.Raw(IMAGE, "image/bmp"));
        page(server, "/webview/prizeclaw", "娃娃机", button("prize", "'小熊', '" + server.url() + "/webview/start.bmp'")
                + button("dailyTask", "") + button("closeWebview", ""));
        BCoreApi.route(server, "/q100/switchs", r -> {
            BCoreApi.user(server, r);
            Map<String, Object> state = new LinkedHashMap<>();
            state.put("switch", api.switches.getOrDefault(r.param("posi", r.param("muid", "")), false));
            return state;
        });
        BCoreApi.route(server, "/q102/newsglog", r -> new ArrayList<>(api.sanguoRounds));
        BCoreApi.route(server, "/q102/quitanchorguards", r -> {
            Users.User user = BCoreApi.user(server, r);
            if (!server.bRank.quitGuard(r.intParam("auid"), user.uid)) {
                throw new BackendServer.ApiError(1101, "您不是该主播的守护");
            }
            return null;
        });
        BCoreApi.route(server, "/q102/rechargeStatistics", r -> {
            Users.User user = BCoreApi.user(server, r);
            api.rechargeEntries.add(user.uid + " " + r.param("type"));
            return null;
        });
    }

    private static void page(BackendServer server, String path, String title, String buttons) {
        server.route(path, r -> html(title, buttons));
    }

    private static String button(String method, String argument) {
        return "<button onclick=\"appInterface." + method + "(" + argument.replace("\"", "&quot;") + ")\">"
                + method + "</button>\n";
    }

    private static BackendServer.Raw html(String title, String body) {
        return new BackendServer.Raw("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head>\n<body>\n<h3>" + title + "</h3>\n" + body
                + "<script>var user = {};\n"
                + "function uinfo(id, ava, usn, auId, token, cur, app) { user = {id: id, auid: auId, token: token}; }\n"
                + "function login(uid) { user.id = uid; }\n"
                + "function buy(uid, auid) { user.auid = auid; }\n"
                + "function guraduinfo(uid) {}\nfunction load(diamond) {}\nfunction showStart(key, value) {}\n"
                + "</script></body></html>\n", "text/html; charset=utf-8");
    }
}
