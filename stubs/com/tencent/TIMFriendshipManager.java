package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Tencent IM SDK (not served): the IM profiles of the users of this process,
 * each set by its own user after login.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();
    private final Map<String, TIMUserProfile> profiles = new ConcurrentHashMap<>();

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

    public void getUsersProfile(List<String> identifiers, TIMValueCallBack<List<TIMUserProfile>> callback) {
        List<TIMUserProfile> result = new ArrayList<>();
        for (String identifier : identifiers) {
            result.add(profile(identifier));
        }
        callback.onSuccess(result);
    }
}
