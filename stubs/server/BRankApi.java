package server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * Part of the backend stand-in (see BackendServer).
 * Program B's rankings and guards. The boards of the rank tab and a user's
 * contribution ranking are computed from the coins users gave each other ({@link #contribute}, which
 * the gift endpoints add to); a user's guards run until their end ({@link #guard}, which a guard
 * purchase adds to) under the title the user gives the guard group.
 */
public class BRankApi {
    private static final int PAGE = 20;

    /** Coins one user gave another, and when (epoch ms). */
    private static final class Contribution {
        final int from;
        final int to;
        final long coins;
        final long at;

        Contribution(int from, int to, long coins, long at) {
            this.from = from;
            this.to = to;
            this.coins = coins;
            this.at = at;
        }
    }

    private final BackendServer server;
    private final List<Contribution> contributions = new CopyOnWriteArrayList<>();
    /** Each user's guards: guard uid to the end of the guard (epoch seconds). */
    final Map<Integer, Map<Integer, Long>> guards = new ConcurrentHashMap<>();
    private final Map<Integer, String> guardTags = new ConcurrentHashMap<>();

    private BRankApi(BackendServer server) {
        this.server = server;
    }

    /** The family a user belongs to (its name, the user's extra "family"), null when none. */
    private String familyOf(int uid) {
        Users.User user = server.users.get(uid);
        Object family = user == null ? null : user.extra.get("family");
        return family == null || family.toString().isEmpty() ? null : family.toString();
    }

    /** Records that a user gave another coins at that time (epoch ms). */
    public void contribute(int from, int to, long coins, long at) {
        contributions.add(new Contribution(from, to, coins, at));
    }

    /** The guards of an anchor whose guard still runs. */
    public java.util.Set<Integer> guardsOf(int anchor) {
        long now = System.currentTimeMillis() / 1000;
        java.util.Set<Integer> running = new java.util.TreeSet<>();
        guards.getOrDefault(anchor, new ConcurrentHashMap<>()).forEach((guard, end) -> {
            if (end > now) {
                running.add(guard);
            }
        });
        return running;
    }

    /** The anchors a user guards while the guard runs. */
    public List<Integer> guardedBy(int guard) {
        List<Integer> anchors = new ArrayList<>();
        guards.forEach((anchor, team) -> {
            if (guardsOf(anchor).contains(guard)) {
                anchors.add(anchor);
            }
        });
        return anchors;
    }

    /** The title of the guard group of the first anchor the user guards, "" for none. */
    String guardTagOf(int guard) {
        List<Integer> anchors = guardedBy(guard);
        return anchors.isEmpty() ? "" : roomGuardTag(anchors.get(0));
    }

    /** The title of the anchor's guard group ("守护" untitled) while a guard runs, else "". */
    String roomGuardTag(int anchor) {
        return guardsOf(anchor).isEmpty() ? "" : guardTags.getOrDefault(anchor, "守护");
    }

    /** Who gave the anchor coins (uid to the coins given in all), most first. */
    Map<String, Long> contributorsOf(int anchor) {
        return sum(0, anchor, c -> String.valueOf(c.from));
    }

    /** Ends a user's guard of an anchor; false when the user was none of its guards. */
    public boolean quitGuard(int anchor, int guard) {
        Map<Integer, Long> team = guards.get(anchor);
        return team != null && team.remove(guard) != null;
    }

    /** Makes or extends a user's guard of an anchor by months of 30 days. */
    public void guard(int anchor, int guard, int months) {
        long now = System.currentTimeMillis() / 1000;
        guards.computeIfAbsent(anchor, k -> new ConcurrentHashMap<>())
                .merge(guard, now + months * 30L * 86400, (end, added) -> Math.max(end, now) + months * 30L * 86400);
    }

