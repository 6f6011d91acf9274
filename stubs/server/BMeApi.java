package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the backend stand-in (see BackendServer).
 * Program B's me page and what it leads to: profile and avatar, follows and fans, wallet, profit
 * and its exchange into coins, level, daily sign-in, password, feedback, blacklist, family,
 * nobility, real-name verification and the prize address. Each user's state beside {@link Users.User} is kept in a {@link Me}; follows are the
 * user's own ({@link Users.User#follows}), the family is the user's extra "family" and the blacklist
 * is BChatApi's, so that every area reads the same ones.
 */
public class BMeApi {
    /** The state of one user that the me pages show and change. */
    public static class Me {
        public long shell;
        public long diamond;
        public long cashOuted;
        public int exp;
        public String age = "";
        public String password;
        /** The last day signed in, and the days signed in a row up to it. */
        public LocalDate lastSignIn;
        public int streak;
        public final Set<String> medals = ConcurrentHashMap.newKeySet();
        public final List<Map<String, Object>> cashOuts = new ArrayList<>();
    }

    /** The coins of each day of the sign-in week. */
    static final int[] SIGN_COINS = {10, 20, 30, 40, 50, 60, 100};
    /** The exchange offers: id, shells, coins. */
    static final long[][] OFFERS = {{1, 100, 100}, {2, 500, 500}, {3, 1000, 1000}};
    static final String[] RANKS = {"骑士", "男爵", "子爵", "伯爵", "侯爵", "公爵", "君王"};

    private final BackendServer server;
    private final Map<Integer, Me> mes = new ConcurrentHashMap<>();
    /** Family invitation codes and the family each joins. */
    public final Map<String, String> families = new ConcurrentHashMap<>();
    /** Feedback sent: uid, contact, content. */
    public final List<Map<String, String>> feedback = new ArrayList<>();

    private BMeApi(BackendServer server) {
        this.server = server;
    }

    public Me me(int uid) {
        return mes.computeIfAbsent(uid, k -> new Me());
    }

    static void register(BackendServer server) {
        BMeApi api = new BMeApi(server);
        server.bMe = api;
        BCoreApi.route(server, "/q102/settingcenter", r -> api.settingCenter(BCoreApi.user(server, r)));
        BCoreApi.route(server, "/q100/getMultInfo", r -> api.profile(BCoreApi.user(server, r)));
        // Program B sends its token; Program A uploads the avatar with the uid alone
        BCoreApi.route(server, "/q100/updateUserInfo", r -> api.updateUserInfo(
                r.headers.containsKey("authorizecode") || r.params.containsKey("token") ? BCoreApi.user(server, r)
                        : server.users.require(r.intParam("uid")), r));
        BCoreApi.route(server, "/q100/homepage", r -> api.homePage(BCoreApi.user(server, r), server.users.require(r.intParam("uid"))));
        server.route("/q100/myconcern", r -> api.followList(r, false));
        server.route("/q100/myfans", r -> api.followList(r, true));
        server.route("/q100/follow", r -> api.follow(r));
        BCoreApi.route(server, "/q102/wallet", r -> {
            Users.User user = BCoreApi.user(server, r);
            Me me = api.me(user.uid);
            return map("coin_remain", String.valueOf(user.coins), "diamond_remain", String.valueOf(me.diamond),
                    "shell_remain", String.valueOf(me.shell));
        });
        BCoreApi.route(server, "/q100/userdiamond", r -> map("diamondRemain", String.valueOf(api.me(BCoreApi.user(server, r).uid).diamond)));
        BCoreApi.route(server, "/q100/mycapital", r -> api.capital(BCoreApi.user(server, r)));
        server.route("/q100/shell2coinList", r -> {
            BCoreApi.user(server, r);
            List<Object> offers = new ArrayList<>();
            for (long[] offer : OFFERS) {
                offers.add(map("id", String.valueOf(offer[0]), "shell", String.valueOf(offer[1]), "coin", String.valueOf(offer[2])));
            }
            return page(offers, 1);
        });
        BCoreApi.route(server, "/q100/shell2coin", r -> api.exchange(BCoreApi.user(server, r), r.param("shell")));
        server.route("/q100/cashoutlog", r -> page(api.me(BCoreApi.user(server, r).uid).cashOuts, Integer.parseInt(r.param("cpi", "1"))));
        BCoreApi.route(server, "/q100/ulevel", r -> {
            Users.User user = BCoreApi.user(server, r);
            int exp = api.me(user.uid).exp;
            return map("exp", exp, "lev", user.level, "nextexp", user.level * 100 - exp);
        });
        server.route("/q101/signinlog", r -> BackendServer.Raw.json(map("code", "200", "message", "",
                "data", api.signList(BCoreApi.user(server, r)))));
        BCoreApi.route(server, "/q101/signin", r -> api.signIn(BCoreApi.user(server, r)));
        BCoreApi.route(server, "/live/modifypasswd", r -> {
            Me me = api.me(server.users.require(r.intParam("uid")).uid);
            if (me.password == null || !me.password.equals(r.param("oldpasswd"))) {
                throw new BackendServer.ApiError(1003, "原密码错误");
            }
            me.password = r.param("newpasswd");
            return null;
        });
        BCoreApi.route(server, "/q101/feedBack", r -> {
            Users.User user = BCoreApi.user(server, r);
            Map<String, String> entry = new LinkedHashMap<>();
            entry.put("uid", String.valueOf(user.uid));
            entry.put("contact", r.param("contact"));
            entry.put("content", r.param("content"));
            api.feedback.add(entry);
            return null;
        });
        server.route("/live/blacklist", r -> api.blacklist(BCoreApi.user(server, r), r));
        BCoreApi.route(server, "/q101/joinfamily", r -> {
            Users.User user = BCoreApi.user(server, r);
            String family = api.families.get(r.param("code"));
            if (family == null) {
                throw new BackendServer.ApiError(1004, "邀请码无效");
            }
            user.extra.put("family", family);
            return null;
        });
        BCoreApi.route(server, "/q101/newviphonor", r -> api.vipHonor(BCoreApi.user(server, r)));
        BCoreApi.route(server, "/q101/achievement", r -> api.achievements(BCoreApi.user(server, r)));
        registerAuthAndAddress(server, api);
    }

