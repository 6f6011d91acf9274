package server;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/**
 * Part of the backend stand-in (see BackendServer).
 * Program A's endpoints for login, the main screen and the home lists: the live rooms the stand-in
 * holds, blacklists, the daily sign-in, the main screen's popups and switches, tap
 * counters, and a minimal socket.io (engine.io 3, polling) endpoint. The profile and follows are
 * {@link AppAUserApi}'s.
 */
public class AppAHomeApi {

    /**
     * A live room: its anchor, title, cover, viewers (each counted once while in it), password (null
     * when open to all).
     */
    public static class Room {
        public final int anchor;
        public final String avRoomId;
        public String title;
        public String cover = "";
        public final AtomicInteger online = new AtomicInteger();
        public String password;
        public boolean recommend;
        public volatile boolean open = true;
        final long startedAt = System.nanoTime();

        Room(int anchor, String title) {
            this.anchor = anchor;
            this.avRoomId = "room" + anchor;
            this.title = title;
        }
    }

    public final List<Room> rooms = new CopyOnWriteArrayList<>();
    /** Per anchor, the uids it keeps out of its rooms. */
    public final Map<Integer, Set<Integer>> blacklists = new ConcurrentHashMap<>();
    public final Set<Integer> managers = ConcurrentHashMap.newKeySet();
    public final List<Map<String, Object>> banners = new CopyOnWriteArrayList<>();
    public final Map<String, Object> middleButton = page("", "", "");
    public final Map<String, Object> active = page("", "", "");
    public volatile boolean firstCharge;
    public final Map<String, Boolean> switches = new ConcurrentHashMap<>();
    public final Map<Integer, Integer> unread = new ConcurrentHashMap<>();
    /** Taps counted per place (posi). */
    public final Map<String, Integer> statistics = new ConcurrentHashMap<>();
    /** Open socket.io sessions. */
    public final Set<String> socketSessions = ConcurrentHashMap.newKeySet();
    private final Map<Integer, long[]> signs = new ConcurrentHashMap<>();
    private final Set<Integer> pushed = ConcurrentHashMap.newKeySet();
    private final Map<String, Boolean> pongDue = new ConcurrentHashMap<>();
    private BackendServer server;

    public static Map<String, Object> page(String image, String href, String title) {
        Map<String, Object> page = new ConcurrentHashMap<>();
        page.put("image", image);
        page.put("href", href);
        page.put("title", title);
        page.put("outside_url", "0");
        return page;
    }

    /** A banner of the hot page: its image, the page it opens and its title. */
    public static Map<String, Object> banner(String img, String href, String title) {
        Map<String, Object> banner = new ConcurrentHashMap<>();
        banner.put("img", img);
        banner.put("href", href);
        banner.put("title", title);
        return banner;
    }

    /**
     * The anchor goes live: a room the lists show from now on, which viewers can enter (its inside
     * is the live room's, see {@link AppARoomApi}).
     */
    public Room openRoom(Users.User anchor, String title) {
        Room room = new Room(anchor.uid, title);
        server.aRoom.rooms.put(String.valueOf(anchor.uid), new AppARoomApi.Room(String.valueOf(anchor.uid), title, stream(room)));
        rooms.add(room);
        return room;
    }


