package com.galmeto.base.widget;

import com.pince.logger.LogUtil;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The rooms this client takes part in on the room socket; no socket address is configured in
 * Program A, so none is connected and the rooms are only kept.
 */
public class SocketIOUtilsNew {
    private static final SocketIOUtilsNew INSTANCE = new SocketIOUtilsNew();
    private final Set<String> rooms = new LinkedHashSet<>();

    public static SocketIOUtilsNew getInstance() {
        return INSTANCE;
    }

    public void joinRoom(String rid) {
        rooms.add(rid);
        LogUtil.d("socket join " + rid);
    }

    public void destroyRoom(String rid) {
        rooms.remove(rid);
    }

    public void closeSocket() {
        rooms.clear();
    }

    public boolean isInRoom(String rid) {
        return rooms.contains(rid);
    }
}
