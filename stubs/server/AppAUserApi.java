package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the backend stand-in (see BackendServer).
 * Program A's user endpoints: profile (the avatar upload is BMeApi's, which both
 * programs call), wallet, home page, follows and the fans and follow lists, medals, families
 * (joined by the agent's code), reports and blacklists, and the newest app version. Follows are the users' own ({@link Users.User#follows}); the
 * blacklists are the ones the home's room entry checks ({@link AppAHomeApi#blacklists}).
 */
public class AppAUserApi {
    /** How many follows earn the follow medal. */
    static final int FOLLOW_MEDAL_COUNT = 10;
    static final String FOLLOW_MEDAL = "huaxin";
    /** The medals there are: kind ("0" member and noble, "1" honour, "2" live, "3" special), field, name. */
    static final String[][] MEDALS = {
            {"0", "noble", "贵族"}, {"0", "member", "会员"}, {"1", FOLLOW_MEDAL, "花心"}, {"1", "renqi", "人气"},
            {"2", "newliver", "新人主播"}, {"3", "yuanlao", "元老"}, {"1", "fans", "忠实粉丝"}, {"1", "senior", "资深"}};

    /** A family: its agent, the code others join with, its members and who asked to join. */
    public static class Family {
        public final int agentUid;
        public final String code;
        public final String name;
        public final Set<Integer> members = Collections.synchronizedSet(new LinkedHashSet<>());
        public final Set<Integer> applications = Collections.synchronizedSet(new LinkedHashSet<>());

        Family(int agentUid, String code, String name) {
            this.agentUid = agentUid;
            this.code = code;
            this.name = name;
        }
    }

    private final BackendServer server;
    /** uid -> the uids they blocked. */
    public final Map<Integer, Set<Integer>> blacklist;
    /** Each report: reporter, reported, reason. */
    public final List<String[]> reports = new CopyOnWriteArrayList<>();
    /** Families by their agent's uid. */
    public final Map<Integer, Family> families = new ConcurrentHashMap<>();
    final Map<Integer, Set<String>> ownedMedals = new ConcurrentHashMap<>();
    final Map<Integer, String> wornMedal = new ConcurrentHashMap<>();
    /** The newest app version offered. */
    public volatile Map<String, Object> version = version(1, "1.0", "", "");

    AppAUserApi(BackendServer server) {
        this.server = server;
        this.blacklist = server.aHome.blacklists;
    }

    public static Map<String, Object> version(int code, String name, String content, String url) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("code", String.valueOf(code));
        v.put("version", name);
        v.put("content", content);
        v.put("url", url);
        return v;
    }

    public Family addFamily(int agentUid, String code, String name) {
        Family family = new Family(agentUid, code, name);
        families.put(agentUid, family);
        return family;
    }

    /** The agent takes the user into the family. */
    public void approve(Family family, int uid) {
        family.applications.remove(uid);
        family.members.add(uid);
    }

    /** Gives the user the medal; whether it is new to them. */
    public boolean grantMedal(int uid, String field) {
        return medals(uid).add(field);
    }

    public void follow(int uid, int target) {
        following(uid).add(target);
    }

    public boolean followsUser(int uid, int target) {
        return following(uid).contains(target);
    }

    /** The uids the user follows (none for an unknown user). */
    Set<Integer> following(int uid) {
        Users.User user = server.users.get(uid);
        return user == null ? Collections.emptySet() : user.follows;
    }

    private Set<String> medals(int uid) {
        return ownedMedals.computeIfAbsent(uid, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    private List<Integer> fansOf(int uid) {
        return server.users.fanUids(uid);
    }

    private Family familyOf(int uid) {
        for (Family family : families.values()) {
            if (family.members.contains(uid)) {
                return family;
            }
        }
        return null;
    }

    private String medalImg(String field) {
        return server.url() + "/medal/" + field + ".png";
    }

    private static String sexText(int sex) {
        return sex == 1 ? "男" : sex == 2 ? "女" : "";
    }

    Map<String, Object> userInfo(Users.User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", user.uid);
        info.put("nickname", user.nickname);
        info.put("avatar", user.avatar);
        info.put("sign", user.sign);
        info.put("sex", user.sex == 0 ? "" : String.valueOf(user.sex));
        info.put("level", user.level);
        info.put("fans", String.valueOf(fansOf(user.uid).size()));
        info.put("concern", String.valueOf(following(user.uid).size()));
        info.put("cellphone", user.phone);
        Family family = familyOf(user.uid);
        info.put("familyname", family == null ? "" : family.name);
        info.put("authStatus", user.extra.getOrDefault("authStatus", 0));
        String worn = wornMedal.get(user.uid);
        info.put("medals", Collections.singletonMap("img", worn == null ? "" : medalImg(worn)));
        info.put("vip", Collections.singletonMap("level", "0"));
        info.put("member", false);
        info.put("manager", server.aHome.managers.contains(user.uid));
        return info;
    }

    private Map<String, Object> homePage(Users.User target, int viewer) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("uid", target.uid);
        page.put("nickname", target.nickname);
        page.put("avatar", target.avatar);
        page.put("sign", target.sign);
        page.put("sex", sexText(target.sex));
        page.put("age", target.extra.getOrDefault("age", ""));
        page.put("constellation", target.extra.getOrDefault("constellation", ""));
        page.put("fans", String.valueOf(fansOf(target.uid).size()));
        page.put("concern", String.valueOf(following(target.uid).size()));
        page.put("level", target.level);
        page.put("vip_level", "0");
        page.put("is_agent", families.containsKey(target.uid));
        Family agentOf = families.get(viewer);
        page.put("is_organize_auth", agentOf != null && agentOf.members.contains(target.uid));
        page.put("myconcern", following(viewer).contains(target.uid));
        AppAHomeApi.Room live = server.aHome.roomOf(target.uid);
        page.put("isLive", live != null);
        page.put("onLiving", live == null ? null : server.aHome.json(live));
        return page;
    }

    private Map<String, Object> row(Users.User user, int viewer) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("uid", String.valueOf(user.uid));
        row.put("nickname", user.nickname);
        row.put("avatar", user.avatar);
        row.put("sign", user.sign);
        row.put("is_concern", following(viewer).contains(user.uid));
        return row;
    }

    private Users.User other(BackendServer.Request r, int uid) throws BackendServer.ApiError {
        Users.User target = server.users.require(r.intParam("target_uid"));
        if (target.uid == uid) {
            throw new BackendServer.ApiError(1, "不能对自己操作");
        }
        return target;
    }

    static void register(BackendServer server) {
        AppAUserApi api = new AppAUserApi(server);
        server.aUser = api;
        server.route("/user/userInfo", r -> api.userInfo(server.users.require(r.intParam("uid"))));
        server.route("/user/homePage", r -> api.homePage(server.users.require(r.intParam("target_uid")), r.intParam("uid", 0)));
        server.route("/user/update", r -> {
            Users.User user = server.users.require(r.intParam("uid"));
            String nickname = r.param("nickname", "").trim();
            if (nickname.isEmpty()) {
                throw new BackendServer.ApiError(1, "昵称不能为空");
            }
            if (!nickname.equals(user.nickname)) {
                user.extra.put("nickChanged", true);
            }
            user.nickname = nickname;
            user.sign = r.param("sign", "");
            user.sex = r.intParam("sex", user.sex);
            user.extra.put("age", r.param("age", ""));
            user.extra.put("constellation", r.param("constellation", ""));
            return "";
        });
        server.route("/user/follow", r -> {
            int uid = server.users.require(r.intParam("uid")).uid;
            Users.User target = server.users.require(r.intParam("touid"));
            if (target.uid == uid) {
                throw new BackendServer.ApiError(1, "不能关注自己");
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            boolean yaMedals = false;
            if ("follow".equals(r.param("type"))) {
                Set<Integer> following = api.following(uid);
                following.add(target.uid);
                yaMedals = following.size() >= FOLLOW_MEDAL_COUNT && api.medals(uid).add(FOLLOW_MEDAL);
            } else {
                api.following(uid).remove(target.uid);
            }
            answer.put("data", true);
            answer.put("yaMedals", yaMedals);
            return answer;
        });
        server.route("/user/concernList", r -> {
            int viewer = r.intParam("uid");
            int target = server.users.require(r.intParam("target_uid")).uid;
            List<Integer> uids = "fans".equals(r.param("type")) ? api.fansOf(target) : new ArrayList<>(api.following(target));
            int from = Math.max(0, (r.intParam("page", 1) - 1) * 10);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = from; i < Math.min(uids.size(), from + 10); i++) {
                rows.add(api.row(server.users.require(uids.get(i)), viewer));
            }
            return rows;
        });
        server.route("/user/joinFamily", r -> {
            int uid = server.users.require(r.intParam("uid")).uid;
            String code = r.param("code");
            Family family = api.families.values().stream().filter(f -> f.code.equals(code)).findFirst()
                    .orElseThrow(() -> new BackendServer.ApiError(1, "家族邀请码不存在"));
            if (api.familyOf(uid) != null) {
                throw new BackendServer.ApiError(1, "你已加入家族");
            }
            family.applications.add(uid);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("familyId", family.agentUid);
            answer.put("familyname", family.name);
            answer.put("status", "pending");
            return answer;
        });
        server.route("/user/familyAnchors", r -> {
            Family family = api.families.get(r.intParam("family_id"));
            List<Map<String, Object>> livers = new ArrayList<>();
            for (int uid : family == null ? Collections.<Integer>emptySet() : new ArrayList<>(family.members)) {
                Users.User user = server.users.require(uid);
                Map<String, Object> liver = new LinkedHashMap<>();
                liver.put("uid", user.uid);
                liver.put("nickname", user.nickname);
                liver.put("avatar", user.avatar);
                liver.put("is_live", server.aHome.roomOf(uid) != null);
                livers.add(liver);
            }
            return livers;
        });
        server.route("/user/achievement", r -> {
            int uid = server.users.require(r.intParam("uid")).uid;
            List<Map<String, Object>> items = new ArrayList<>();
            for (String[] medal : MEDALS) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("category", medal[0]);
                item.put("field", medal[1]);
                item.put("name", medal[2]);
                item.put("img", api.medalImg(medal[1]));
                item.put("process", api.medals(uid).contains(medal[1]) ? "1" : "0");
                item.put("onWeared", medal[1].equals(api.wornMedal.get(uid)));
                items.add(item);
            }
            return Collections.singletonMap("medalsItems", Collections.singletonMap("items", items));
        });
        server.route("/user/wearMedal", r -> {
            int uid = server.users.require(r.intParam("uid")).uid;
            String field = r.param("field");
            if ("unweare".equals(field)) {
                api.wornMedal.remove(uid);
            } else if (api.medals(uid).contains(field)) {
                api.wornMedal.put(uid, field);
            } else {
                throw new BackendServer.ApiError(1, "未获得该勋章");
            }
            return "";
        });
        server.route("/user/report", r -> {
            int uid = server.users.require(r.intParam("uid")).uid;
            Users.User target = api.other(r, uid);
            api.reports.add(new String[]{String.valueOf(uid), String.valueOf(target.uid), r.param("reason")});
            return "";
        });
        server.route("/user/blackList", r -> {
            int uid = server.users.require(r.intParam("uid")).uid;
            Users.User target = api.other(r, uid);
            Set<Integer> blocked = api.blacklist.computeIfAbsent(uid, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
            if ("add".equals(r.param("option")) && !blocked.add(target.uid)) {
                throw new BackendServer.ApiError(1, "Err_SNS_BlackListAdd_Already_Exist");
            }
            return "";
        });
        server.route("/guild/leaveMember", r -> {
            Family family = api.families.get(r.intParam("uid"));
            if (family == null || !family.members.remove(r.intParam("leave_uid"))) {
                throw new BackendServer.ApiError(1, "无权操作");
            }
            return "";
        });
        server.route("/config/version", r -> api.version);
    }
}
