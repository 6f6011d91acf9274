package server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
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