    static void register(BackendServer server) {
        BRankApi api = new BRankApi(server);
        server.bRank = api;
        // a board of the rank tab: posi consume (coins received), spend (coins given) or family
        // (coins its members gave), over type daily, week, month or total
        BCoreApi.route(server, "/q101/chart", r -> {
            BCoreApi.user(server, r);
            long since = api.since(r.param("type", ""));
            switch (r.param("posi", "")) {
                case "consume":
                    return api.rows(api.sum(since, null, c -> String.valueOf(c.to)), api::userRow);
                case "spend":
                    return api.rows(api.sum(since, null, c -> String.valueOf(c.from)), api::userRow);
                case "family":
                    return api.rows(api.sum(since, null, c -> api.familyOf(c.from)), api::familyRow);
                default:
                    throw new BackendServer.ApiError(1001, "参数错误");
            }
        });
        // who gave the user uid the most over type daily, week or month, page cpi, and the total
        server.route("/q101/guardList", r -> {
            BCoreApi.user(server, r);
            int uid = api.uid(r.param("uid", ""));
            Map<String, Long> sums = api.sum(api.since(r.param("type", "")), uid, c -> String.valueOf(c.from));
            List<Map<String, Object>> rows = api.rows(sums, api::userRow);
            int from = Math.min(rows.size(), (Math.max(1, r.intParam("cpi")) - 1) * PAGE);
            Map<String, Object> answer = ok(rows.subList(from, Math.min(rows.size(), from + PAGE)));
            answer.put("total", String.valueOf(sums.values().stream().mapToLong(Long::longValue).sum()));
            return BackendServer.Raw.json(answer);
        });
        BCoreApi.route(server, "/q102/mygurders", r -> {
            Map<String, Object> guard = new LinkedHashMap<>();
            guard.put("tag", api.guardTags.getOrDefault(BCoreApi.user(server, r).uid, ""));
            return guard;
        });
        BCoreApi.route(server, "/q102/guardtag", r -> {
            Users.User user = BCoreApi.user(server, r);
            String tag = r.param("tag", "").trim();
            if (tag.isEmpty() || tag.length() > 4) {
                throw new BackendServer.ApiError(1001, "守护称号为1到4个字");
            }
            api.guardTags.put(user.uid, tag);
            return null;
        });
        // the guards of uid still running, and whether userid (else the caller) is one of them
        server.route("/q102/guarders", r -> {
            Users.User caller = BCoreApi.user(server, r);
            Users.User anchor = server.users.require(api.uid(r.param("uid", "")));
            long now = System.currentTimeMillis() / 1000;
            List<Map<String, Object>> rows = new ArrayList<>();
            api.guards.getOrDefault(anchor.uid, new ConcurrentHashMap<>()).entrySet().stream()
                    .filter(e -> e.getValue() > now)
                    .sorted((a, b) -> Long.compare(b.getValue(), a.getValue()))
                    .forEach(e -> {
                        Map<String, Object> row = api.userRow(String.valueOf(e.getKey()), 0);
                        row.put("expire", String.valueOf(e.getValue() - now));
                        row.put("expire_time", String.valueOf(e.getValue()));
                        BRoomApi.Room room = server.bRoom.rooms.get(anchor.uid);
                        row.put("isonline", room != null && room.viewers.contains(e.getKey()));
                        rows.add(row);
                    });
            String viewer = r.param("userid", String.valueOf(caller.uid));
            Map<String, Object> answer = ok(rows);
            answer.put("isguards", rows.stream().anyMatch(row -> viewer.equals(row.get("uid"))));
            Map<String, Object> anchorInfo = new LinkedHashMap<>();
            anchorInfo.put("nickname", anchor.nickname);
            anchorInfo.put("avatar", anchor.avatar);
            answer.put("anchorInfo", anchorInfo);
            return BackendServer.Raw.json(answer);
        });
    }

    private static Map<String, Object> ok(Object data) {
        return BMeApi.map("code", "200", "message", "", "data", data);
    }

    private int uid(String uid) throws BackendServer.ApiError {
        try {
            return Integer.parseInt(uid);
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError(10004, "用户不存在");
        }
    }

    /** The start of the period (epoch ms) in this machine's time zone. */
    private long since(String period) throws BackendServer.ApiError {
        LocalDate today = LocalDate.now();
        switch (period) {
            case "daily":
                break;
            case "week":
                today = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
                break;
            case "month":
                today = today.withDayOfMonth(1);
                break;
            case "total":
                return 0;
            default:
                throw new BackendServer.ApiError(1001, "参数错误");
        }
        return today.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The coins given since then (to the user only, when given), summed by key, largest first. */
    private Map<String, Long> sum(long since, Integer to, Function<Contribution, String> key) {
        Map<String, Long> sums = new LinkedHashMap<>();
        for (Contribution c : contributions) {
            if (c.at >= since && (to == null || c.to == to) && key.apply(c) != null) {
                sums.merge(key.apply(c), c.coins, Long::sum);
            }
        }
        Map<String, Long> sorted = new LinkedHashMap<>();
        sums.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue()))
                .forEach(e -> sorted.put(e.getKey(), e.getValue()));
        return sorted;
    }

    private interface Row {
        Map<String, Object> row(String key, long value);
    }

    private List<Map<String, Object>> rows(Map<String, Long> sums, Row row) {
        List<Map<String, Object>> rows = new ArrayList<>();
        sums.forEach((key, value) -> rows.add(row.row(key, value)));
        return rows;
    }

    private Map<String, Object> userRow(String uid, long value) {
        Users.User user = server.users.get(Integer.parseInt(uid));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", uid);
        row.put("ouid", uid);
        row.put("nickname", user == null ? uid : user.nickname);
        row.put("avatar", user == null ? "" : user.avatar);
        row.put("level", String.valueOf(user == null ? 1 : user.level));
        row.put("numval", String.valueOf(value));
        return row;
    }

    /** A family's row: its name, shown with the member who gave the most (the tap opens them). */
    private Map<String, Object> familyRow(String family, long value) {
        String top = sum(0, null, c -> family.equals(familyOf(c.from)) ? String.valueOf(c.from) : null)
                .keySet().iterator().next();
        Map<String, Object> row = userRow(top, value);
        row.put("nickname", family);
        return row;
    }
}
