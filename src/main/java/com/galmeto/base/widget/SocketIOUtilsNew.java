package com.galmeto.base.widget;

import android.util.Log;

import java.net.URISyntaxException;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The app's one socket.io connection to its API host, opened while the backend asks for it and
 * closed when it no longer does.
 */
public class SocketIOUtilsNew {
    private static final String TAG = "SocketIOUtilsNew";
    private static final SocketIOUtilsNew INSTANCE = new SocketIOUtilsNew();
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

    public synchronized void closeSocket() {
        if (socket != null) {
            socket.off();
            socket.disconnect();
            socket = null;
        }
    }
}
