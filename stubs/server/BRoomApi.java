/*
 * Keeps live rooms in memory, keyed by the anchor's uid, and registers the room endpoints on the
 * server; the handlers resolve the caller through BCoreApi.user. room() creates a Room the first
 * time it is asked for one. That Room shares its guards map with BRankApi's record for the same
 * uid, so a guard bought there appears in isguarder and anchorGuard here. goLive resets the
 * per-live gain, new fans and viewers, while endlive only clears live and viewers, leaving the
 * managers, put-out and muted users in place. Coins are deducted by charge, which checks the
 * balance and subtracts under the user's lock; buygrab then credits the room, the rankings and the
 * anchor's shell.
 */
package server;

import com.tencent.TIMGroupManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the backend stand-in. Program B's live rooms: anchors going live and ending (the lists
 * are BListsApi's), entering (refused to a user put out of the room; the room's open red envelopes
 * are listed), viewers, user cards, the hot rank, gifts and props bought with coins (a gift adds to
 * the rankings, BRankApi's, and to the anchor's shells), room moderation (put out, mute, ban; a
 * room's "blacklist" is the users put out; its managers) and the stream addresses of the room and of a link-mic.
 * A room's id is its anchor's uid. Follows are the users' own, guards BRankApi's.
 */
public class BRoomApi {
    /** A live room. */
    public static class Room {
        public final Users.User host;
        public String title = "";
        public String cover = "";
        public boolean live;
        public String secret = "";
        public long startedAt;
        public long gain;
        public long giftsToday;
        public final Set<Integer> viewers = new LinkedHashSet<>();
        public final Set<Integer> managers = new LinkedHashSet<>();
        /** Users put out of the room, and muted users with the second their mute ends. */
        public final Set<Integer> putOut = new LinkedHashSet<>();
        public final Map<Integer, Long> muted = new ConcurrentHashMap<>();
        /** Guards of the anchor and the second each guard ends (BRankApi's record). */
        public final Map<Integer, Long> guards;
        int newFans;
        /** "1" for an advertising entry of the lists, which opens adHref; where the anchor is. */
        public String type = "0";
        public String adHref = "";
        public String address = "";

        Room(Users.User host, Map<Integer, Long> guards) {
            this.host = host;
            this.guards = guards;
        }
    }

    /** A gift on sale: id, name, price in coins, category. */
    static final String[][] GIFTS = {{"1", "玫瑰", "1", "1"}, {"2", "棒棒糖", "10", "1"}, {"3", "跑车", "1000", "2"},
            {"4", "火箭", "10000", "2"}, {"5", "钻戒", "520", "3"}};
    /** What a barrage, a broadcast and a transfer cost. */
    static final Map<String, Long> PROP_PRICES = new LinkedHashMap<>();

    static {
        PROP_PRICES.put("barrage", 200L);
        PROP_PRICES.put("broadcast", 8000L);
        PROP_PRICES.put("transfer", 20000L);
    }

    private final BackendServer server;
    public final Map<Integer, Room> rooms = new ConcurrentHashMap<>();
    /** Users banned from the app and the reports made. */
    public final Set<Integer> banned = ConcurrentHashMap.newKeySet();
    public final List<String> reports = new ArrayList<>();

    private BRoomApi(BackendServer server) {
        this.server = server;
    }

    public Room room(Users.User host) {
        return rooms.computeIfAbsent(host.uid, k -> new Room(host, server.bRank.guards.computeIfAbsent(host.uid, g -> new ConcurrentHashMap<>())));
    }

    private Room liveRoom(String id) throws BackendServer.ApiError {
        Room room;
        try {
            room = rooms.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            room = null;
        }
        if (room == null || !room.live) {
            throw new BackendServer.ApiError(3001, "直播已结束");
        }
        return room;
    }

    /** Opens the anchor's room (what starting a live does). */
    public Room goLive(Users.User host, String title, String secret) {
        Room room = room(host);
        room.title = title;
        room.secret = secret == null ? "" : secret;
        room.live = true;
        room.startedAt = System.currentTimeMillis();
        room.gain = 0;
        room.newFans = 0;
        room.viewers.clear();
        // The room's IM group, as the backend opens it, carries the anchor's guard tag.
        TIMGroupManager.getInstance().modifyGroupIntroduction(String.valueOf(host.uid), server.bRank.roomGuardTag(host.uid));
        return room;
    }

    public Set<Integer> followsOf(int uid) {
        return server.users.get(uid).follows;
    }

    private static boolean isSuperManager(Users.User user) {
        return Boolean.TRUE.equals(user.extra.get("ismanager"));
    }

    private static boolean canManage(Room room, Users.User user) {
        return room.host.uid == user.uid || room.managers.contains(user.uid) || isSuperManager(user);
    }

    private boolean isMuted(Room room, int uid) {
        Long until = room.muted.get(uid);
        return until != null && until > System.currentTimeMillis() / 1000;
    }

    private String stream(Room room) {
        return server.url() + "/live/" + room.host.uid + ".flv";
    }

    private String push(int uid) {
        return server.url().replaceFirst("^http", "rtmp") + "/live/" + uid;
    }

    /** A room as the lists show it. */
    public Map<String, Object> liveModel(Room room) {
        Map<String, Object> host = new LinkedHashMap<>();
        host.put("uid", String.valueOf(room.host.uid));
        host.put("username", room.host.nickname);
        host.put("avatar", room.host.avatar);
        Map<String, Object> live = new LinkedHashMap<>();
        live.put("host", host);
        live.put("avRoomId", String.valueOf(room.host.uid));
        live.put("chatRoomId", String.valueOf(room.host.uid));
        live.put("title", room.title);
        live.put("cover", room.cover);
        live.put("watchCount", String.valueOf(room.viewers.size()));
        live.put("steamurl", new ArrayList<>(Arrays.asList(stream(room))));
        live.put("secret", !room.secret.isEmpty());
        live.put("guardtag", server.bRank.roomGuardTag(room.host.uid));
        live.put("level", room.host.level);
        live.put("type", room.type);
        live.put("ad_href", room.adHref);
        Map<String, Object> lbs = new LinkedHashMap<>();
        lbs.put("address", room.address);
        live.put("lbs", lbs);
        return live;
    }

    private Map<String, Object> userCard(Users.User user, Users.User viewer) {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("uid", String.valueOf(user.uid));
        card.put("nickname", user.nickname);
        card.put("avatar", user.avatar);
        card.put("level", user.level);
        card.put("vip_level", "0");
        card.put("sex", String.valueOf(user.sex));
        card.put("sign", user.sign);
        card.put("concern", String.valueOf(followsOf(user.uid).size()));
        card.put("fans", String.valueOf(server.users.fansOf(user.uid)));
        Room room = rooms.get(user.uid);
        card.put("gain", String.valueOf(room == null ? 0 : room.gain));
        card.put("give", String.valueOf(user.extra.getOrDefault("give", 0L)));
        card.put("ismanager", isSuperManager(user));
        card.put("myconcern", followsOf(viewer.uid).contains(user.uid));
        card.put("medals", new LinkedHashMap<>());
        return card;
    }

    private Map<String, Object> member(Users.User user, Room room) {
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("uid", String.valueOf(user.uid));
        member.put("avatar", user.avatar);
        member.put("img", "");
        member.put("isguarder", room.guards.containsKey(user.uid));
        return member;
    }

    private static Map<String, Object> list(List<?> data, int count) {
        return BMeApi.map("code", "200", "message", "", "data", data, "count", count, "countNum", count,
                "frequence", 10, "sixrank", "0");
    }

    long charge(Users.User user, long coins) throws BackendServer.ApiError {
        synchronized (user) {
            if (user.coins < coins) {
                throw new BackendServer.ApiError(2001, "金币不足");
            }
            user.coins -= coins;
            return user.coins;
        }
    }

    static void register(BackendServer server) {
        BRoomApi api = new BRoomApi(server);
        server.bRoom = api;
        registerManagers(server, api);
        server.route("/live/groupmanage", r -> {
            Users.User me = BCoreApi.user(server, r);
            Room room = api.room(server.users.require(r.intParam("uid")));
            int target = r.intParam("dellUid");
            Set<Integer> set = "blacklist".equals(r.param("command")) ? room.putOut : room.muted.keySet();
            String type = r.param("type");
            if ("add".equals(type) || "del".equals(type)) {
                if (!api.canManage(room, me)) {
                    return BackendServer.Raw.json(refusal(1003, "您没有权限"));
                }
                if (target == room.host.uid || isSuperManager(server.users.require(target))) {
                    return BackendServer.Raw.json(refusal(1004, "不能对主播或超管操作"));
                }
                if ("add".equals(type) && set == room.putOut) {
                    room.putOut.add(target);
                    room.viewers.remove(target);
                } else if ("add".equals(type)) {
                    room.muted.put(target, Long.MAX_VALUE / 2);
                } else {
                    set.remove(target);
                }
                return BackendServer.Raw.json(list(null, 0));
            }
            List<Object> found = new ArrayList<>();
            for (int uid : set) {
                if (!"search".equals(type) || uid == target) {
                    Users.User user = server.users.require(uid);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("uid", String.valueOf(uid));
                    row.put("nickname", user.nickname);
                    row.put("avatar", user.avatar);
                    row.put("join_time", String.valueOf(room.startedAt / 1000));
                    found.add(row);
                }
            }
            return BackendServer.Raw.json(list(found, found.size()));
        });
        BCoreApi.route(server, "/live/enterroom", r -> {
            Users.User me = BCoreApi.user(server, r);
            Room room = api.liveRoom(r.param("rid"));
            if (room.putOut.contains(me.uid)) {
                throw new BackendServer.ApiError(3002, "您已被移出该直播间");
            }
            if (!room.secret.isEmpty() && room.host.uid != me.uid && !isSuperManager(me) && !room.secret.equals(r.param("secret", ""))) {
                throw new BackendServer.ApiError(3003, "房间密码错误");
            }
            room.viewers.add(me.uid);
            Long guardEnd = room.guards.get(me.uid);
            Map<String, Object> guard = new LinkedHashMap<>();
            guard.put("anchor", guardEnd == null ? "0" : String.valueOf(room.host.uid));
            guard.put("tag", guardEnd == null ? "" : "守护");
            guard.put("guardPage", "/webview/guard");
            Map<String, Object> enter = new LinkedHashMap<>();
            enter.put("followed", api.followsOf(me.uid).contains(room.host.uid));
            enter.put("ismanager", room.managers.contains(me.uid));
            enter.put("isnowords", api.isMuted(room, me.uid));
            enter.put("adorable", "0");
            enter.put("vipLevel", "0");
            enter.put("sixrank", "0");
            enter.put("freeGift", "0");
            enter.put("gifShellValue", String.valueOf(room.gain));
            enter.put("anchorGuard", guard);
            enter.put("steamurl", Arrays.asList(api.stream(room)));
            List<Object> envelopes = new ArrayList<>();
            for (BGiftApi.Envelope envelope : server.bGift.envelopes.values()) {
                if (envelope.room == room.host.uid && envelope.endTS >= System.currentTimeMillis() / 1000) {
                    envelopes.add(BMeApi.map("flag", envelope.flag, "endTS", String.valueOf(envelope.endTS)));
                }
            }
            enter.put("redpacketqueue", envelopes);
            return enter;
        });
        server.route("/live/roommember", r -> {
            BCoreApi.user(server, r);
            Room room = api.liveRoom(r.params.containsKey("rid") && api.rooms.containsKey(r.intParam("rid", 0)) ? r.param("rid") : r.param("uid"));
            List<Object> members = new ArrayList<>();
            for (int uid : room.viewers) {
                members.add(api.member(server.users.require(uid), room));
            }
            return BackendServer.Raw.json(list(members, members.size()));
        });
        BCoreApi.route(server, "/live/outroom", r -> {
            Users.User me = BCoreApi.user(server, r);
            Room room = api.rooms.get(r.intParam("rid", 0));
            if (room != null) {
                room.viewers.remove(me.uid);
            }
            return null;
        });
        BCoreApi.route(server, "/q100/uinfo", r -> api.userCard(server.users.require(r.intParam("uid")), BCoreApi.user(server, r)));
        BCoreApi.route(server, "/q102/hotrank", r -> {
            BCoreApi.user(server, r);
            List<Room> ranked = new ArrayList<>();
            for (Room room : api.rooms.values()) {
                if (room.live) {
                    ranked.add(room);
                }
            }
            ranked.sort((a, b) -> Long.compare(b.giftsToday, a.giftsToday));
            List<Object> rows = new ArrayList<>();
            Object current = null;
            for (int i = 0; i < ranked.size(); i++) {
                Room room = ranked.get(i);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("uid", String.valueOf(room.host.uid));
                row.put("username", room.host.nickname);
                row.put("avatar", room.host.avatar);
                row.put("level", String.valueOf(room.host.level));
                row.put("total", String.valueOf(room.giftsToday));
                row.put("myinx", String.valueOf(i + 1));
                rows.add(row);
                if (room.host.uid == r.intParam("uid")) {
                    current = row;
                }
            }
            Map<String, Object> rank = new LinkedHashMap<>();
            rank.put("list", rows);
            rank.put("current", current);
            return rank;
        });
        BCoreApi.route(server, "/q100/allprice", r -> {
            BCoreApi.user(server, r);
            Map<String, Object> prices = new LinkedHashMap<>();
            for (Map.Entry<String, Long> price : PROP_PRICES.entrySet()) {
                prices.put(price.getKey(), String.valueOf(price.getValue()));
            }
            return prices;
        });
        BCoreApi.route(server, "/q100/useprop", r -> {
            Users.User me = BCoreApi.user(server, r);
            Long price = PROP_PRICES.get(r.param("field"));
            if (price == null) {
                throw new BackendServer.ApiError(1005, "没有这个道具");
            }
            Map<String, Object> used = new LinkedHashMap<>();
            used.put("remainCoins", String.valueOf(api.charge(me, price)));
            return used;
        });
        BCoreApi.route(server, "/q102/allgrab", r -> {
            BCoreApi.user(server, r);
            List<Object> grabs = new ArrayList<>();
            for (String[] gift : GIFTS) {
                Map<String, Object> grab = new LinkedHashMap<>();
                grab.put("id", gift[0]);
                grab.put("grab_name", gift[1]);
                grab.put("grab_price", gift[2]);
                grab.put("category", gift[3]);
                grab.put("cid", gift[3]);
                grab.put("silver", "0");
                grab.put("is_luck", "0");
                grab.put("img", "");
                grab.put("comment", gift[1]);
                grabs.add(grab);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("grabs", grabs);
            data.put("multiLick", Arrays.asList("10", "99"));
            return data;
        });
        BCoreApi.route(server, "/q100/buygrab", r -> {
            Users.User me = BCoreApi.user(server, r);
            Room room = api.liveRoom(r.param("auid"));
            String[] gift = null;
            for (String[] g : GIFTS) {
                gift = g[0].equals(r.param("grabid")) ? g : gift;
            }
            if (gift == null) {
                throw new BackendServer.ApiError(1006, "没有这个礼物");
            }
            long cost = Long.parseLong(gift[2]) * Math.max(1, r.intParam("num", 1));
            long remain = api.charge(me, cost);
            room.gain += cost;
            room.giftsToday += cost;
            server.bRank.contribute(me.uid, room.host.uid, cost, System.currentTimeMillis());
            synchronized (server.bMe.me(room.host.uid)) {
                server.bMe.me(room.host.uid).shell += cost;
            }
            me.extra.merge("give", cost, (a, b) -> (Long) a + (Long) b);
            Map<String, Object> sent = new LinkedHashMap<>();
            sent.put("mutil", "");
            sent.put("medals", "");
            sent.put("announce", "");
            sent.put("remainCoins", String.valueOf(remain));
            sent.put("showMsg", "");
            return sent;
        });
        BCoreApi.route(server, "/q101/mycoinremain", r -> {
            Users.User me = BCoreApi.user(server, r);
            Map<String, Object> remain = new LinkedHashMap<>();
            remain.put("coin_ramin", String.valueOf(me.coins));
            remain.put("silver_ramin", "0");
            return remain;
        });
        BCoreApi.route(server, "/slive/mypushurl", r -> {
            Map<String, Object> url = new LinkedHashMap<>();
            url.put("pushUrl", api.push(BCoreApi.user(server, r).uid));
            return url;
        });
        BCoreApi.route(server, "/slive/smpushurl", r -> {
            Users.User me = BCoreApi.user(server, r);
            api.liveRoom(r.param("muid"));
            Map<String, Object> url = new LinkedHashMap<>();
            url.put("pushUrl", api.push(me.uid));
            return url;
        });
        BCoreApi.route(server, "/slive/rtmpaccurl", r -> {
            BCoreApi.user(server, r);
            String party = "muid".equals(r.param("user", "muid")) ? r.param("muid") : r.param("suid");
            Map<String, Object> url = new LinkedHashMap<>();
            url.put("playUrl", server.url() + "/live/" + server.users.require(Integer.parseInt(party)).uid + "_acc.flv");
            return url;
        });
        server.route("/live/startlive", r -> {
            Users.User me = BCoreApi.user(server, r);
            if (api.banned.contains(me.uid)) {
                return BackendServer.Raw.json(refusal(1007, "账号已被封停"));
            }
            Room room = api.goLive(me, r.param("title", ""), r.param("secret", ""));
            room.cover = r.param("cover", "");
            room.address = r.param("address", "");
            Map<String, Object> start = new LinkedHashMap<>();
            start.put("onimg", "");
            start.put("adorable", "0");
            start.put("wapurl", "");
            start.put("vip_level", "0");
            start.put("sixrank", "0");
            start.put("gifShellValue", "0");
            start.put("xanchor", "0");
            start.put("guardtag", server.bRank.roomGuardTag(room.host.uid));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", "200");
            answer.put("errorCode", "0");
            answer.put("message", "");
            answer.put("data", start);
            return BackendServer.Raw.json(answer);
        });
        BCoreApi.route(server, "/live/endlive", r -> {
            Users.User me = BCoreApi.user(server, r);
            Room room = api.liveRoom(String.valueOf(me.uid));
            room.live = false;
            room.viewers.clear();
            Map<String, Object> end = new LinkedHashMap<>();
            end.put("todayTimeSpan", String.valueOf((System.currentTimeMillis() - room.startedAt) / 1000));
            end.put("currentLiveGain", String.valueOf(room.gain));
            end.put("shareNum", "0");
            end.put("newFans", String.valueOf(room.newFans));
            return end;
        });
        BCoreApi.route(server, "/live/setnospeaking", r -> {
            Users.User me = BCoreApi.user(server, r);
            Room room = api.liveRoom(r.param("crid"));
            if (!api.canManage(room, me)) {
                throw new BackendServer.ApiError(1003, "您没有权限");
            }
            long seconds = Long.parseLong(r.param("timespan", "4294967295"));
            room.muted.put(r.intParam("uid"), System.currentTimeMillis() / 1000 + seconds);
            return null;
        });
        BCoreApi.route(server, "/q101/setnologin", r -> {
            if (!isSuperManager(BCoreApi.user(server, r))) {
                throw new BackendServer.ApiError(1003, "您没有权限");
            }
            api.banned.add(server.users.require(r.intParam("uid")).uid);
            return null;
        });
        BCoreApi.route(server, "/q100/report", r -> {
            Users.User me = BCoreApi.user(server, r);
            api.reports.add(me.uid + ">" + r.param("ruid") + ":" + r.param("reason"));
            return null;
        });
        BCoreApi.route(server, "/q102/roomtask", r -> {
            Users.User me = BCoreApi.user(server, r);
            Map<String, Object> tasks = new LinkedHashMap<>();
            tasks.put("dailyTask", Arrays.asList(task("关注一位主播", !api.followsOf(me.uid).isEmpty()),
                    task("送出一个礼物", (Long) me.extra.getOrDefault("give", 0L) > 0)));
            tasks.put("onceTask", new ArrayList<>());
            return tasks;
        });
        for (String path : new String[]{"/q100/geocachingprice", "/q101/zscallback",
                "/q102/finishtasklog", "/live/heartbeat", "/live/enterexception"}) {
            // Nothing is configured or kept for these: no treasure hunt.
            BCoreApi.route(server, path, r -> {
                BCoreApi.user(server, r);
                return null;
            });
        }
    }

    private static Map<String, Object> task(String desc, boolean done) {
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("desc", desc);
        task.put("flag", "");
        task.put("status", done ? 1 : 0);
        return task;
    }

    private static Map<String, Object> refusal(int code, String message) {
        return BMeApi.map("code", String.valueOf(code), "message", message);
    }

    /**
     * The managers of the user's own room: all of them ("get"), or one taken off ("del"); each
     * counts as joined when the room last opened (in seconds).
     */
    static void registerManagers(BackendServer server, BRoomApi api) {
        BCoreApi.route(server, "/live/mymanagergroup", r -> {
            Room room = api.room(BCoreApi.user(server, r));
            if ("del".equals(r.param("type"))) {
                room.managers.remove(r.intParam("adminUid"));
            }
            List<Object> rows = new ArrayList<>();
            for (int uid : new ArrayList<>(room.managers)) {
                Users.User user = server.users.require(uid);
                rows.add(BMeApi.map("uid", String.valueOf(uid), "nickname", user.nickname, "avatar", user.avatar,
                        "join_time", String.valueOf(room.startedAt / 1000)));
            }
            return rows;
        });
    }
}