    static void register(BackendServer server) {
        AppAHomeApi api = new AppAHomeApi();
        api.server = server;
        server.aHome = api;
        server.route("/login/oneKeyLogin", api::oneKeyLogin);
        server.route("/login/thirdLogin", api::thirdLogin);
        server.route("/config/switch", r -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("name", r.param("name"));
            result.put("open", api.switches.getOrDefault(r.param("name"), false));
            return result;
        });
        server.route("/live/liveList", r -> api.liveList(r.intParam("uid", 0), r.param("tag")));
        server.route("/live/guanzhuList", r -> {
            List<Map<String, Object>> all = api.liveList(r.intParam("uid", 0), r.param("tag"));
            int from = Math.max(0, (r.intParam("page", 1) - 1) * 20);
            return all.subList(Math.min(from, all.size()), Math.min(from + 20, all.size()));
        });
        server.route("/live/hotBanner", r -> api.banners);
        server.route("/live/groupManage", r -> {
            if (!"blacklist".equals(r.param("type")) || !"search".equals(r.param("action"))) {
                throw new BackendServer.ApiError(400, "不支持的操作");
            }
            boolean blocked = api.blacklists.getOrDefault(r.intParam("liveuid"), Collections.emptySet()).contains(r.intParam("uid"));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("countNum", blocked ? 1 : 0);
            result.put("list", new ArrayList<>());
            return result;
        });
        server.route("/live/enterRoom", api::enterRoom);
        server.route("/live/firstPush", r -> {
            int uid = r.intParam("uid");
            Room best = api.open().max(Comparator.comparingInt(room -> room.online.get())).orElse(null);
            return best != null && api.pushed.add(uid) ? api.json(best) : Collections.emptyMap();
        });
        server.route("/live/myRoom", r -> {
            Room room = api.roomOf(r.intParam("uid"));
            return room == null ? Collections.emptyMap() : api.json(room);
        });
        server.route("/live/closeRoom", r -> {
            Room room = api.roomOf(r.intParam("uid"));
            if (room == null) {
                throw new BackendServer.ApiError(10004, "直播已结束");
            }
            room.open = false;
            return "";
        });
        server.route("/user/myWallet", r ->
                Collections.singletonMap("coin_remain", String.valueOf(server.users.require(r.intParam("uid")).coins)));
        server.route("/user/statistics", r -> {
            api.statistics.merge(r.param("posi"), 1, Integer::sum);
            return "";
        });
        server.route("/user/middleButton", r -> api.middleButton);
        server.route("/user/signInfo", r -> api.signOf(server.users.require(r.intParam("uid")).uid));
        server.route("/user/sign", api::sign);
        server.route("/user/active", r -> {
            Users.User user = server.users.require(r.intParam("uid"));
            Map<String, Object> result = new LinkedHashMap<>(api.active);
            result.put("xBCharge", api.firstCharge);
            result.put("reCharge", Boolean.TRUE.equals(user.extra.get("recharged")));
            return result;
        });
        server.route("/user/unreadCount", r -> api.unread.getOrDefault(r.intParam("uid"), 0));
        server.route("/socket.io/", api::socketIo);
    }

    private Object oneKeyLogin(BackendServer.Request r) throws BackendServer.ApiError {
        String token = r.param("accessToken", "");
        if (!token.startsWith("phone:") || token.length() == "phone:".length()) {
            throw new BackendServer.ApiError(1003, "一键登录授权失败");
        }
        String phone = token.substring("phone:".length());
        if (server.users.findByPhone(phone) == null) {
            throw new BackendServer.ApiError(500, "该手机号未注册");
        }
        return login(server.users.loginByPhone(phone));
    }

    /** Third-party accounts are kept under "platform:openid" in the accounts' phone index. */
    private Object thirdLogin(BackendServer.Request r) throws BackendServer.ApiError {
        Users.User user = server.users.loginByPhone(r.param("platform") + ":" + r.param("openid"));
        user.nickname = r.param("nickname", user.nickname);
        user.avatar = r.param("avatar", user.avatar);
        return login(user);
    }

    private static Map<String, Object> login(Users.User user) {
        Map<String, Object> login = new LinkedHashMap<>();
        login.put("uid", user.uid);
        login.put("token", user.token);
        login.put("sig", "sig-" + user.uid);
        for (String flag : new String[]{"openAdolescent", "newAnchorTJ", "isluckydraw"}) {
            login.put(flag, Boolean.TRUE.equals(user.extra.get(flag)));
        }
        return login;
    }

    private java.util.stream.Stream<Room> open() {
        return rooms.stream().filter(room -> room.open);
    }

    /** The anchor's open room, or null when the anchor is not live. */
    Room roomOf(int anchor) {
        return open().filter(room -> room.anchor == anchor).findFirst().orElse(null);
    }

    private List<Map<String, Object>> liveList(int uid, String tag) throws BackendServer.ApiError {
        java.util.stream.Stream<Room> list;
        Comparator<Room> newest = Comparator.comparingLong((Room room) -> room.startedAt).reversed();
        switch (tag) {
            case "rm":
                list = open().sorted(Comparator.comparingInt((Room room) -> room.online.get()).reversed());
                break;
            case "xr":
                list = open().filter(room -> room.recommend).sorted(newest);
                break;
            case "zx":
                list = open().sorted(newest);
                break;
            case "gz":
                Users.User user = server.users.require(uid);
                list = open().filter(room -> user.follows.contains(room.anchor)).sorted(newest);
                break;
            default:
                throw new BackendServer.ApiError(400, "未知的列表 " + tag);
        }
        return list.map(this::json).collect(Collectors.toList());
    }

    /** The room as the lists show it (a LiveModel); its IM group is the anchor's uid. */
    Map<String, Object> json(Room room) {
        Users.User anchor = server.users.get(room.anchor);
        Map<String, Object> host = new LinkedHashMap<>();
        host.put("uid", String.valueOf(room.anchor));
        host.put("username", anchor == null ? "" : anchor.nickname);
        host.put("avatar", anchor == null ? "" : anchor.avatar);
        Map<String, Object> live = new LinkedHashMap<>();
        live.put("host", host);
        live.put("avRoomId", room.avRoomId);
        live.put("chatRoomId", String.valueOf(room.anchor));
        live.put("title", room.title);
        live.put("cover", room.cover);
        live.put("online", room.online.get());
        live.put("secret", room.password != null);
        live.put("steamurl", room.password != null ? "" : stream(room));
        return live;
    }

    private String stream(Room room) {
        return server.url() + "/live/" + room.avRoomId + ".flv";
    }

    /**
     * Entering a room: refused when it has ended, when the anchor keeps the viewer out, or without
     * the password of a secret room (a manager passes with "1"); else the stream and the viewer's
     * state in the room.
     */
    private Object enterRoom(BackendServer.Request r) throws BackendServer.ApiError {
        int uid = r.intParam("uid");
        Room room = roomOf(r.intParam("liveuid"));
        if (room == null || !room.avRoomId.equals(r.param("avRoomId"))) {
            throw new BackendServer.ApiError(10004, "直播已结束");
        }
        if (blacklists.getOrDefault(room.anchor, Collections.emptySet()).contains(uid)) {
            throw new BackendServer.ApiError(10006, "你已被主播拉黑");
        }
        String secret = r.param("secret", "");
        boolean managerPass = managers.contains(uid) && "1".equals(secret);
        if (room.password != null && !room.password.equals(secret) && !managerPass) {
            throw new BackendServer.ApiError(10005, "房间密码错误");
        }
        boolean again = server.aRoom.requireRoom(String.valueOf(room.anchor)).viewers.contains(uid);
        Map<String, Object> entry = server.aRoom.enter(server.users.require(uid), String.valueOf(room.anchor));
        entry.put("steamurl", stream(room));
        entry.put("avRoomId", room.avRoomId);
        entry.put("online", again ? room.online.get() : room.online.incrementAndGet());
        return entry;
    }

    /** {days signed in a row, epoch day of the last sign-in} */
    private Map<String, Object> signOf(int uid) {
        long[] sign = signs.getOrDefault(uid, new long[]{0, -2});
        long today = LocalDate.now().toEpochDay();
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("days", sign[1] >= today - 1 ? sign[0] : 0);
        result.put("todaySign", sign[1] == today);
        return result;
    }

    private Object sign(BackendServer.Request r) throws BackendServer.ApiError {
        int uid = server.users.require(r.intParam("uid")).uid;
        long today = LocalDate.now().toEpochDay();
        long[] sign = signs.getOrDefault(uid, new long[]{0, -2});
        if (sign[1] == today) {
            throw new BackendServer.ApiError(1, "今天已经签到过了");
        }
        signs.put(uid, new long[]{sign[1] == today - 1 ? sign[0] + 1 : 1, today});
        return signOf(uid);
    }

    /**
     * socket.io over engine.io 3 polling: a GET without sid opens a session (handshake, then the
     * namespace's connect packet); a GET with one waits a little and answers a pong when a ping
     * came, else a noop; a POST carries the client's packets (ping, close).
     */
    private Object socketIo(BackendServer.Request r) throws BackendServer.ApiError {
        String sid = r.params.get("sid");
        String text;
        if (sid == null) {
            sid = UUID.randomUUID().toString();
            socketSessions.add(sid);
            // An empty upgrades list keeps the client on polling, whereas an engine.io server
            // normally offers websocket here.
            text = payload("0{\"sid\":\"" + sid + "\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":60000}", "40");
        } else if (!socketSessions.contains(sid)) {
            throw new BackendServer.ApiError(1, "Session ID unknown");
        } else if ("POST".equals(r.method)) {
            for (String packet : packets(new String(r.body, StandardCharsets.UTF_8))) {
                if (packet.equals("1")) {
                    socketSessions.remove(sid);
                } else if (packet.startsWith("2")) {
                    pongDue.put(sid, true);
                }
            }
            text = "ok";
        } else {
            // An engine.io server holds a poll open until it has packets to send. Here each GET
            // returns after half a second, with a noop when no pong is due.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            text = pongDue.remove(sid) != null ? payload("3") : payload("6");
        }
        return new BackendServer.Raw(text, "text/plain; charset=UTF-8");
    }

    /** The packets of a payload "len:packet len:packet ...". */
    private static List<String> packets(String payload) {
        List<String> packets = new ArrayList<>();
        int i = 0;
        while (i < payload.length()) {
            int colon = payload.indexOf(':', i);
            if (colon < 0) {
                break;
            }
            int end = Math.min(payload.length(), colon + 1 + Integer.parseInt(payload.substring(i, colon)));
            packets.add(payload.substring(colon + 1, end));
            i = end;
        }
        return packets;
    }

    private static String payload(String... packets) {
        StringBuilder out = new StringBuilder();
        for (String packet : packets) {
            out.append(packet.length()).append(':').append(packet);
        }
        return out.toString();
    }
}
