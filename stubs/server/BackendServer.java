package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the backend of both programs, which cannot be had: an in-memory HTTP server on
 * 127.0.0.1 answering only the endpoints the apps call, with real state ({@link Users} and the
 * state each API keeps). Program A's calls answer {"code":0,"msg":"","data":...}; a handler that
 * returns a {@link Raw} answers with that text as it is (Program B's own formats).
 */
public class BackendServer {

    /** What an endpoint does with a request: the data it answers, or an {@link ApiError}. */
    public interface Handler {
        Object handle(Request request) throws ApiError;
    }

    /** An answer written as it is (a type that names no charset: each character is a byte). */
    public static class Raw {
        final String body;
        final String contentType;

        public Raw(String body, String contentType) {
            this.body = body;
            this.contentType = contentType;
        }

        public static Raw json(Object object) {
            return new Raw(GSON.toJson(object), "application/json; charset=utf-8");
        }
    }

    /** A refused request: answered as {"code":code,"msg":message}. */
    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final Gson GSON = new Gson();

    public final Users users = new Users();
    /** Program A's start state (boot image). */
    public AppAApi a;
    /** Program A's login, main screen and home state (rooms as listed, sign-in, popups, switches). */
    public AppAHomeApi aHome;
    /** Program A's live rooms inside (viewers, danmaku, tasks). */
    public AppARoomApi aRoom;
    /** Program B's start and login state (start page, SMS codes, found list, notices). */
    public BCoreApi b;
    /** Program B's private chat state (blacklists). */
    public BChatApi bChat;
    /** Program A's user screens' state (families, medals, reports, the newest version). */
    public AppAUserApi aUser;
    /** Program B's web pages, guard teams, invitations, switches and game rounds. */
    public BWebApi bWeb;
    /** Program B's live rooms and their lists. */
    public BListsApi bLists;
    /** Program B's rankings and guards (contributions for the gift endpoints to add to). */
    public BRankApi bRank;
    /** Program B's me pages: wallet, sign-in, follows, blacklist, family... */
    public BMeApi bMe;
    /** Program B's paid video chat (hosts, calls). */
    public BPeiLiaoApi peiLiao;
    /** Program B's live rooms, follows and moderation. */
    public BRoomApi bRoom;
    public BGiftApi bGift;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final HttpServer http;

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend");
            thread.setDaemon(true);
            return thread;
        }));
    }

    /** Starts a server on a free port of 127.0.0.1 with every program's endpoints. */
    public static BackendServer start() {
        try {
            BackendServer server = new BackendServer();
            AppAApi.register(server);
            AppAHomeApi.register(server);
            AppARoomApi.register(server);
            BCoreApi.register(server);
            BChatApi.register(server);
            AppAUserApi.register(server);
            BWebApi.register(server);
            BListsApi.register(server);
            BRankApi.register(server);
            BMeApi.register(server);
            BPeiLiaoApi.register(server);
            BRoomApi.register(server);
            BGiftApi.register(server);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        com.tencent.imsdk.TIMManager.getInstance().removeMessageListener(aRoom.leaves);
        http.stop(0);
    }

    /** "http://127.0.0.1:port" */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = Request.read(exchange);
        Handler handler = routes.get(request.path);
        String body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (handler == null) {
            status = 404;
            body = envelope(404, "no such endpoint: " + request.path, null);
        } else {
            try {
                Object result = handler.handle(request);
                if (result instanceof Raw) {
                    body = ((Raw) result).body;
                    type = ((Raw) result).contentType;
                } else {
                    body = envelope(0, "", result);
                }
            } catch (ApiError e) {
                body = envelope(e.code, e.getMessage(), null);
            } catch (RuntimeException e) {
                status = 500;
                body = envelope(500, String.valueOf(e), null);
            }
        }
        byte[] bytes = body.getBytes(type.contains("charset=") ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String envelope(int code, String msg, Object data) {
        JsonObject object = new JsonObject();
        object.addProperty("code", code);
        object.addProperty("msg", msg);
        object.add("data", GSON.toJsonTree(data));
        return GSON.toJson(object);
    }

    /** A request: its path, its query and form parameters together, and its headers. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        /** The bytes of each file of a multipart body (as ISO-8859-1 text) by its field's name. */
        public final Map<String, String> files = new LinkedHashMap<>();
        public final byte[] body;

        private Request(String method, String path, byte[] body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        static Request read(HttpExchange exchange) throws IOException {
            byte[] body = readAll(exchange.getRequestBody());
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), body);
            exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
            parseForm(exchange.getRequestURI().getRawQuery(), request.params);
            String type = request.headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), request.params);
            } else if (type.startsWith("multipart/form-data")) {
                Multipart.parse(type, body, request.params, request.files);
            } else if (type.startsWith("application/json") && new String(body, StandardCharsets.UTF_8).trim().startsWith("{")) {
                // A JSON object's members are the parameters.
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    request.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
            return request;
        }

        public String param(String name) throws ApiError {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(400, "缺少参数 " + name);
            }
            return value;
        }

        public String param(String name, String defaultValue) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? defaultValue : value;
        }

        public int intParam(String name) throws ApiError {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                throw new ApiError(400, "参数错误 " + name);
            }
        }

        public int intParam(String name, int defaultValue) {
            try {
                return Integer.parseInt(param(name, String.valueOf(defaultValue)));
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        private static void parseForm(String form, Map<String, String> into) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                    into.put(key, value);
                }
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
