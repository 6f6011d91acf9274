package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the backend stand-in (see BackendServer).
 * Program B's room lists: the rooms that are live (BRoomApi's: hot list, followed anchors, an
 * anchor's family, a page at a time), the banners, the activity column, user search, the accost lines and the found
 * list's apps (their package files and downloads). A user's family is the user's extra "family";
 * follows are the user's own ({@link Users.User#follows}).
 */
public class BListsApi {
    static final int PAGE = 20;

    public final List<Map<String, Object>> banners = new ArrayList<>();
    public final List<Map<String, Object>> accosts = new ArrayList<>();
    /** The activity column: each activity's title and page (href). */
    public final List<Map<String, Object>> activities = new ArrayList<>();
    /** Each family's level ("A", "B", "C" or none). */
    public final Map<String, String> familyLevels = new ConcurrentHashMap<>();
    /** How often each found app was downloaded. */
    public final Map<String, Integer> downloads = new ConcurrentHashMap<>();
    private final BackendServer server;

    private BListsApi(BackendServer server) {
        this.server = server;
    }

    /** The rooms that are live (BRoomApi's). */
    private List<BRoomApi.Room> live() {
        List<BRoomApi.Room> live = new ArrayList<>();
        for (BRoomApi.Room room : server.bRoom.rooms.values()) {
            if (room.live) {
                live.add(room);
            }
        }
        return live;
    }

    /** The rooms, most watched first, then in the order they opened; one page of them. */
    private List<Map<String, Object>> page(List<BRoomApi.Room> chosen, int page) {
        chosen.sort((a, b) -> a.viewers.size() != b.viewers.size() ? b.viewers.size() - a.viewers.size()
                : a.startedAt != b.startedAt ? Long.compare(a.startedAt, b.startedAt) : a.host.uid - b.host.uid);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = (page - 1) * PAGE; i < Math.min(chosen.size(), page * PAGE); i++) {
            out.add(server.bRoom.liveModel(chosen.get(i)));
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
        Map<String, Object> out = BMeApi.map("code", "200", "message", message, "data", data);
        out.putAll(BMeApi.map(extra));
        return BackendServer.Raw.json(out);
    }

    static void register(BackendServer server) {
        BListsApi api = new BListsApi(server);
        server.bLists = api;
        BCoreApi.route(server, "/live/livelist", r -> {
            Users.User me = BCoreApi.user(server, r);
            java.util.Set<Integer> follows = me.follows;
            List<BRoomApi.Room> chosen = new ArrayList<>();
            for (BRoomApi.Room room : api.live()) {
                if (!"gz".equals(r.param("posi")) || follows.contains(room.host.uid)) {
                    chosen.add(room);
                }
            }
            return api.page(chosen, Math.max(1, r.intParam("cpi")));
        });
        BCoreApi.route(server, "/q100/lunbo", r -> {
            BCoreApi.user(server, r);
            return api.banners;
        });
        server.route("/live/familyliver", r -> {
            BCoreApi.user(server, r);
            Users.User anchor = server.users.require(Integer.parseInt(r.param("uid", "0")));
            Object family = anchor.extra.get("family");
            List<BRoomApi.Room> chosen = new ArrayList<>();
            for (BRoomApi.Room room : api.live()) {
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
        BCoreApi.route(server, "/q101/activecolumn", r -> {
            BCoreApi.user(server, r);
            return api.activities;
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
