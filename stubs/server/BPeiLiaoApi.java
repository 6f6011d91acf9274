package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import static server.BMeApi.map;

/**
 * Part of the backend stand-in (see BackendServer).
 * Program B's paid video chat on the backend stand-in: the hosts (approved users with a price per
 * minute, their editor's details, voice and videos, and their cover pictures), applications to be
 * a host, the lists of the chat home, a host's page, the calls (an accepted call gets a flag;
 * each minute of it moves the host's price from the viewer's coins to the host; a call not
 * answered is kept as missed), the end summary, the call history and file uploads. A call's uid
 * is always the viewer's and its auid the host's.
 */
public class BPeiLiaoApi {
    /** A host of the paid chat. */
    public static class Host {
        public int howPay = 10;
        /** "0" offline, "1" free, "2" busy. */
        public String status = "1";
        public String signature = "";
        public String city = "";
        public String constellation = "";
        public List<String> pic = new ArrayList<>();
        public List<Map<String, Object>> tab = new ArrayList<>();
        public long earned;
        /** The videos and the voice the host's editor saved (as the app sent them). */
        public Object video = new ArrayList<>();
        public Object audio = map("path", "", "time", "0");
    }

    /** A call: once accepted the caller pays the host; else missed, called by the host or the viewer. */
    public static class Call {
        public final String flag;
        public final int uid;
        public final int auid;
        public int minutes;
        public final long start = System.currentTimeMillis();
        public boolean missed;
        public boolean fromHost;

        Call(String flag, int uid, int auid) {
            this.flag = flag;
            this.uid = uid;
            this.auid = auid;
        }
    }

    /** The labels a host can choose. */
    static final String[][] TABS = {{"1", "温柔"}, {"2", "活泼"}, {"3", "御姐"}};

    public final Map<Integer, Host> hosts = new ConcurrentHashMap<>();
    public final Map<String, Call> calls = new ConcurrentHashMap<>();
    /** Calls not answered, oldest first. */
    public final List<Call> missed = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Users who applied to be hosts, with the real name they gave. */
    public final Map<Integer, String> applied = new ConcurrentHashMap<>();
    private final AtomicInteger flags = new AtomicInteger(1000);
    private final BackendServer server;

    private BPeiLiaoApi(BackendServer server) {
        this.server = server;
    }

    /** Makes the user a host with the price per minute. */
    public Host host(Users.User user, int howPay) {
        Host host = new Host();
        host.howPay = howPay;
        host.pic.add(server.url() + "/cover/" + user.uid + ".bmp");
        server.route("/cover/" + user.uid + ".bmp", r -> new BackendServer.Raw(BWebApi.IMAGE, "image/bmp"));
        hosts.put(user.uid, host);
        return host;
    }

    /** The host accepts the viewer's call (as her app asks the backend): the call's flag. */
    public String accept(Users.User viewer, Users.User host) {
        String flag = String.valueOf(flags.incrementAndGet());
        calls.put(flag, new Call(flag, viewer.uid, host.uid));
        hosts.get(host.uid).status = "2";
        return flag;
    }

    private Map<String, Object> listItem(Users.User user) {
        Map<String, Object> item = new LinkedHashMap<>();
        Host host = hosts.get(user.uid);
        item.put("uid", String.valueOf(user.uid));
        item.put("id", String.valueOf(user.uid));
        item.put("nickname", user.nickname);
        item.put("level", String.valueOf(user.level));
        item.put("pic", host != null && !host.pic.isEmpty() ? host.pic.get(0) : user.avatar);
        item.put("signature", host != null ? host.signature : user.sign);
        item.put("status", host != null ? host.status : "1");
        if (host != null) {
            item.put("howPay", String.valueOf(host.howPay));
            item.put("city", host.city);
        }
        return item;
    }

    private Map<String, Object> flagsOf(Users.User me) {
        Host mine = hosts.get(me.uid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isCheck", mine != null);
        data.put("isOpen", false);
        data.put("isSetting", mine != null && !mine.signature.isEmpty());
        data.put("isApplyChattingAnchor", mine != null ? 0 : applied.containsKey(me.uid) ? 2 : 3);
        return data;
    }

    /** The me page's identity status: "4" a host, "2" applied and in audit, "3" not applied. */
    String authStatus(Users.User user) {
        return hosts.containsKey(user.uid) ? "4" : applied.containsKey(user.uid) ? "2" : "3";
    }

    /** A call in the history as the user sees it: 2 connected, 0 the user's call missed, 1 a call to the user missed. */
    private Map<String, Object> historyRow(Call call, Users.User me) throws BackendServer.ApiError {
        Users.User peer = server.users.require(call.uid == me.uid ? call.auid : call.uid);
        int caller = call.fromHost ? call.auid : call.uid;
        String status = !call.missed ? "2" : caller == me.uid ? "0" : "1";
        String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(call.start));
        return map("uid", String.valueOf(peer.uid), "nickname", peer.nickname, "avatar", peer.avatar,
                "init_time", time, "status", status);
    }

