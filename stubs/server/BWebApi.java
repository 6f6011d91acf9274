package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the backend stand-in (see BackendServer).
 * Program B's web pages and what its web screens, share and games ask for (the mall lists the
 * gifts on sale; the recharge and vip pages stand in for payment and answer unpaid; the ranking
 * page lists who gave the room's anchor the most, BRankApi's). The pages are small
 * HTML pages: the functions the app calls into (uinfo, login, buy, showStart...) and buttons that
 * call the app's "appInterface" bridge (guard teams are BRankApi's; the winning page lists the red
 * envelopes a user won, BGiftApi's, and the prize address, BMeApi's). State: how many users each user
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
        // the guard pages list what the signed-in user's script asks for (rows) once the app told it the user
        page(server, "/webview/anchorguardsview", "我的守护", rows("/webview/anchorguardsview/rows"));
        server.route("/webview/anchorguardsview/rows", r -> {
            Users.User user = BCoreApi.user(server, r);
            StringBuilder teams = new StringBuilder();
            for (int anchor : server.bRank.guardedBy(user.uid)) {
                String auid = "'" + anchor + "'";
                teams.append("<p>").append(server.users.require(anchor).nickname).append("的守护团</p>\n")
                        .append(button("renewClick", auid)).append(button("quitGuards", auid)).append(button("guardlist", auid));
            }
            return new BackendServer.Raw(teams.length() == 0 ? "<p>还没有守护主播</p>\n" : teams.toString(), "text/html; charset=utf-8");
        });
        for (String path : new String[]{"/webview/guarder", "/webview/guard"}) {
            // the plan the guard screen chose (money, months) comes with the address
            server.route(path, r -> html("守护", rows("/webview/guard/rows") + (r.params.containsKey("money")
                    ? "<p>" + r.param("money", "") + "元 / " + r.param("months", "") + "个月</p>\n" : "")
                    + "<a href=\"/wxpay\">开通守护</a>\n"));
        }
        server.route("/webview/guard/rows", r -> {
            Users.User user = BCoreApi.user(server, r);
            Users.User anchor = server.users.require(r.intParam("auid"));
            StringBuilder team = new StringBuilder("<p>" + anchor.nickname + "的守护团</p>\n");
            for (int guard : server.bRank.guardsOf(anchor.uid)) {
                team.append("<p>").append(guard == user.uid ? "我" : server.users.require(guard).nickname).append("</p>\n");
            }
            return new BackendServer.Raw(team.toString(), "text/html; charset=utf-8");
        });
        page(server, "/webview/showbiggrab", "礼物", button("closeWebview", ""));
        page(server, "/geocaching", "游戏规则", button("closeWebview", ""));
        // payment is an outside service: this stand-in takes no money and answers unpaid
        String unpaid = "<p>支付服务的替身：不收款</p>\n<p>未支付</p>\n" + button("closeWebview", "");
        page(server, "/wxpay", "充值", unpaid);
        page(server, "/wxpay/buyvip", "开通会员", unpaid);
        page(server, "/webview/userdiamond", "我的钻石", rows("/webview/userdiamond/rows") + button("closeWebview", ""));
        server.route("/webview/userdiamond/rows", r -> {
            Users.User user = BCoreApi.user(server, r);
            return new BackendServer.Raw("<p>我的钻石：" + server.bMe.me(user.uid).diamond + "</p>\n<p>我的金币：" + user.coins
                    + "</p>\n", "text/html; charset=utf-8");
        });
        page(server, "/q101/contactus", "联系我们", button("closeWebview", ""));
        page(server, "/webview/invitationenter", "邀请好友进入直播间", button("shareInvitationUrlToWeiXin", "") + button("closeWebview", ""));
        // the room's ranking: who gave its anchor the most
        page(server, "/webview/ranking", "主播排行榜", rows("/webview/ranking/rows") + button("closeWebview", ""));
        server.route("/webview/ranking/rows", r -> {
            BCoreApi.user(server, r);
            StringBuilder ranking = new StringBuilder();
            for (Map.Entry<String, Long> row : server.bRank.contributorsOf(r.intParam("auid")).entrySet()) {
                ranking.append("<p>").append(server.users.require(Integer.parseInt(row.getKey())).nickname).append(" ")
                        .append(row.getValue()).append("金币</p>\n");
            }
            return new BackendServer.Raw(ranking.length() == 0 ? "<p>还没有人上榜</p>\n" : ranking.toString(), "text/html; charset=utf-8");
        });
        server.route("/mall/index", r -> {
            Users.User user = BCoreApi.user(server, r);
            StringBuilder goods = new StringBuilder("<p>我的金币：" + user.coins + "</p>\n");
            for (String[] gift : BRoomApi.GIFTS) {
                goods.append("<p>").append(gift[1]).append(" ").append(gift[2]).append("金币</p>\n");
            }
            return html("商城", goods + button("closeWebview", ""));
        });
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
            Map<String, String> address = server.bMe.defaultAddress(user.uid);
            if (address != null) {
                wins.append("<p>收货地址：");
                for (String key : BMeApi.ADDRESS_FIELDS) {
                    wins.append(key.equals("name") ? "" : " ").append(address.get(key));
                }
                wins.append("</p>\n");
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

    /** Where the page's script puts the rows it asks for. */
    private static String rows(String path) {
        return "<div id=\"rows\" data-rows=\"" + path + "\"></div>\n";
    }

    private static void page(BackendServer server, String path, String title, String buttons) {
        server.route(path, r -> html(title, buttons));
    }

    static String button(String method, String argument) {
        return "<button onclick=\"appInterface." + method + "(" + argument.replace("\"", "&quot;") + ")\">"
                + method + "</button>\n";
    }

    static BackendServer.Raw html(String title, String body) {
        return new BackendServer.Raw("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head>\n<body>\n<h3>" + title + "</h3>\n" + body
                + "<script>var user = {};\n"
                + "function uinfo(id, ava, usn, auId, token, cur, app) { user = {id: id, auid: auId, token: token}; rows(); }\n"
                + "function rows() { var div = document.getElementById('rows'); if (!div) return;\n"
                + "  var x = new XMLHttpRequest(); x.onload = function () { div.innerHTML = x.responseText; };\n"
                + "  x.open('GET', div.getAttribute('data-rows') + '?uid=' + user.id + '&token=' + user.token + '&auid=' + user.auid); x.send(); }\n"
                + "function login(uid) { user.id = uid; }\n"
                + "function buy(uid, auid) { user.auid = auid; }\n"
                + "function guraduinfo(uid) {}\nfunction load(diamond) {}\nfunction showStart(key, value) {}\n"
                + "</script></body></html>\n", "text/html; charset=utf-8");
    }
}
