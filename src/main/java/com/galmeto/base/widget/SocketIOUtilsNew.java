package com.galmeto.base.widget;

import android.util.Log;

import com.pince.logger.LogUtil;

import java.net.URISyntaxException;
import java.util.LinkedHashSet;
import java.util.Set;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The app's one socket.io connection to its API host, opened while the backend asks for it and
 * closed when it no longer does, and the rooms this client takes part in on it (only kept: the
 * host names no room events).
 */
public class SocketIOUtilsNew {
    private static final String TAG = "SocketIOUtilsNew";
    private static final SocketIOUtilsNew INSTANCE = new SocketIOUtilsNew();
    private final Set<String> rooms = new LinkedHashSet<>();
    private Socket socket;

    public static SocketIOUtilsNew getInstance() {
        return INSTANCE;
    }

    /** Opens the socket to the host, unless one is open already. */
    public synchronized void connect(String url) {
        if (socket != null) {
            return;
        }
        try {
            IO.Options options = new IO.Options();
            options.transports = new String[]{"polling"};
            socket = IO.socket(url, options);
            socket.on(Socket.EVENT_CONNECT, args -> Log.d(TAG, "connected to " + url));
            socket.on(Socket.EVENT_CONNECT_ERROR, args -> Log.w(TAG, "cannot connect to " + url));
            socket.connect();
        } catch (URISyntaxException e) {
            Log.e(TAG, "bad socket address " + url, e);
        }
    }

    public synchronized boolean isConnected() {
        return socket != null && socket.connected();
    }

    public synchronized void joinRoom(String rid) {
        rooms.add(rid);
        LogUtil.d("socket join " + rid);
    }

    public synchronized void destroyRoom(String rid) {
        rooms.remove(rid);
    }

    public synchronized boolean isInRoom(String rid) {
        return rooms.contains(rid);
    }

    public synchronized void closeSocket() {
        rooms.clear();
        if (socket != null) {
            socket.off();
            socket.disconnect();
            socket = null;
        }
    }
}