    static void register(BackendServer server) {
        BPeiLiaoApi api = new BPeiLiaoApi(server);
        server.peiLiao = api;
        BCoreApi.route(server, "/q102/chattingListType", r -> {
            Users.User me = BCoreApi.user(server, r);
            Host mine = api.hosts.get(me.uid);
            return map("list_type", mine != null && "1".equals(mine.status) ? "user" : "anchor");
        });
        BCoreApi.route(server, "/q102/chattingList", r -> {
            Users.User me = BCoreApi.user(server, r);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Integer uid : api.hosts.keySet()) {
                if (uid != me.uid) {
                    list.add(api.listItem(server.users.require(uid)));
                }
            }
            Map<String, Object> data = api.flagsOf(me);
            data.put("list", list);
            return data;
        });
        BCoreApi.route(server, "/q102/chattingOnlineUserList", r -> {
            Users.User me = BCoreApi.user(server, r);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Call call : api.calls.values()) {
                if (call.auid == me.uid) {
                    list.add(api.listItem(server.users.require(call.uid)));
                }
            }
            Map<String, Object> data = api.flagsOf(me);
            data.put("isOpen", true);
            data.put("list", list);
            return data;
        });
        BCoreApi.route(server, "/q102/editChattingListType", r -> {
            Host mine = api.hosts.get(BCoreApi.user(server, r).uid);
            if (mine != null) {
                mine.status = "1".equals(mine.status) ? "0" : "1";
            }
            return map();
        });
        BCoreApi.route(server, "/q102/chattingDetails", r -> {
            BCoreApi.user(server, r);
            Users.User girl = server.users.require(Integer.parseInt(r.param("auid")));
            Host host = api.hosts.get(girl.uid);
            if (host == null) {
                throw new BackendServer.ApiError(404, "该用户不是陪聊主播");
            }
            Map<String, Object> data = api.listItem(girl);
            data.put("avatar", girl.avatar);
            data.put("constellation", host.constellation);
            data.put("pic", host.pic);
            data.put("tab", host.tab);
            data.put("video", host.video);
            data.put("audio", host.audio);
            data.put("auid_shell_remain", String.valueOf(host.earned));
            data.put("maxupload", 0);
            return data;
        });
        BCoreApi.route(server, "/q102/chattingUinfo", r -> {
            BCoreApi.user(server, r);
            Users.User peer = server.users.require(Integer.parseInt(r.param("auid")));
            return map("level", String.valueOf(peer.level), "avatar", peer.avatar);
        });
        // answered as {"code","message"}: an empty message lets the call ring
        server.route("/q102/isConnect", r -> {
            BCoreApi.user(server, r);
            Users.User viewer = server.users.require(Integer.parseInt(r.param("uid")));
            Host host = api.hosts.get(Integer.parseInt(r.param("auid")));
            if (host == null) {
                return BackendServer.Raw.json(map("code", "200", "message", "对方不是陪聊主播"));
            }
            if (!"1".equals(host.status)) {
                return BackendServer.Raw.json(map("code", "200", "message", "主播繁忙"));
            }
            String message = viewer.coins < host.howPay ? "余额不足1分钟" : "";
            return BackendServer.Raw.json(map("code", "200", "message", message));
        });
        BCoreApi.route(server, "/q102/chattingUserReqStatic", r -> {
            BCoreApi.user(server, r);
            return map();
        });
        BCoreApi.route(server, "/q102/chattingFlow", r -> {
            BCoreApi.user(server, r);
            int viewer = Integer.parseInt(r.param("uid"));
            int hostUid = Integer.parseInt(r.param("auid"));
            if (!"1".equals(r.param("isAgent"))) {
                Call call = new Call("", viewer, hostUid);
                call.missed = true;
                call.fromHost = "1".equals(r.param("isFromLiver", "0"));
                api.missed.add(call);
                return map();
            }
            Host host = api.hosts.get(hostUid);
            if (host == null) {
                throw new BackendServer.ApiError(404, "对方不是陪聊主播");
            }
            String flag = String.valueOf(api.flags.incrementAndGet());
            api.calls.put(flag, new Call(flag, viewer, hostUid));
            host.status = "2";
            return map("flag", flag);
        });
        BCoreApi.route(server, "/q102/chattingOnline", r -> map("avRoomId", String.valueOf(BCoreApi.user(server, r).uid)));
        BCoreApi.route(server, "/q102/chattingDeduction", r -> {
            BCoreApi.user(server, r);
            Call call = api.calls.get(r.param("flag", ""));
            if (call == null || call.uid != Integer.parseInt(r.param("uid"))) {
                throw new BackendServer.ApiError(404, "陪聊不存在");
            }
            Users.User viewer = server.users.require(call.uid);
            Host host = api.hosts.get(call.auid);
            if (viewer.coins < host.howPay) {
                throw new BackendServer.ApiError(402, "余额不足");
            }
            viewer.coins -= host.howPay;
            host.earned += host.howPay;
            call.minutes++;
            return map("coin_remain", String.valueOf(viewer.coins), "howPay", String.valueOf(host.howPay));
        });
        BCoreApi.route(server, "/q102/newChattingRecord", r -> {
            BCoreApi.user(server, r);
            Call call = api.calls.get(r.param("flag", ""));
            if (call == null) {
                throw new BackendServer.ApiError(404, "陪聊不存在");
            }
            Host host = api.hosts.get(call.auid);
            host.status = "1";
            long gain = (long) call.minutes * host.howPay;
            return map("live_gain", "0", "chatting_gain", String.valueOf(gain),
                    "time_span", String.valueOf(call.minutes), "total_gain", String.valueOf(host.earned));
        });
        BCoreApi.route(server, "/q102/chattingHistory", r -> {
            Users.User me = BCoreApi.user(server, r);
            List<Map<String, Object>> list = new ArrayList<>();
            List<Call> all = new ArrayList<>(api.calls.values());
            all.addAll(api.missed);
            all.sort((a, b) -> Long.compare(b.start, a.start));
            for (Call call : all) {
                if (call.uid == me.uid || call.auid == me.uid) {
                    list.add(api.historyRow(call, me));
                }
            }
            return list;
        });
        BCoreApi.route(server, "/q102/chattingTab", r -> {
            List<Object> tabs = new ArrayList<>();
            for (String[] tab : TABS) {
                tabs.add(map("id", tab[0], "name", tab[1]));
            }
            return tabs;
        });
        BCoreApi.route(server, "/q102/chattingEditUserInfo", r -> {
            Users.User me = BCoreApi.user(server, r);
            Host host = api.hosts.get(me.uid);
            if (host == null) {
                throw new BackendServer.ApiError(403, "请先申请成为陪聊主播");
            }
            host.howPay = Integer.parseInt(r.param("howPay"));
            host.signature = r.param("signature", "");
            host.constellation = r.param("constellation", "");
            host.city = r.param("city", "");
            host.pic = new ArrayList<>(Arrays.asList(r.param("pic", "").split(",")));
            host.tab.clear();
            for (String id : r.param("tab", "").split(",")) {
                for (String[] tab : TABS) {
                    if (tab[0].equals(id)) {
                        host.tab.add(map("id", id, "name", tab[1]));
                    }
                }
            }
            com.google.gson.JsonElement video = com.google.gson.JsonParser.parseString(r.param("video", "[]"));
            com.google.gson.JsonElement audio = com.google.gson.JsonParser.parseString(r.param("audio", "null"));
            host.video = video.isJsonArray() ? video : new ArrayList<>();
            host.audio = audio.isJsonObject() ? audio : map("path", "", "time", "0");
            return map();
        });
        // a recorded voice, a video or its cover: kept and served at the address answered as the message
        server.route("/q100/uploadFile", r -> {
            Users.User me = BCoreApi.user(server, r);
            String name = r.param("name");
            if (Long.parseLong(r.param(name, "0")) <= 0) {
                return BackendServer.Raw.json(map("code", "1005", "message", "文件为空"));
            }
            String path = "/upload/" + me.uid + "_" + name + "_" + System.nanoTime();
            String bytes = r.files.get(name);
            server.route(path, f -> new BackendServer.Raw(bytes, "application/octet-stream"));
            return BackendServer.Raw.json(map("code", "200", "message", server.url() + path));
        });
    }
}