    static final String[] ADDRESS_FIELDS = {"name", "phone", "province", "city", "region", "area"};
    /**
     * Each user's address book: each address has an id, the {@link #ADDRESS_FIELDS} and "isdefault";
     * the default one ("1") is the prize address.
     */
    public final Map<Integer, List<Map<String, String>>> addresses = new ConcurrentHashMap<>();
    private int lastAddressId;

    List<Map<String, String>> book(int uid) {
        return addresses.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
    }

    Map<String, String> address(int uid, String id) throws BackendServer.ApiError {
        for (Map<String, String> address : book(uid)) {
            if (address.get("id").equals(id)) {
                return address;
            }
        }
        throw new BackendServer.ApiError(1014, "地址不存在");
    }

    /** The user's default address, the one the prizes go to; null when none is. */
    public Map<String, String> defaultAddress(int uid) {
        for (Map<String, String> address : book(uid)) {
            if ("1".equals(address.get("isdefault"))) {
                return address;
            }
        }
        return null;
    }

    synchronized void makeDefault(int uid, Map<String, String> chosen) {
        for (Map<String, String> address : book(uid)) {
            address.put("isdefault", address == chosen ? "1" : "0");
        }
    }

    /** Saves the fields into the address with that id, or into a new one when the id is empty. */
    public synchronized Map<String, String> saveAddress(int uid, String id, Map<String, String> fields, boolean isDefault)
            throws BackendServer.ApiError {
        Map<String, String> address;
        if (id.isEmpty()) {
            address = new ConcurrentHashMap<>();
            address.put("id", String.valueOf(++lastAddressId));
            address.put("isdefault", "0");
            book(uid).add(address);
        } else {
            address = address(uid, id);
        }
        address.putAll(fields);
        if (isDefault) {
            makeDefault(uid, address);
        }
        return address;
    }

