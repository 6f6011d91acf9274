package server;

import com.tencent.TIMFriendshipManager;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Part of the backend stand-in (see BackendServer).
 * Program B's private chat endpoints: a user's blacklist (add and cancel). Like a real backend it
 * tells the IM service of each change, so one-to-one chat between the two is refused while either
 * has the other on the blacklist. The blacklists are the users' one store, Program A's too
 * ({@link AppAHomeApi#blacklists}), which the room entries of both programs check.
 */
public class BChatApi {
    /** Each user's blacklisted uids. */
    public final Map<Integer, Set<Integer>> blacklists;

    private BChatApi(BackendServer server) {
        blacklists = server.aHome.blacklists;
    }

    /** The user's blacklist, in the order the users were added. */
    public Set<Integer> blacklist(int uid) {
        return blacklists.computeIfAbsent(uid, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    static void register(BackendServer server) {
        BChatApi api = new BChatApi(server);
        server.bChat = api;
        BCoreApi.route(server, "/live/dellblacklist", r -> {
            Users.User user = BCoreApi.user(server, r);
            int buid = r.intParam("buid");
            if (server.users.get(buid) == null) {
                throw new BackendServer.ApiError(1001, "用户不存在");
            }
            boolean add = "add".equals(r.param("command"));
            Set<Integer> list = api.blacklist(user.uid);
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
