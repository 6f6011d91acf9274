package server;

import com.tencent.TIMFriendshipManager;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Program B's private chat endpoints: a user's blacklist (add and cancel). Like a real backend it
 * tells the IM service of each change, so one-to-one chat between the two is refused while either
 * has the other on the blacklist.
 */
public class BChatApi {
    /** Each user's blacklisted uids. */
    public final Map<Integer, Set<Integer>> blacklists = new ConcurrentHashMap<>();

    static void register(BackendServer server) {
        BChatApi api = new BChatApi();
        server.bChat = api;
        BCoreApi.route(server, "/live/dellblacklist", r -> {
            Users.User user = BCoreApi.user(server, r);
            int buid = r.intParam("buid");
            if (server.users.get(buid) == null) {
                throw new BackendServer.ApiError(1001, "用户不存在");
            }
            boolean add = "add".equals(r.param("command"));
            Set<Integer> list = api.blacklists.computeIfAbsent(user.uid, k -> ConcurrentHashMap.newKeySet());
            if (add) {
                list.add(buid);
            } else {
                list.remove(buid);
            }
            TIMFriendshipManager.getInstance().setBlacklisted(String.valueOf(user.uid), String.valueOf(buid), add);
            return null;
        });
    }
}