    /**
     * Real-name verification (the credit service is a stand-in too: a well-formed ID number passes
     * once its verification number is asked about) and the prize address.
     */
    static void registerAuthAndAddress(BackendServer server, BMeApi api) {
        // the identity check (an outside credit service: its stand-in passes a well-formed ID number); an
        // application to be a paid-chat host goes through it too, with its phone and WeChat, and waits
        // for audit on a page saying the check is a stand-in
        BCoreApi.route(server, "/openauth/zmauth", r -> {
            Users.User user = BCoreApi.user(server, r);
            if (r.param("weixin", null) != null || r.param("cellphone", null) != null) {
                if (!r.param("cellphone", "").matches("1\\d{10}") || !r.param("card", "").matches("\\d{15}|\\d{17}[\\dXx]")
                        || r.param("weixin", "").trim().isEmpty()) {
                    throw new BackendServer.ApiError(1001, "申请资料不完整");
                }
                server.peiLiao.applied.put(user.uid, r.param("name", ""));
                return map("authURL", server.url() + "/openauth/zmpage");
            }
            if (r.param("name", "").trim().isEmpty() || !r.param("card", "").matches("\\d{17}[\\dXx]")) {
                throw new BackendServer.ApiError(1011, "身份证号码格式不正确");
            }
            String bizNo = user.uid + "-" + System.nanoTime();
            user.extra.put("bizNo", bizNo);
            user.extra.put("bizName", r.param("name"));
            return map("bizNo", bizNo);
        });
        server.route("/openauth/zmpage", r -> BWebApi.html("芝麻认证",
                "<p>身份认证服务的替身：不做认证，申请等待审核。</p>\n" + BWebApi.button("closeWebview", "")));
        BCoreApi.route(server, "/openauth/zmauthstatus", r -> {
            Users.User user = BCoreApi.user(server, r);
            if (!r.param("bizNo").equals(user.extra.get("bizNo"))) {
                throw new BackendServer.ApiError(1012, "认证未完成");
            }
            user.extra.put("authStatus", "4");
            user.extra.put("authName", user.extra.get("bizName"));
            return map("authStatus", "4");
        });
        BCoreApi.route(server, "/q102/userAddress", r -> api.defaultAddress(BCoreApi.user(server, r).uid));
        BCoreApi.route(server, "/q100/addresslist", r -> api.book(BCoreApi.user(server, r).uid));
        BCoreApi.route(server, "/q100/addressInfo", r -> api.address(BCoreApi.user(server, r).uid, r.param("id")));
        BCoreApi.route(server, "/q100/deleteaddress", r -> {
            Users.User user = BCoreApi.user(server, r);
            api.book(user.uid).remove(api.address(user.uid, r.param("id")));
            return null;
        });
        // the address made the default one is named by its id as the "flag"
        BCoreApi.route(server, "/q100/editaddress", r -> {
            Users.User user = BCoreApi.user(server, r);
            api.makeDefault(user.uid, api.address(user.uid, r.param("flag")));
            return null;
        });
        BCoreApi.route(server, "/q102/awardAddress", r -> {
            Users.User user = BCoreApi.user(server, r);
            Map<String, String> address = new LinkedHashMap<>();
            for (String key : ADDRESS_FIELDS) {
                if (r.param(key, "").trim().isEmpty()) {
                    throw new BackendServer.ApiError(1013, "请填写完整的收货地址");
                }
                address.put(key, r.param(key));
            }
            api.saveAddress(user.uid, r.param("addressid", ""), address, "1".equals(r.param("isdefault", "0")));
            return null;
        });
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** Program B's list answer: one page of 20 and the next page's index, -1 after the last. */
    static BackendServer.Raw page(List<?> all, int cpi) {
        int from = Math.max(cpi - 1, 0) * 20;
        List<?> rows = all.subList(Math.min(from, all.size()), Math.min(from + 20, all.size()));
        return BackendServer.Raw.json(map("code", "200", "message", "", "data", rows,
                "npi", from + 20 < all.size() ? cpi + 1 : -1));
    }

    private String sexText(Users.User user) {
        return user.sex == 1 ? "男" : user.sex == 2 ? "女" : "";
    }

    Map<String, Object> settingCenter(Users.User user) {
        Me me = me(user.uid);
        return map("uid", user.uid, "nickname", user.nickname, "avatar", user.avatar, "sign", user.sign,
                "coin", String.valueOf(user.coins), "shell", String.valueOf(me.shell), "level", user.level,
                "cellphone", user.phone, "concern", String.valueOf(user.follows.size()), "fans", String.valueOf(server.users.fansOf(user.uid)),
                "invester", new ArrayList<String>(), "onuse", "", "vip", map("level", "", "img", "", "onimg", ""),
                "medals", map("img", "", "onimg", ""), "guard_tag", server.bRank.guardTagOf(user.uid), "familyname", user.extra.getOrDefault("family", ""),
                "authStatus", user.extra.getOrDefault("authStatus", server.peiLiao.authStatus(user)),
                "authName", user.extra.getOrDefault("authName", server.peiLiao.applied.getOrDefault(user.uid, "")));
    }

    /** The user as a login gives it, with the sex as the edit page shows it. */
    Map<String, Object> profile(Users.User user) {
        Map<String, Object> profile = server.b.login(user);
        profile.put("sex", sexText(user));
        return profile;
    }

    /** What a login tells beside the session: sign, birthday, experience, profit. */
    void loginExtras(Users.User user, Map<String, Object> login) {
        Me me = me(user.uid);
        login.put("sign", user.sign);
        login.put("age", me.age);
        login.put("exp", String.valueOf(me.exp));
        login.put("nextexp", String.valueOf(user.level * 100 - me.exp));
        login.put("shell", String.valueOf(me.shell));
    }

    Object updateUserInfo(Users.User user, BackendServer.Request r) throws BackendServer.ApiError {
        if (r.params.containsKey("avatar")) {
            if (Long.parseLong(r.param("avatar")) <= 0) {
                throw new BackendServer.ApiError(1005, "图片为空");
            }
            user.avatar = server.url() + "/avatar/" + user.uid + "_" + System.nanoTime() + ".jpg";
            return map("avatar", user.avatar);
        }
        String nickname = r.param("nickname", "");
        if (nickname.trim().isEmpty()) {
            throw new BackendServer.ApiError(1006, "昵称不能为空");
        }
        user.nickname = nickname;
        user.sign = r.param("sign", "");
        String sex = r.param("sex", "");
        if (!sex.isEmpty()) {
            user.sex = Integer.parseInt(sex);
        }
        if (!r.param("age", "").isEmpty()) {
            me(user.uid).age = r.param("age", "");
        }
        return null;
    }

    Map<String, Object> homePage(Users.User viewer, Users.User user) {
        return map("uid", user.uid, "nickname", user.nickname, "avatar", user.avatar, "level", String.valueOf(user.level),
                "sex", sexText(user), "sign", user.sign, "xanchor", "0", "myconcern", viewer.follows.contains(user.uid),
                "onimg", map(), "onLiving", map(), "invester", new ArrayList<>());
    }

    /** The users one follows, or one's fans; asked by another signed-in user ("person"). */
    BackendServer.Raw followList(BackendServer.Request r, boolean fans) throws BackendServer.ApiError {
        Users.User person = server.users.require(r.intParam("person"));
        if (!r.param("token", "").equals(person.token)) {
            throw new BackendServer.ApiError(401, "登录已失效，请重新登录");
        }
        Users.User user = server.users.require(r.intParam("uid"));
        List<Object> rows = new ArrayList<>();
        for (int uid : fans ? server.users.fanUids(user.uid) : new ArrayList<>(user.follows)) {
            Users.User other = server.users.get(uid);
            if (other != null) {
                rows.add(map("uid", String.valueOf(other.uid), "nickname", other.nickname, "avatar", other.avatar,
                        "sign", other.sign, "xanchor", "0"));
            }
        }
        return page(rows, Integer.parseInt(r.param("cpi", "1")));
    }

    /** Follows or stops following; the first follow earns the "follow" medal (yaMedals). */
    BackendServer.Raw follow(BackendServer.Request r) throws BackendServer.ApiError {
        Users.User user;
        try {
            user = BCoreApi.user(server, r);
        } catch (BackendServer.ApiError e) {
            return BackendServer.Raw.json(map("code", "401", "message", e.getMessage()));
        }
        int to = server.users.require(r.intParam("followuid")).uid;
        Me me = me(user.uid);
        boolean medal = false;
        if ("follow".equals(r.param("type"))) {
            BRoomApi.Room room = server.bRoom.rooms.get(to);
            if (user.follows.add(to) && room != null) {
                room.newFans++;
            }
            medal = me.medals.add("follow");
        } else {
            user.follows.remove(to);
        }
        return BackendServer.Raw.json(map("code", "200", "message", "", "yaMedals", medal));
    }

    Map<String, Object> capital(Users.User user) {
        Me me = me(user.uid);
        return map("shell", String.valueOf(me.shell), "coin", String.valueOf(user.coins),
                "cash", String.valueOf(me.shell / 10), "cashOuted", String.valueOf(me.cashOuted));
    }

    /** Moves an offer's shells into coins; refused beyond the balance. */
    Map<String, Object> exchange(Users.User user, String id) throws BackendServer.ApiError {
        for (long[] offer : OFFERS) {
            if (String.valueOf(offer[0]).equals(id)) {
                Me me = me(user.uid);
                synchronized (me) {
                    if (me.shell < offer[1]) {
                        throw new BackendServer.ApiError(1007, "珍珠不足");
                    }
                    me.shell -= offer[1];
                    user.coins += offer[2];
                }
                return capital(user);
            }
        }
        throw new BackendServer.ApiError(1008, "兑换项不存在");
    }

    private int streakToday(Me me) {
        LocalDate today = LocalDate.now();
        if (me.lastSignIn != null && !me.lastSignIn.isBefore(today.minusDays(1))) {
            return me.streak;
        }
        return 0;
    }

    Map<String, Object> signList(Users.User user) {
        Me me = me(user.uid);
        boolean today = LocalDate.now().equals(me.lastSignIn);
        int done = streakToday(me) == 0 ? 0 : (streakToday(me) - 1) % 7 + 1;
        List<Object> items = new ArrayList<>();
        for (int day = 1; day <= SIGN_COINS.length; day++) {
            items.add(map("days", String.valueOf(day), "coins", String.valueOf(SIGN_COINS[day - 1])));
        }
        return map("status", map("keepOn", String.valueOf(done % 7), "todaySignIn", today), "items", items);
    }

    /** Signs today in, once a day: the day of the week in a row gives its coins. */
    Object signIn(Users.User user) throws BackendServer.ApiError {
        Me me = me(user.uid);
        synchronized (me) {
            if (LocalDate.now().equals(me.lastSignIn)) {
                throw new BackendServer.ApiError(1009, "今日已签到");
            }
            me.streak = streakToday(me) + 1;
            me.lastSignIn = LocalDate.now();
            user.coins += SIGN_COINS[(me.streak - 1) % 7];
        }
        return null;
    }

    BackendServer.Raw blacklist(Users.User user, BackendServer.Request r) throws BackendServer.ApiError {
        if ("add".equals(r.param("command", ""))) {
            server.bChat.blacklist(user.uid).add(server.users.require(r.intParam("buid")).uid);
        } else if ("del".equals(r.param("command", ""))) {
            server.bChat.blacklist(user.uid).remove(r.intParam("buid"));
        }
        List<Object> rows = new ArrayList<>();
        for (int uid : server.bChat.blacklist(user.uid)) {
            Users.User other = server.users.get(uid);
            rows.add(map("uid", String.valueOf(uid), "nickname", other.nickname, "avatar", other.avatar));
        }
        int inx = Math.max(Integer.parseInt(r.param("inx", "1")), 1);
        int from = Math.min((inx - 1) * 20, rows.size());
        return BackendServer.Raw.json(map("code", "200", "message", "", "data", map("inx", inx + 1,
                "seq", Long.parseLong(r.param("seq", "0")), "list", rows.subList(from, Math.min(from + 20, rows.size())))));
    }

    Map<String, Object> vipHonor(Users.User user) {
        List<Object> honors = new ArrayList<>();
        for (int i = 0; i < RANKS.length; i++) {
            honors.add(map("honor", RANKS[i], "img", "", "level", String.valueOf(i + 1), "base_recharge", String.valueOf((i + 1) * 1000)));
        }
        return map("viphonor", map("honor", honors), "keep", "0", "next", "1000");
    }

    Map<String, Object> achievements(Users.User user) {
        List<Object> items = new ArrayList<>();
        for (String medal : me(user.uid).medals) {
            items.add(map("field", medal, "img", "", "onimg", ""));
        }
        return map("onuse", "", "medalsItems", map("items", items), "vipHonor", map("img", ""));
    }
}
