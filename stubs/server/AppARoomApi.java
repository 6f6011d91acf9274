package server;

import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the backend stand-in (see BackendServer).
 * Program A's live room endpoints: the rooms that are live (opened and listed by
 * {@link AppAHomeApi}, whose /live/enterRoom checks an entry and adds the viewer's state here),
 * danmaku and transfers bought with coins, whispers and link mic (with their rules), follows, reports, the room's
 * banners, and the daily tasks with their rewards. The rooms' IM groups are heard as the IM service tells
 * a backend: a viewer's leave message (262) takes them out of the room. A follow made here is the user's own
 * ({@link Users.User#follows}), which the lists and counters of the other areas read.
 */
public class AppARoomApi {
    public static final long BARRAGE_PRICE = 100;
    public static final long TRANSFER_PRICE = 50000;
    static final int WHISPER_LEVEL = 3;

    /** A live room: its anchor, title, stream and IM group (the anchor's uid). */
    public static class Room {
        public final String anchorUid;
        public final String title;
        public final String steamurl;
        public final Set<Integer> viewers = ConcurrentHashMap.newKeySet();

        Room(String anchorUid, String title, String steamurl) {
            this.anchorUid = anchorUid;
            this.title = title;
            this.steamurl = steamurl;
        }
    }

    public final Map<String, Room> rooms = new ConcurrentHashMap<>();
    public final List<String> reports = new ArrayList<>();
    private final Map<Integer, Set<String>> finishedTasks = new ConcurrentHashMap<>();
    private final Map<Integer, Set<String>> claimedTasks = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> danmakuSent = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> guidanceGifts = new ConcurrentHashMap<>();
    private final BackendServer server;

    /** Hears the rooms' IM groups: a viewer who says they leave (262) is out of the room and its count. */
    final TIMMessageListener leaves = this::heard;

    AppARoomApi(BackendServer server) {
        this.server = server;
    }

    private boolean heard(List<TIMMessage> messages) {
        for (TIMMessage message : messages) {
            TIMConversation group = message.getConversation();
            Room room = group == null || group.getType() != TIMConversationType.Group ? null : rooms.get(group.getPeer());
            if (room != null && message.getElementCount() > 0 && message.getElement(0) instanceof TIMCustomElem) {
                JsonObject line = BackendServer.GSON.fromJson(new String(((TIMCustomElem) message.getElement(0)).getData(),
                        StandardCharsets.UTF_8), JsonObject.class);
                if (line.has("type") && line.get("type").getAsInt() == 262
                        && room.viewers.remove(Integer.valueOf(message.getSender()))) {
                    AppAHomeApi.Room listed = server.aHome.roomOf(Integer.parseInt(room.anchorUid));
                    if (listed != null) {
                        listed.online.decrementAndGet();
                    }
                }
            }
        }
        return false;
    }

    /** Puts the anchor live (a room of the lists too); answers the room as the lists show it (a LiveModel). */
    public Map<String, Object> openRoom(Users.User anchor, String title) {
        return server.aHome.json(server.aHome.openRoom(anchor, title));
    }

    static boolean flag(Users.User user, String name) {
        return Boolean.TRUE.equals(user.extra.get(name));
    }

    static void register(BackendServer server) {
        AppARoomApi api = new AppARoomApi(server);
        server.aRoom = api;
        TIMManager.getInstance().addMessageListener(api.leaves);
        server.route("/room/sendAndBuyDanmu", r -> api.buyDanmu(r));
        server.route("/room/isSendWhisper", r -> {
            Users.User user = server.users.require(r.intParam("uid"));
            if (user.level < WHISPER_LEVEL && !flag(user, "member")) {
                throw new BackendServer.ApiError(400, "等级达到" + WHISPER_LEVEL + "级才能发送悄悄话");
            }
            return "";
        });
        server.route("/room/isPrivateMsgAndLinkMac", r -> {
            Users.User user = server.users.require(r.intParam("uid"));
            if (server.aHome.blacklists.getOrDefault(r.intParam("auid", 0), Collections.emptySet()).contains(user.uid)) {
                throw new BackendServer.ApiError(1, "对方已将你拉黑");
            }
            if (r.intParam("type") == 2 && !flag(user, "member")) {
                throw new BackendServer.ApiError(400, "开通会员后才能与主播连麦");
            }
            return "";
        });
        server.route("/room/mixlmstream", r -> {
            api.requireRoom(r.param("roomId"));
            return "";
        });
        server.route("/room/zscallback", r -> {
            server.aUser.grantMedal(server.users.require(r.intParam("uid")).uid, "senior");
            return "";
        });
        server.route("/room/follow", r -> {
            Users.User user = server.users.require(r.intParam("uid"));
            int anchor = r.intParam("auid");
            if (user.uid == anchor) {
                throw new BackendServer.ApiError(1005, "不能关注自己");
            }
            boolean follow = Boolean.parseBoolean(r.param("follow", "true"));
            Set<Integer> follows = user.follows;
            boolean first = follow && follows.isEmpty() && server.aUser.grantMedal(user.uid, "fans");
            if (follow) {
                follows.add(anchor);
            } else {
                follows.remove(anchor);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("followed", follow);
            result.put("yaMedals", first);
            return result;
        });
        server.route("/room/report", r -> {
            server.users.require(r.intParam("uid"));
            synchronized (api.reports) {
                api.reports.add(r.param("auid") + ":" + r.param("reason"));
            }
            return "";
        });
        server.route("/room/state", r -> {
            Users.User user = server.users.require(r.intParam("uid"));
            boolean newUser = !flag(user, "recharged");
            Map<String, Object> state = new LinkedHashMap<>();
            state.put("showNewAdorable", api.firstRechargeBanner(user));
            state.put("showGrowfund", "");
            state.put("isNewAdorable", newUser);
            return state;
        });
        server.route("/room/activity", r -> {
            Map<String, Object> none = new LinkedHashMap<>();
            none.put("expire_time", "");
            return none;
        });
        server.route("/room/userInfo", r -> userInfo(server.users.require(r.intParam("uid"))));
        server.route("/room/danmuConfig", r -> {
            Map<String, Object> free = new LinkedHashMap<>();
            free.put("barrage", "0");
            free.put("transfer", "0");
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("barrage", String.valueOf(BARRAGE_PRICE));
            config.put("transfer", String.valueOf(TRANSFER_PRICE));
            config.put("freeTimes", free);
            return config;
        });
        server.route("/room/whisperState", r -> {
            server.users.require(r.intParam("uid")).extra.put("whisper", r.param("state"));
            return "";
        });
        server.route("/room/sendGuidanceGift", r -> {
            Users.User user = server.users.require(r.intParam("uid"));
            api.requireRoom(r.param("auid"));
            int remain = api.guidanceGifts.getOrDefault(user.uid, 1);
            if (remain <= 0) {
                throw new BackendServer.ApiError(1004, "新手礼物已送完");
            }
            api.guidanceGifts.put(user.uid, remain - 1);
            return remain - 1;
        });
        server.route("/task/list", r -> api.tasks(server.users.require(r.intParam("uid"))));
        server.route("/task/schedule", r -> {
            int claimable = 0;
            for (Map<String, Object> task : api.allTasks(server.users.require(r.intParam("uid")))) {
                claimable += (int) task.get("status") == 1 ? 1 : 0;
            }
            return claimable;
        });
        server.route("/task/finish", r -> {
            api.finishTask(server.users.require(r.intParam("uid")), r.param("flag"));
            return "";
        });
        server.route("/task/receive", r -> {
            Users.User user = server.users.require(r.intParam("uid"));
            String id = r.param("id");
            for (Map<String, Object> task : api.allTasks(user)) {
                if (task.get("id").equals(id) && (int) task.get("status") == 1) {
                    api.claimedTasks.computeIfAbsent(user.uid, k -> ConcurrentHashMap.newKeySet()).add(id);
                    user.coins += (int) task.get("coin");
                    return "";
                }
            }
            throw new BackendServer.ApiError(1003, "任务未完成");
        });
    }

    /** The first-recharge banner's image, shown to users who never recharged. */
    String firstRechargeBanner(Users.User user) {
        return flag(user, "recharged") ? "" : server.url() + "/static/first_recharge.png";
    }

    /** Marks a watch task (flag 4, 5 or 8) done for the user. */
    public void finishTask(Users.User user, String flag) {
        finishedTasks.computeIfAbsent(user.uid, k -> ConcurrentHashMap.newKeySet()).add(flag);
    }

    Room requireRoom(String anchorUid) throws BackendServer.ApiError {
        Room room = rooms.get(anchorUid);
        if (room == null) {
            throw new BackendServer.ApiError(1001, "直播已结束");
        }
        return room;
    }

    /** The user enters the anchor's room (the checks of /live/enterRoom passed): the viewer's state in it. */
    Map<String, Object> enter(Users.User user, String anchorUid) throws BackendServer.ApiError {
        Room room = requireRoom(anchorUid);
        room.viewers.add(user.uid);
        List<String> six = new ArrayList<>();
        for (Integer viewer : room.viewers) {
            if (six.size() < 6) {
                six.add(server.users.get(viewer).nickname);
            }
        }
        Map<String, Object> enter = new LinkedHashMap<>();
        enter.put("followed", user.follows.contains(Integer.valueOf(room.anchorUid)));
        enter.put("isNewAdorable", flag(user, "recharged") ? "0" : "1");
        enter.put("showNewAdorable", firstRechargeBanner(user));
        enter.put("showGrowfund", "");
        enter.put("firstRechargeUrl", server.url() + "/h5/firstRecharge");
        enter.put("groupFundUrl", server.url() + "/h5/growFund");
        enter.put("vipLevel", String.valueOf(user.extra.getOrDefault("vipLevel", "0")));
        enter.put("onimg", "");
        enter.put("member", flag(user, "member"));
        enter.put("onPKing", false);
        enter.put("sixrank", six);
        enter.put("playUpAnimation", false);
        enter.put("guidanceGrabNumber", guidanceGifts.getOrDefault(user.uid, 1));
        enter.put("uidWatchMin", 0);
        enter.put("wapurl", server.url() + "/h5/firstRecharge");
        enter.put("isnowords", flag(user, "muted"));
        enter.put("coin", user.coins);
        return enter;
    }

    private Object buyDanmu(BackendServer.Request r) throws BackendServer.ApiError {
        Users.User user = server.users.require(r.intParam("uid"));
        requireRoom(r.param("roomId"));
        r.param("content");
        long price = "transfer".equals(r.param("type")) ? TRANSFER_PRICE : BARRAGE_PRICE;
        synchronized (user) {
            if (user.coins < price) {
                throw new BackendServer.ApiError(1002, "金币不足，请先充值");
            }
            user.coins -= price;
        }
        if (!"transfer".equals(r.param("type"))) {
            danmakuSent.merge(user.uid, 1, Integer::sum);
        }
        return String.valueOf(user.coins);
    }

    static Map<String, Object> userInfo(Users.User user) {
        Map<String, Object> vip = new LinkedHashMap<>();
        vip.put("level", String.valueOf(user.extra.getOrDefault("vipLevel", "0")));
        vip.put("onimg", "");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", String.valueOf(user.uid));
        info.put("nickname", user.nickname);
        info.put("avatar", user.avatar);
        info.put("level", user.level);
        info.put("coin", user.coins);
        info.put("member", flag(user, "member"));
        info.put("vip", vip);
        return info;
    }

    private static Map<String, Object> task(String id, String desc, int coin, int exp, int target, int complete, int status) {
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("id", id);
        task.put("flag", id);
        task.put("desc", desc);
        task.put("coin", coin);
        task.put("exp", exp);
        task.put("target", target);
        task.put("complete", complete);
        task.put("status", status);
        return task;
    }

    private int status(Users.User user, String id, boolean done) {
        if (claimedTasks.getOrDefault(user.uid, java.util.Collections.<String>emptySet()).contains(id)) {
            return 2;
        }
        return done ? 1 : 0;
    }

    private List<Map<String, Object>> dailyTasks(Users.User user) {
        Set<String> finished = finishedTasks.getOrDefault(user.uid, java.util.Collections.<String>emptySet());
        int sent = danmakuSent.getOrDefault(user.uid, 0);
        List<Map<String, Object>> daily = new ArrayList<>();
        daily.add(task("4", "观看直播10分钟", 50, 10, 600, 0, status(user, "4", finished.contains("4"))));
        daily.add(task("5", "观看直播30分钟", 100, 30, 1800, 0, status(user, "5", finished.contains("5"))));
        daily.add(task("8", "观看直播60分钟", 200, 60, 3600, 0, status(user, "8", finished.contains("8"))));
        daily.add(task("dm", "发送1条弹幕", 30, 5, 1, Math.min(sent, 1), status(user, "dm", sent >= 1)));
        return daily;
    }

    private List<Map<String, Object>> onceTasks(Users.User user) {
        List<Map<String, Object>> once = new ArrayList<>();
        once.add(task("nick", "修改一次昵称", 20, 0, 1, 0, status(user, "nick", flag(user, "nickChanged"))));
        return once;
    }

    private List<Map<String, Object>> allTasks(Users.User user) {
        List<Map<String, Object>> all = new ArrayList<>(dailyTasks(user));
        all.addAll(onceTasks(user));
        return all;
    }

    private Object tasks(Users.User user) {
        Map<String, Object> tasks = new LinkedHashMap<>();
        tasks.put("dailyTask", dailyTasks(user));
        tasks.put("onceTask", onceTasks(user));
        return tasks;
    }
}
