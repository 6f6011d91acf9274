package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Tencent IM SDK (not served): the IM profiles of the users of this process,
 * each set by its own user after login, their friends and their blacklists. A friend request
 * between two users is refused while either has the other on the blacklist, and so is a message
 * to a user who has the sender on it (TIMManager); blacklisting ends a friendship.
 */
public class TIMFriendshipManager {
    /** Friend request error: one side has the other on its blacklist. */
    public static final int ERR_IN_BLACKLIST = 30515;

    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();
    private final Map<String, TIMUserProfile> profiles = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> friends = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> blacklists = new ConcurrentHashMap<>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    private TIMUserProfile profile(String identifier) {
        TIMUserProfile profile = profiles.get(identifier);
        if (profile == null) {
            profile = new TIMUserProfile(identifier);
            profiles.put(identifier, profile);
        }
        return profile;
    }

    /** Sets the signed-in user's nickname. */
    public void setNickName(String nickName) {
        profile(TIMManager.getInstance().getLoginUser()).nickName = nickName == null ? "" : nickName;
    }

    /** Sets the signed-in user's face (avatar) URL. */
    public void setFaceUrl(String faceUrl) {
        profile(TIMManager.getInstance().getLoginUser()).faceUrl = faceUrl == null ? "" : faceUrl;
    }

    /** Sets the signed-in user's gender. */
    public void setGender(TIMFriendGenderType gender) {
        profile(TIMManager.getInstance().getLoginUser()).gender = gender;
    }

    public void getUsersProfile(List<String> identifiers, TIMValueCallBack<List<TIMUserProfile>> callback) {
        List<TIMUserProfile> result = new ArrayList<>();
        for (String identifier : identifiers) {
            result.add(profile(identifier));
        }
        callback.onSuccess(result);
    }

    /** The signed-in user's friends. */
    public void getFriendList(TIMValueCallBack<List<TIMUserProfile>> callback) {
        List<TIMUserProfile> result = new ArrayList<>();
        for (String identifier : of(friends, TIMManager.getInstance().getLoginUser())) {
            result.add(profile(identifier));
        }
        callback.onSuccess(result);
    }

    /** Makes the signed-in user and each of the users friends, unless a blacklist stands between. */
    public void addFriend(List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> callback) {
        String me = TIMManager.getInstance().getLoginUser();
        List<TIMFriendResult> results = new ArrayList<>();
        for (String identifier : identifiers) {
            if (of(blacklists, identifier).contains(me) || of(blacklists, me).contains(identifier)) {
                callback.onError(ERR_IN_BLACKLIST, "in blacklist");
                return;
            }
            of(friends, me).add(identifier);
            of(friends, identifier).add(me);
            results.add(new TIMFriendResult());
        }
        callback.onSuccess(results);
    }

    /** The app's backend puts the peer on the owner's blacklist (true) or takes it off (false). */
    public void setBlacklisted(String owner, String peer, boolean blacklisted) {
        if (blacklisted) {
            of(blacklists, owner).add(peer);
            of(friends, owner).remove(peer);
            of(friends, peer).remove(owner);
        } else {
            of(blacklists, owner).remove(peer);
        }
    }

    /** Whether the owner has the peer on the blacklist. */
    boolean isBlacklisted(String owner, String peer) {
        return of(blacklists, owner).contains(peer);
    }

    /** Forgets every friendship and blacklist (the IM service starting anew). */
    void clear() {
        friends.clear();
        blacklists.clear();
    }

    private static Set<String> of(Map<String, Set<String>> map, String identifier) {
        return map.computeIfAbsent(identifier, k -> ConcurrentHashMap.newKeySet());
    }
}
