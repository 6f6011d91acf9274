/*
 * Keeps one shared Socket.IO client for the buy-grab channel and passes its events to registered
 * listeners. connect() drops any earlier socket and builds a new one on AppConfig.customBaseUrl
 * plus buyGrabPath. It adds a transport hook that puts an Authorization header, made by
 * generateSignature from the given timestamp and secret, on each request, then starts the
 * connection and registers the event handlers. The connected flag becomes true only on the
 * server's authenticated event and is cleared on disconnect, connect errors and reconnect
 * attempts, so isConnected() holds back createRoom and joinRoom until authentication succeeds.
 * roomJoinStatus decides the refresh field sent when entering a room and is cleared by leaveRoom.
 * More than five reconnect attempts end in disconnect(), which drops the socket.
 */
package com.calrovel.live.utils;

import android.text.TextUtils;
import android.util.Log;

import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.utils.string.Encryption;
import com.calrovel.live.utils.string.security.Md5;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketIOUtils {
    /**
     * Current client. connect() replaces it and disconnect() sets it to null, so each method that
     * uses it outside connect() checks for null first.
     */
    private Socket socket;
    /**
     * Room ids entered since the last leaveRoom(). Only the presence of a key is read, never the
     * stored value: an absent rid sends refresh "1" and a present one sends "0".
     */
    private Map<String, String> roomJoinStatus = new HashMap<>();
    /**
     * Appended to AppConfig.customBaseUrl in connect() to form the socket URL, whose path part
     * Socket.IO uses as the namespace.
     */
    public final String buyGrabPath = "/buyGrab";

    public interface RefreshMemberListener {
        void onMemberListRefresh(String json);
    }

    /**
     * Gets onAuthPassed on each authenticated event and onAuthLost on each disconnect event. Only
     * one listener is held, and a later set replaces it.
     */
    private AuthListener authListener;

    public void setRefreshMemberListener(RefreshMemberListener listener) {
        this.refreshMemberListener = listener;
    }

    private RefreshMemberListener refreshMemberListener;

    // 单例模式
    public static SocketIOUtils getInstance() {
        // Holder idiom: the JVM loads SocketIOUtilsHolder once, on the first call here, and that
        // load creates the shared instance.
        return SocketIOUtilsHolder.instance;
    }

    public SocketIOUtils() {
    }

    private static class SocketIOUtilsHolder {
        private static SocketIOUtils instance = new SocketIOUtils();
    }

    // 监听刷新成员列表事件
    private Emitter.Listener onRefreshMemberList = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("socket", "socket-刷新成员列表");
            // The first argument is forwarded in its toString() form. An event without arguments,
            // or one that arrives while no listener is set, is dropped.
            if (args.length > 0) {
                String json = args[0].toString();
                if (refreshMemberListener != null) {
                    refreshMemberListener.onMemberListRefresh(json);
                }
            }
        }
    };

    // 连接成功
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.e("socket", "socket-连接 成功");
            reconnectAttempts = 0; // 连接成功后，重置重连次数
        }
    };
    // 鉴权通过后才为 true
    private volatile boolean connected;

    // socket鉴权成功
    private Emitter.Listener onAuthenticated = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            DebugLogs.print("socket鉴权通过");
            // The only place connected becomes true, which is what lets isConnected(), and so
            // createRoom and joinRoom, go ahead.
            connected = true;
            if (args.length > 0) {
                String data = args[0].toString();
                DebugLogs.print("socket鉴权结果： " + data);
            }
            if (authListener != null) {
                authListener.onAuthPassed();
            }
        }
    };
    // socket断开连接
    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            DebugLogs.print("socket断开socket连接回调 ");
            connected = false;
            // Once the retry count has passed five, the socket is torn down with disconnect()
            // rather than left to keep retrying.
            if (reconnectAttempts > 5) {
                disconnect();
            }
            // Listeners hear about the lost session on every disconnect event, whatever the retry
            // count.
            if (authListener != null) {
                authListener.onAuthLost();
            }
        }
    };
    // socket连接失败
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Clears the flag so isConnected() reports false until a later authenticated event.
            connected = false;
            DebugLogs.print("socket--连接 失败" + args[0]);
        }
    };

    private Emitter.Listener onConnectTimeout = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            DebugLogs.print("socket--连接 超时" + args[0]);
        }
    };

    private Emitter.Listener onPing = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            DebugLogs.print("socket--连接 心跳包...");
        }
    };

    private Emitter.Listener onReconnectAttempt = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            connected = false;
            // Socket.IO passes the attempt number as an Integer; without one, the local count is
            // incremented instead. Example: the sixth attempt gives 6, which is above 5 and
            // triggers disconnect().
            if (args.length > 0 && args[0] instanceof Integer) {
                reconnectAttempts = (int) args[0];
            } else {
                reconnectAttempts++;
            }
            DebugLogs.print("socket--开始重连 次数" + reconnectAttempts);
            if (reconnectAttempts > 5) {
                // 达到最大重连次数，执行断开连接
                disconnect();
            }
        }
    };
    /**
     * Retry counter shared by the reconnect and disconnect handlers. connect(), the connect event
     * and disconnect() (when a socket exists) reset it to 0.
     */
    private int reconnectAttempts;

    /**
     * Three things must all hold: a socket exists, the transport reports connected, and the server
     * has sent authenticated since the last drop.
     */
    public boolean isConnected() {
        // 连接状态
        return socket != null && socket.connected() && connected;
    }

    public void setAuthListener(AuthListener authListener) {
        this.authListener = authListener;
    }

    public interface AuthListener {
        void onAuthPassed();

        void onAuthLost();
    }

    // 连接socket服务
    public synchronized void connect(String timestamp, String secret) {
        try {
            // Without a configured base URL the call does nothing and any existing socket is kept.
            if (!TextUtils.isEmpty(AppConfig.customBaseUrl)) {
                reconnectAttempts = 0;


                // off() detaches every handler first, so the old socket's events no longer reach
                // onDisconnect or authListener while it is torn down.
                if (socket != null) {
                    socket.off();
                    disconnect();
                }
                // A malformed URL throws URISyntaxException, which the catch only prints. socket
                // is then left null, because any old one was already dropped above.
                socket = IO.socket(AppConfig.customBaseUrl + buyGrabPath);


                // Fires for each transport the manager creates, so the header hook below is
                // attached to every transport the manager opens.
                socket.io().on("transport", new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        Transport transport = (Transport) args[0];

                        transport.on("requestHeaders", new Emitter.Listener() {
                            @Override
                            public void call(Object... args) {
                                // modify request headers
                                Map<String, List<String>> headers = (Map<String, List<String>>) args[0];


                                // Built from the timestamp and secret captured when connect() was
                                // called. Long.valueOf throws NumberFormatException if the
                                // timestamp is not numeric.
                                String sig = generateSignature(Long.valueOf(timestamp), secret);

                                // put replaces any existing Authorization entry with a one-element
                                // list.
                                headers.put("Authorization", Arrays.asList(sig));

                            }

                        });


                    }
                });
                DebugLogs.log("socket-开始连接" + AppConfig.customBaseUrl);
                // 开始连接
                socket.connect();

                socket.on("connect", onConnect);
                socket.on("disconnect", onDisconnect);
                socket.on("connect_error", onConnectError);
                socket.on("connect_timeout", onConnectTimeout);
                socket.on("ping", onPing);
                socket.on("reconnect_attempt", onReconnectAttempt);

                // 通过 refreshMemberList 事件获取成员列表信息

                socket.on("refreshMemberList", onRefreshMemberList);

                socket.on("authenticated", onAuthenticated);


                socket.on("disconnect_request", new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        DebugLogs.print("服务端要你断开连接");

                    }
                });


            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    // 创建房间
    public synchronized void createRoom(String rid) {
        // Does nothing until authenticated. createRoom and joinRoom share roomJoinStatus:
        // createRoom("a") sends refresh "1", and a later createRoom or joinRoom("a") sends "0"
        // until leaveRoom clears the map.
        if (isConnected()) {
            JSONObject data = new JSONObject();
            try {
                data.put("rid", rid);
                data.put("refresh", roomJoinStatus.containsKey(rid) ? "0" : "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLogs.log("socket创建房间消息" + data.toString());
            if (socket != null) {
                socket.emit("createRoom", data);
            }
            roomJoinStatus.put(rid, "joined");
        }
    }

    //加入房间
    public synchronized void joinRoom(String rid) {

        // Same gate and refresh rule as createRoom, but emits the join event.
        if (isConnected()) {
            JSONObject data = new JSONObject();
            try {
                data.put("rid", rid);
                data.put("refresh", roomJoinStatus.containsKey(rid) ? "0" : "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugLogs.log("socket加入房间消息" + data.toString());
            if (socket != null) {
                socket.emit("join", data);
            }
            roomJoinStatus.put(rid, "joined");
        }

    }

    // leave
    public synchronized void leaveRoom(String rid, String uid, String auid) {
        // The map is cleared before the connection check, so the next createRoom or joinRoom sends
        // refresh "1" even if this leave message was never sent.
        roomJoinStatus.clear(); // 重置房间状态
        if (isConnected()) {
            JSONObject data = new JSONObject();
            try {
                data.put("rid", rid);
                data.put("uid", uid);
                data.put("auid", auid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (socket != null) {
                // The ack reply is only logged; callers get no result back.
                socket.emit("leave", data, new Ack() {
                    @Override
                    public void call(Object... args) {
                        DebugLogs.log("socket 离开房间回调");
                        if (args.length > 0) {
                            DebugLogs.log("socket 离开房间回调 消息" + args[0].toString());
                        }
                    }
                });
            }

        }
    }

    /**
     * Not gated by isConnected(): it emits whenever a socket object exists, even before
     * authentication. With no socket it sends nothing and never calls the listener. App.userInfo
     * must be set before calling.
     */
    public void sendBuyGrab(String auid, String roomNo, String grabid, String num, GiftListener listener) {
        // 发送消息
        JSONObject data = new JSONObject();
        try {
            data.put("action", "buyGrab");
            data.put("uid", App.userInfo.uid); //        发送者id
            data.put("auid", auid);
            data.put("roomNo", roomNo); //        房间id
            JSONObject dataInfo = new JSONObject();
            dataInfo.put("grabid", grabid);
            dataInfo.put("num", num);
            dataInfo.put("sp", 0);

            data.put("extra", dataInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (socket != null) {
            DebugLogs.print("SocketIOUtils---发送消息--->" + data.toString());
            socket.emit("roomMsg", data, new Ack() {
                @Override
                public void call(Object... args) {
                    // The listener receives the first ack argument as a string. It is not called
                    // when the server acks without arguments.
                    if (args.length > 0) {
                        String message = args[0].toString();
                        DebugLogs.print("SocketIOUtils---收到消息 --->" + message);
                        //roomMsg 的回调
                        if (listener != null) {
                            listener.onGiftResult(message);
                        }
                    }
                }
            });
        }
    }

    public interface GiftListener {
        void onGiftResult(String message);
    }

    // 字符集
    private static char[] base62Chars = "0123456789abcdefghigklmnopqrstuvwxyzABCDEFGHIGKLMNOPQRSTUVWXYZ".toCharArray();


    /**
     * Joins the timestamp and secret with "%" and passes that to Md5.hash. It returns the base-62
     * timestamp, an underscore, and Encryption.encrypt of the hash keyed by that base-62 text, so
     * timestamp 125 gives a value starting "21_". Any exception returns null.
     */
    private String generateSignature(long timestamp, String signature) {
        try {
            String oldSignature = signature;
            String md5Signature = Md5.hash(timestamp + "%" + oldSignature);
            String base62Time = encodeBase62(timestamp);
            return base62Time + "_" + Encryption.encrypt(md5Signature, base62Time);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Repeated division by 62 collects remainders least significant first, and the stack reverses
     * them. Example: 125 gives remainder 1 and quotient 2, then remainder 2 and quotient 0;
     * popping yields "21". Zero yields an empty string. The number is expected to be non-negative,
     * since a negative remainder cannot index base62Chars.
     */
    public static String encodeBase62(long number) {
        Long ll = number;
        java.util.Stack<Character> stack = new Stack<Character>();
        StringBuilder sb = new StringBuilder(0);

        //数值在没有变成0之前，进行除62求余计算
        while (ll != 0) {
            Long yushu = ll - (ll / 62) * 62;
            stack.add(base62Chars[new Long(yushu).intValue()]);
            ll = ll / 62L;
        }

        // 将栈数据导出到StringBuilder中
        while (stack.isEmpty() == false) {
            sb.append(stack.pop());
        }
        return sb.toString();
    }

    // 主动断开连接，退出socket
    public synchronized void disconnect() {
        DebugLogs.print("socket--执行断开连接");
        connected = false;
        if (socket != null) {
            // The retry count is reset only when a socket exists.
            reconnectAttempts = 0;
            // disconnect_request is emitted before the socket is closed. After that the reference
            // is dropped, so isConnected() returns false.
            socket.emit("disconnect_request");
            socket.disconnect();
            socket = null;
        }
    }

}
