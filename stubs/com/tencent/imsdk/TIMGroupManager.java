/*
 * Membership is kept only in this process's maps and each call answers its callback at once,
 * whereas the IM SDK sends join, quit and delete requests to the IM service.
 */
package com.tencent.imsdk;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Tencent IM SDK (not served): group membership, kept in this process, and the
 * members silenced in a group.
 */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();
    private final Map<String, Set<String>> members = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> silenced = new ConcurrentHashMap<>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        members.computeIfAbsent(groupId, k -> ConcurrentHashMap.newKeySet()).add(TIMManager.getInstance().getLoginUser());
        callBack.onSuccess();
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        Set<String> set = members.get(groupId);
        if (set != null) {
            set.remove(TIMManager.getInstance().getLoginUser());
        }
        callBack.onSuccess();
    }

    public void deleteGroup(String groupId, TIMCallBack callBack) {
        members.remove(groupId);
        callBack.onSuccess();
    }

    public boolean isMember(String groupId, String identifier) {
        Set<String> set = members.get(groupId);
        return set != null && set.contains(identifier);
    }

    /** Silences a member of a group (a seconds value of 0 lets them speak again). */
    public void modifyMemberSilence(String groupId, String identifier, long seconds) {
        Set<String> set = silenced.computeIfAbsent(groupId, k -> ConcurrentHashMap.newKeySet());
        if (seconds > 0) {
            set.add(identifier);
        } else {
            set.remove(identifier);
        }
    }

    boolean isSilenced(String groupId, String identifier) {
        Set<String> set = silenced.get(groupId);
        return set != null && set.contains(identifier);
    }
}
