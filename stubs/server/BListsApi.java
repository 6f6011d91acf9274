package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Program B's room lists: the rooms that are live (hot list, followed anchors, an anchor's family,
 * a page at a time), starting a live, the banners, entering a room (its secret, the anchor's
 * blacklist), user search, the accost lines and the found list's apps (their package files and
 * downloads). A user's family is the user's extra "family"; follows are the user's own
 * ({@link Users.User#follows}).
 */
public class BListsApi {
    static final int PAGE = 20;

    /** A live room of Program B, named by its anchor's uid (its IM group and chat room). */
    public static class Room {
        public final Users.User host;
        public final String title;
        public final String password;
        final long opened;
        public final Set<Integer> viewers = ConcurrentHashMap.newKeySet();
        /** "1" for an advertising entry, which opens adHref. */
        public String type = "0";
        public String adHref = "";
        public String address = "";

        Room(Users.User host, String title, String password, long opened) {
            this.host = host;
            this.title = title;
            this.password = password;
            this.opened = opened;
        }
    }

    public final Map<String, Room> rooms = new ConcurrentHashMap<>();
    public final List<Map<String, Object>> banners = new ArrayList<>();
    public final List<Map<String, Object>> accosts = new ArrayList<>();
    /** Each family's level ("A", "B", "C" or none). */
    public final Map<String, String> familyLevels = new ConcurrentHashMap<>();
    /** How often each found app was downloaded. */
    public final Map<String, Integer> downloads = new ConcurrentHashMap<>();
    /** Per anchor, the users on its "nowords" list. */
    private final Map<String, Set<Integer>> managed = new ConcurrentHashMap<>();
    private final AtomicLong openings = new AtomicLong();
    private final BackendServer server;

    private BListsApi(BackendServer server) {
        this.server = server;
    }

    /** Puts the anchor live; an empty password is an open room. */
    public Room openRoom(Users.User host, String title, String password) {
        Room room = new Room(host, title, password, openings.incrementAndGet());
        rooms.put(String.valueOf(host.uid), room);
        return room;
    }

    /** An anchor's list: its blacklist (the users' one store, BChatApi's) or "nowords". */
    public Set<Integer> list(String anchor, String command) {
        if ("blacklist".equals(command) && anchor.matches("\\d+")) {
            return server.bChat.blacklist(Integer.parseInt(anchor));
        }
        return managed.computeIfAbsent(anchor + "/" + command, k -> ConcurrentHashMap.newKeySet());
    }

    /** A room as the lists show it (a LiveModel). */
    static Map<String, Object> liveModel(Room room) {
        String uid = String.valueOf(room.host.uid);
        Map<String, Object> host = new LinkedHashMap<>();
        host.put("uid", uid);
        host.put("username", room.host.nickname);
        host.put("avatar", room.host.avatar);
        Map<String, Object> lbs = new LinkedHashMap<>();
        lbs.put("address", room.address);
        Map<String, Object> live = new LinkedHashMap<>();
        live.put("host", host);
        live.put("avRoomId", uid);
        live.put("chatRoomId", uid);
        live.put("title", room.title);
        live.put("cover", room.host.avatar);
        live.put("watchCount", String.valueOf(room.viewers.size()));
        live.put("steamurl", java.util.Collections.singletonList("rtmp://127.0.0.1/live/" + uid));
        live.put("level", room.host.level);
        live.put("secret", !room.password.isEmpty());
        live.put("type", room.type);
        live.put("ad_href", room.adHref);
        live.put("lbs", lbs);
        return live;
    }

    /** The rooms, most watched first, then in the order they opened; one page of them. */
    private List<Map<String, Object>> page(List<Room> chosen, int page) {
        chosen.sort((a, b) -> a.viewers.size() != b.viewers.size() ? b.viewers.size() - a.viewers.size()
                : Long.compare(a.opened, b.opened));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = (page - 1) * PAGE; i < Math.min(chosen.size(), page * PAGE); i++) {
            out.add(liveModel(chosen.get(i)));
        }
        return out;
    }

    private static Map<String, Object> user(Users.User user) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", String.valueOf(user.uid));
        row.put("nickname", user.nickname);
        row.put("avatar", user.avatar);
        row.put("sign", user.sign);
        return row;
    }

    /** Program B's envelope with more fields beside the data: names and values in turn. */
    private static BackendServer.Raw answer(String message, Object data, Object... extra) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", "200");
        out.put("message", message);
        out.put("data", data);
        for (int i = 0; i < extra.length; i += 2) {
            out.put((String) extra[i], extra[i + 1]);
        }
        return BackendServer.Raw.json(out);
    }

    static void register(BackendServer server) {
        BListsApi api = new BListsApi(server);
        server.bLists = api;
        BCoreApi.route(server, "/live/livelist", r -> {
            Users.User me = BCoreApi.user(server, r);
            Set<Integer> follows = me.follows;
            List<Room> chosen = new ArrayList<>();
            for (Room room : api.rooms.values()) {
                if (!"gz".equals(r.param("posi")) || follows.contains(room.host.uid)) {
                    chosen.add(room);
                }
            }
            return api.page(chosen, Math.max(1, r.intParam("cpi")));
        });
        server.route("/live/startlive", r -> {
            Users.User me = BCoreApi.user(server, r);
            Room room = api.openRoom(me, r.param("title", ""), r.param("secret", ""));
            room.address = r.param("address", "");
            Map<String, Object> started = new LinkedHashMap<>();
            started.put("vip_level", String.valueOf(me.level));
            started.put("onimg", "");
            return answer("", started, "errorCode", "0", "errorInfo", "");
        });
        BCoreApi.route(server, "/slive/mypushurl", r -> {
            Map<String, Object> push = new LinkedHashMap<>();
            push.put("pushUrl", "rtmp://127.0.0.1/live/" + BCoreApi.user(server, r).uid);
            return push;
        });
        BCoreApi.route(server, "/q100/lunbo", r -> {
            BCoreApi.user(server, r);
            return api.banners;
        });
        BCoreApi.route(server, "/live/enterroom", r -> {
            Users.User me = BCoreApi.user(server, r);
            Room room = api.rooms.get(r.param("rid", ""));
            if (room == null) {
                throw new BackendServer.ApiError(3001, "直播已结束");
            }
            if (!room.password.isEmpty() && !room.password.equals(r.param("secret", ""))
                    && !Boolean.TRUE.equals(me.extra.get("ismanager"))) {
                throw new BackendServer.ApiError(3002, "房间密码错误");
            }
            room.viewers.add(me.uid);
            Map<String, Object> enter = new LinkedHashMap<>();
            enter.put("followed", me.follows.contains(room.host.uid));
            enter.put("steamurl", liveModel(room).get("steamurl"));
            return enter;
        });
        BCoreApi.route(server, "/live/outroom", r -> {
            Users.User me = BCoreApi.user(server, r);
            Room room = api.rooms.get(r.param("rid", ""));
            if (room != null) {
                room.viewers.remove(me.uid);
            }
            return null;
        });
        server.route("/live/groupmanage", r -> {
            BCoreApi.user(server, r);
            String target = r.param("dellUid", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int uid : api.list(r.param("uid", ""), r.param("command", ""))) {
                if (!"search".equals(r.param("type", "")) || String.valueOf(uid).equals(target)) {
                    rows.add(user(server.users.require(uid)));
                }
            }
            return answer("", rows, "countNum", rows.size());
        });
        server.route("/live/familyliver", r -> {
            BCoreApi.user(server, r);
            Users.User anchor = server.users.require(Integer.parseInt(r.param("uid", "0")));
            Object family = anchor.extra.get("family");
            List<Room> chosen = new ArrayList<>();
            for (Room room : api.rooms.values()) {
                if (family != null && family.equals(room.host.extra.get("family"))) {
                    chosen.add(room);
                }
            }
            if (chosen.isEmpty()) {
                return answer("data empty", null);
            }
            return answer("", api.page(chosen, 1), "familyname", family,
                    "familyLevel", api.familyLevels.getOrDefault(family.toString(), ""));
        });
        BCoreApi.route(server, "/q100/search", r -> {
            BCoreApi.user(server, r);
            String words = r.param("kws", "");
            List<Users.User> found = new ArrayList<>();
            for (Users.User user : server.users.all()) {
                if (user.nickname.contains(words) || String.valueOf(user.uid).equals(words)) {
                    found.add(user);
                }
            }
            found.sort((a, b) -> a.uid - b.uid);
            List<Map<String, Object>> rows = new ArrayList<>();
            int page = Math.max(1, r.intParam("cpi"));
            for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
                rows.add(user(found.get(i)));
            }
            return rows;
        });
        BCoreApi.route(server, "/q102/lylive", r -> {
            BCoreApi.user(server, r);
            return api.accosts;
        });
        server.route("/q101/apk", r -> {
            for (Map<String, Object> app : server.b.foundApps) {
                if (r.param("aid").equals(app.get("aid"))) {
                    return new BackendServer.Raw("package " + app.get("packagename"),
                            "application/vnd.android.package-archive");
                }
            }
            throw new BackendServer.ApiError(404, "no such app");
        });
        BCoreApi.route(server, "/q102/apkxztj", r -> {
            BCoreApi.user(server, r);
            api.downloads.merge(r.param("aid", ""), 1, Integer::sum);
            return null;
        });
    }
}
