package server;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/**
 * Part of the backend stand-in (see BackendServer).
 * The accounts both programs log in to: found or made by phone number, each with its session
 * token, profile fields and coin balance.
 */
public class Users {

    public static class User {
        public final int uid;
        public String phone;
        public String token;
        public String nickname;
        public String avatar = "";
        public String sign = "";
        public int sex;
        public int level = 1;
        public long coins;
        public final Map<String, Object> extra = new ConcurrentHashMap<>();
        /**
         * The uids this user follows, oldest first: the one store of follows, made on the home
         * page, in a live room or on a user's home page, and read by the lists and counters.
         */
        public final Set<Integer> follows = Collections.synchronizedSet(new LinkedHashSet<>());

        User(int uid) {
            this.uid = uid;
        }
    }

    private final AtomicInteger nextUid = new AtomicInteger(10001);
    private final Map<Integer, User> byUid = new ConcurrentHashMap<>();
    private final Map<String, User> byPhone = new ConcurrentHashMap<>();

    /** The user of this phone number, made on its first login with a fresh token. */
    public synchronized User loginByPhone(String phone) {
        User user = byPhone.get(phone);
        if (user == null) {
            user = new User(nextUid.getAndIncrement());
            user.phone = phone;
            user.nickname = "用户" + user.uid;
            byPhone.put(phone, user);
            byUid.put(user.uid, user);
        }
        user.token = UUID.randomUUID().toString();
        return user;
    }

    /** The user of this phone number, or null when none has logged in with it. */
    public User findByPhone(String phone) {
        return byPhone.get(phone);
    }

    /** Binds the phone number (none when empty) to the user; false when another user has it. */
    public synchronized boolean bindPhone(User user, String phone) {
        User holder = byPhone.get(phone);
        if (holder != null && holder != user) {
            return false;
        }
        if (user.phone != null) {
            byPhone.remove(user.phone);
        }
        user.phone = phone;
        if (!phone.isEmpty()) {
            byPhone.put(phone, user);
        }
        return true;
    }

    /** The users that follow uid. */
    public int fansOf(int uid) {
        return fanUids(uid).size();
    }

    /** The uids of the users that follow uid, in uid order. */
    public List<Integer> fanUids(int uid) {
        return byUid.values().stream().filter(u -> u.follows.contains(uid)).map(u -> u.uid).sorted()
                .collect(Collectors.toList());
    }

    public java.util.Collection<User> all() {
        return byUid.values();
    }

    public User get(int uid) {
        return byUid.get(uid);
    }

    public User require(int uid) throws BackendServer.ApiError {
        User user = byUid.get(uid);
        if (user == null) {
            throw new BackendServer.ApiError(10004, "用户不存在");
        }
        return user;
    }
}
