package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Tencent IM SDK (not served): the IM profiles of the users of this process,
 * each set by its own user after login, and who is friends with whom.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();
    private final Map<String, TIMUserProfile> profiles = new ConcurrentHashMap<>();
    private final Map<String, java.util.Set<String>> friendships = new ConcurrentHashMap<>();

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

    /** The signed-in user's friends. */
    public void getFriendList(TIMValueCallBack<List<TIMUserProfile>> callback) {
        List<TIMUserProfile> result = new ArrayList<>();
        for (String friend : friends(TIMManager.getInstance().getLoginUser())) {
            result.add(profile(friend));
        }
        callback.onSuccess(result);
    }

    /** Makes the signed-in user and the peer friends of each other. */
    public void addFriend(String identifier, TIMValueCallBack<List<TIMFriendResult>> callback) {
        String me = TIMManager.getInstance().getLoginUser();
        friends(me).add(identifier);
        friends(identifier).add(me);
        List<TIMFriendResult> result = new ArrayList<>();
        result.add(new TIMFriendResult(identifier));
        callback.onSuccess(result);
    }

    private java.util.Set<String> friends(String identifier) {
        java.util.Set<String> set = friendships.get(identifier);
        if (set == null) {
            set = java.util.Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
            friendships.put(identifier, set);
        }
        return set;
    }

    public void getUsersProfile(List<String> identifiers, TIMValueCallBack<List<TIMUserProfile>> callback) {
        List<TIMUserProfile> result = new ArrayList<>();
        for (String identifier : identifiers) {
            result.add(profile(identifier));
        }
        callback.onSuccess(result);
    }
}
