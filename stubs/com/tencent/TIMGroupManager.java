package com.tencent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Tencent IM SDK (not served): the introductions of the IM service's groups. The
 * anchor's side gives its room's group an introduction (the anchor's guard tag) and every member
 * fetches it.
 */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();
    private final Map<String, String> introductions = new ConcurrentHashMap<>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void modifyGroupIntroduction(String groupId, String introduction) {
        introductions.put(groupId, introduction == null ? "" : introduction);
    }

    /** The group's introduction, "" when none was given. */
    public void getGroupIntroduction(String groupId, TIMValueCallBack<String> callback) {
        String introduction = introductions.get(groupId);
        callback.onSuccess(introduction == null ? "" : introduction);
    }

    /** Forgets every group's introduction (a new start of the IM service). */
    void clear() {
        introductions.clear();
    }
}
