package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the backend stand-in (see BackendServer).
 * Program B's backpack and red envelopes in the live room (gifts are BRoomApi's): the props each
 * user holds and uses, envelopes bought with coins and split among the users who open them, once
 * each, and the server's clock that times an envelope.
 */
public class BGiftApi {
    /** A prop held: its kind, its name and description, how many. */
    public static class Prop {
        public final String pid;
        public final String cateid;
        public final String prop;
        public final String desctxt;
        public int num;

        public Prop(String pid, String cateid, String prop, String desctxt, int num) {
            this.pid = pid;
            this.cateid = cateid;
            this.prop = prop;
            this.desctxt = desctxt;
            this.num = num;
        }
    }

    /** A red envelope: what is left of its coins and shares, who opened it for how much. */
    public static class Envelope {
        public final String flag;
        public final int room;
        public long coins;
        public int shares;
        public final long endTS;
        public final Map<Integer, Long> won = new LinkedHashMap<>();

        public Envelope(String flag, int room, long coins, int shares, long endTS) {
            this.flag = flag;
            this.room = room;
            this.coins = coins;
            this.shares = shares;
            this.endTS = endTS;
        }
    }

    /** Seconds from sending until an envelope can no longer be opened. */
    static final int ENVELOPE_SECONDS = 15;
    /** Each user's props, by the prop's own id (prid). */
    public final Map<Integer, Map<String, Prop>> bags = new ConcurrentHashMap<>();
    public final Map<String, Envelope> envelopes = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int next;

    public Map<String, Prop> bag(int uid) {
        return bags.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }

    /** Puts props in a user's backpack (what rewards and purchases do). */
    public synchronized void give(int uid, Prop prop) {
        bag(uid).put(String.valueOf(++next), prop);
    }

    /** A share of what is left: the last share takes it all, others a random part, at least 1. */
    private synchronized long open(Envelope envelope, int uid) throws BackendServer.ApiError {
        if (envelope.won.containsKey(uid)) {
            throw new BackendServer.ApiError(4002, "你已经抢过这个红包了");
        }
        long coin = 0;
        if (envelope.shares > 0) {
            long most = envelope.coins - (envelope.shares - 1);
            coin = envelope.shares == 1 ? envelope.coins : 1 + random.nextInt((int) Math.max(1, most * 2 / envelope.shares));
            coin = Math.min(coin, most);
            envelope.coins -= coin;
            envelope.shares--;
        }
        envelope.won.put(uid, coin);
        return coin;
    }

    static void register(BackendServer server) {
        BGiftApi api = new BGiftApi();
        server.bGift = api;
        server.route("/milliseconds", r -> new BackendServer.Raw(String.valueOf(System.currentTimeMillis()), "text/plain"));
        BCoreApi.route(server, "/q101/rucksack", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map.Entry<String, Prop> e : api.bag(BCoreApi.user(server, r).uid).entrySet()) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("prid", e.getKey());
                row.put("pid", e.getValue().pid);
                row.put("cateid", e.getValue().cateid);
                row.put("prop", e.getValue().prop);
                row.put("num", e.getValue().num);
                row.put("desctxt", e.getValue().desctxt);
                rows.add(row);
            }
            return rows;
        });
        BCoreApi.route(server, "/q101/useprop", r -> {
            Users.User me = BCoreApi.user(server, r);
            synchronized (api) {
                Prop prop = api.bag(me.uid).get(r.param("prid"));
                if (prop == null || prop.num <= 0) {
                    throw new BackendServer.ApiError(1005, "背包里没有这个道具");
                }
                prop.num--;
                if ("直升令".equals(prop.prop)) {
                    me.level++;
                }
                return new LinkedHashMap<>();
            }
        });
        BCoreApi.route(server, "/q102/redpacket", r -> {
            Users.User me = BCoreApi.user(server, r);
            BRoomApi.Room room = server.bRoom.room(server.users.require(r.intParam("auid")));
            long coins;
            int shares;
            try {
                coins = Long.parseLong(r.param("coin"));
                shares = Integer.parseInt(r.param("num"));
            } catch (NumberFormatException e) {
                throw new BackendServer.ApiError(4001, "请输入红包金币和个数");
            }
            if (shares < 1 || coins < shares) {
                throw new BackendServer.ApiError(4001, "每个红包至少1金币");
            }
            server.bRoom.charge(me, coins);
            Envelope envelope;
            synchronized (api) {
                String flag = "hb" + room.host.uid + "_" + (++api.next) + "_" + (System.currentTimeMillis() / 1000);
                envelope = new Envelope(flag, room.host.uid, coins, shares, System.currentTimeMillis() / 1000 + ENVELOPE_SECONDS);
                api.envelopes.put(flag, envelope);
            }
            Map<String, Object> sent = new LinkedHashMap<>();
            sent.put("flag", envelope.flag);
            sent.put("endTS", String.valueOf(envelope.endTS));
            return sent;
        });
        BCoreApi.route(server, "/q102/openredpacket", r -> {
            Users.User me = BCoreApi.user(server, r);
            Envelope envelope = api.envelopes.get(r.param("flag", ""));
            if (envelope == null || envelope.endTS < System.currentTimeMillis() / 1000) {
                throw new BackendServer.ApiError(4003, "红包已过期");
            }
            long coin = api.open(envelope, me.uid);
            synchronized (me) {
                me.coins += coin;
            }
            Map<String, Object> opened = new LinkedHashMap<>();
            opened.put("coin", String.valueOf(coin));
            opened.put("diamondRemain", String.valueOf(me.coins));
            return opened;
        });
    }
}
