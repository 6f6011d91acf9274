package com.galmeto.base.helper;

/**
 * The guild the signed-in user manages: the id of its IM group.
 */
public class GuildInfoManager {
    private static String groupId = "";

    public static String getGroupId() {
        return groupId;
    }

    public static void setGroupId(String id) {
        groupId = id == null ? "" : id;
    }
}
