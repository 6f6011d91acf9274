package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the backend stand-in (see BackendServer).
 * Program B's start and login endpoints (host config, start page, SMS code, phone login, token
 * login, registering, password reset, binding a phone) and the lists its main tabs ask for. Program B's answers are
 * {"code":"200","message":...,"data":...}; endpoints registered through {@link #route} get that
 * envelope, and an {@link BackendServer.ApiError} they throw answers with its code as the "code".
 */
public class BCoreApi {
    private final BackendServer server;
    /** The start page image: an empty image means none. */
    public volatile Map<String, Object> startPage = AppAApi.bootImg("", "", "");
    /** The SMS code last sent to each phone number, until a login uses it. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The apps the found list offers. */
    public final List<Map<String, Object>> foundApps = new ArrayList<>();
    /** The official notices, newest first. */
    public final List<Map<String, Object>> notices = new ArrayList<>();
    /** The texts a room's share picks from ("%s" is the anchor's name), given with the host config. */
    public final List<String> shareTexts = new ArrayList<>(Arrays.asList("%s正在直播，快来看看吧"));
    private final SecureRandom random = new SecureRandom();

    /** What a Program B endpoint does: the data it answers, or an ApiError. */
    public interface Handler {
        Object handle(BackendServer.Request request) throws BackendServer.ApiError;
    }

    private BCoreApi(BackendServer server) {
        this.server = server;
    }

    /** Registers a Program B endpoint, answered in Program B's envelope. */
    public static void route(BackendServer server, String path, Handler handler) {
        server.route(path, r -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            try {
                Object data = handler.handle(r);
                answer.put("code", "200");
                answer.put("message", "");
                answer.put("data", data);
            } catch (BackendServer.ApiError e) {
                answer.put("code", String.valueOf(e.code));
                answer.put("message", e.getMessage());
            }
            return BackendServer.Raw.json(answer);
        });
    }

    /**
     * The user a Program B request comes from: uid and token from the LID and AUTHORIZECODE
     * headers, or from the uid and token parameters. A token that is not the user's refuses it.
     */
    public static Users.User user(BackendServer server, BackendServer.Request r) throws BackendServer.ApiError {
        String uid = r.headers.getOrDefault("lid", r.param("uid", ""));
        String token = r.headers.getOrDefault("authorizecode", r.param("token", ""));
        Users.User user;
        try {
            user = server.users.get(Integer.parseInt(uid));
        } catch (NumberFormatException e) {
            user = null;
        }
        if (user == null || !token.equals(user.token)) {
            throw new BackendServer.ApiError(401, "登录已失效，请重新登录");
        }
        return user;
    }

    static void register(BackendServer server) {
        BCoreApi api = new BCoreApi(server);
        server.b = api;
        route(server, "/", r -> {
            Map<String, Object> hosts = new LinkedHashMap<>();
            hosts.put("main", server.url());
            hosts.put("static", server.url());
            hosts.put("socket", server.url());
            hosts.put("qyweb", server.url());
            hosts.put("sharetexts", api.shareTexts);
            hosts.put("game", server.bWeb.switches.getOrDefault("game", false));
            return hosts;
        });
        route(server, "/q101/bootimg", r -> api.startPage);
        route(server, "/live/sendsms", r -> {
            String phone = r.param("cellphone");
            if (!phone.matches("1\\d{10}")) {
                throw new BackendServer.ApiError(1001, "手机号码格式不正确");
            }
            api.smsCodes.put(phone, String.format("%04d", api.random.nextInt(10000)));
            return null;
        });
        route(server, "/live/login", r -> {
            Users.User user = server.users.loginByPhone(api.useCode(r));
            user.extra.put("sig", Long.toHexString(api.random.nextLong()));
            return api.login(user);
        });
        route(server, "/live/autologin", r -> {
            Users.User user = user(server, r);
            user.extra.put("watch", Long.parseLong(r.param("watch", "0")));
            return api.login(user);
        });
        route(server, "/q101/thirdapps", r -> {
            user(server, r);
            return api.foundApps;
        });
        route(server, "/q100/systemmsg", r -> {
            user(server, r);
            int from = Math.min(api.notices.size(), 20 * (Math.max(1, r.intParam("cpi", 1)) - 1));
            return api.notices.subList(from, Math.min(api.notices.size(), from + 20));
        });
        registerAccounts(server, api);
    }

    /** Registering, resetting the password and binding or unbinding a phone, each with an SMS code. */
    static void registerAccounts(BackendServer server, BCoreApi api) {
        route(server, "/live/ureg", r -> {
            String phone = api.useCode(r);
            if (server.users.findByPhone(phone) != null) {
                throw new BackendServer.ApiError(1007, "该手机号已注册");
            }
            server.bMe.me(server.users.loginByPhone(phone).uid).password = api.password(r);
            return null;
        });
        route(server, "/live/lostpasswd", r -> {
            String phone = api.useCode(r);
            Users.User user = server.users.findByPhone(phone);
            if (user == null) {
                throw new BackendServer.ApiError(10004, "该手机号未注册");
            }
            server.bMe.me(user.uid).password = api.password(r);
            return null;
        });
        route(server, "/q100/bindMobilePhone", r -> {
            Users.User user = user(server, r);
            String phone = api.useCode(r);
            if (!server.users.bindPhone(user, phone)) {
                throw new BackendServer.ApiError(1008, "该手机号已被绑定");
            }
            return null;
        });
        route(server, "/live/cancelBindPhone", r -> {
            Users.User user = user(server, r);
            if (!r.param("cellphone").equals(user.phone)) {
                throw new BackendServer.ApiError(1009, "不是绑定的手机号");
            }
            api.useCode(r);
            server.users.bindPhone(user, "");
            return null;
        });
    }

    /** The request's phone number, once the SMS code sent to it matches; the code is then used up. */
    private String useCode(BackendServer.Request r) throws BackendServer.ApiError {
        String phone = r.param("cellphone");
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(r.param("code", ""))) {
            throw new BackendServer.ApiError(1002, "验证码错误");
        }
        smsCodes.remove(phone);
        return phone;
    }

    private String password(BackendServer.Request r) throws BackendServer.ApiError {
        String password = r.param("password", "");
        if (password.length() < 8) {
            throw new BackendServer.ApiError(1010, "密码最少为8位");
        }
        return password;
    }

    /** A login's answer: the user's session, profile and medal state. */
    public Map<String, Object> login(Users.User user) {
        Map<String, Object> medals = new LinkedHashMap<>();
        medals.put("watch", user.extra.getOrDefault("watch", 0L));
        medals.put("cjMedals", false);
        medals.put("img", "");
        medals.put("onimg", "");
        Map<String, Object> login = new LinkedHashMap<>();
        login.put("uid", String.valueOf(user.uid));
        login.put("token", user.token);
        login.put("sig", user.extra.computeIfAbsent("sig", k -> Long.toHexString(random.nextLong())));
        login.put("nickname", user.nickname);
        login.put("avatar", user.avatar);
        login.put("sex", String.valueOf(user.sex));
        login.put("level", user.level);
        login.put("coin", String.valueOf(user.coins));
        login.put("cellphone", user.phone);
        login.put("ismanager", false);
        login.put("isrecharge", false);
        login.put("medals", medals);
        server.bMe.loginExtras(user, login);
        return login;
    }
}
