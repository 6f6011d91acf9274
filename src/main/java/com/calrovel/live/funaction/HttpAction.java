/*
 * Builds the parameter maps for the app's server calls and hands each one to a transport method
 * inherited from HttpFunction. Most request methods follow one path: fill a new HashMap with
 * string fields, usually adding AppConfig.versionCode under "app" and often AppConfig.appName
 * under "tune", add a "_sign" entry computed by Md5.sign from the filled map, then pass the map
 * with a URL, a uid and a token to upload, post, download, get, send or sendWithProgress. One
 * shared instance comes from a lazily initialized holder, and the class has no instance fields, so
 * calls share state only through AppConfig and App.userInfo. Three methods start a new thread per
 * call and send from it; the rest call the transport directly on the caller's thread.
 */
package com.calrovel.live.funaction;

import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.model.UserInfoDBModel;
import com.calrovel.live.model.IntentModel;
import com.calrovel.live.peiliao.model.GirlInfoModel;
import com.calrovel.live.peiliao.model.VideoBean;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.string.security.Md5;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.utils.string.security.Base64;
import com.telmevik.web.handle.HttpBusinessCallback;
import com.telmevik.web.okhttp3.UIProgressRequestListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 网络
 * <p/>
 * 涉及的功能：网络请求...
 */
public class HttpAction extends HttpFunction {
    /**
     * Holder idiom: the JVM initializes this nested class only when getInstance first touches it,
     * and class initialization runs once, so exactly one HttpAction is created, on first use, even
     * if several threads ask at the same moment.
     */
    private static class HttpActionHolder {
        private static HttpAction instance = new HttpAction();
    }

    /**
     * Every caller gets the same object; because HttpAction keeps no per-call fields, each
     * request's data lives only in the local map each method builds.
     */
    public static HttpAction getInstance() {
        return HttpActionHolder.instance;
    }

    /**
     * The "password" field carries the md5 argument exactly as given; this method does no hashing.
     * The device model, app name and version are added so the server sees which client logs in.
     * Empty uid and token go to upload because no session exists yet.
     */
    public void login(String domain, String account, String md5, String imei, long keepSeconds, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("account", account); // account
        params.put("password", md5); // password
        params.put("imei", imei); // imei
        params.put("device", Utility.getDeviceModel()); // device
        params.put("tune", AppConfig.appName); // tune
        params.put("app", String.valueOf(AppConfig.versionCode)); // app version
        // String concatenation turns the long into decimal text, so 90 seconds is sent as "90"; a
        // negative value would be sent with its minus sign.
        params.put("watch", "" + keepSeconds);
        // The signature is computed from the map as it stands at this call, so any new field must
        // be put before this line to be passed to the signer; every signed method below keeps this
        // order.
        params.put("_sign", Md5.sign(params));
        // Both identity arguments are empty strings here, the same pattern the other pre-login
        // calls use.
        upload(domain, params, "", "", callback);
    }

    /**
     * Only the app name and version go out, with no "_sign" entry. The URL is always
     * AppConfig.qyHost, and get receives no uid or token, so no login is needed for this call.
     */
    public void fetchAppConfig(HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("tune", AppConfig.appName);
        params.put("app", String.valueOf(AppConfig.versionCode)); // app version
        get(AppConfig.qyHost, params, callback);
    }

    /**
     * The "watch" field uses the same decimal-text encoding as in login. The token travels only as
     * an upload argument and is not put in the map, so it is not among the fields passed to
     * Md5.sign.
     */
    public void reportWatch(String domain, String uid, String token, long keepSeconds, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("tune", AppConfig.appName);
        params.put("app", String.valueOf(AppConfig.versionCode)); // app version
        params.put("watch", "" + keepSeconds);
        params.put("_sign", Md5.sign(params));
        upload(domain, params, uid, token, callback);
    }

    /**
     * The map holds only the caller's version string before signing, so the signature covers that
     * one field; the request goes through get, which takes no identity arguments.
     */
    public void checkAppVersion(String domain, String version, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", version);
        params.put("_sign", Md5.sign(params));
        get(domain, params, callback);
    }

    /**
     * Both passwords are sent as given, with no hashing here. No "app" or "tune" field is added,
     * and uid and token go to upload as the identity pair.
     */
    public void changePassword(String baseUrl, String uid, String oldPass,
                                       String newPass, String token, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("oldpasswd", oldPass); // oldpasswd
        params.put("newpasswd", newPass); // newpasswd
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, callback);
    }

    /**
     * "os" is fixed to "android" and "n" to "new". The request is signed and sent with empty uid
     * and token, like the other calls that do not need a session.
     */
    public void checkUpdate(String url,String version, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", version);
        params.put("os", "android"); // os
        params.put("n", "new"); // n
        params.put("app", String.valueOf(AppConfig.versionCode)); // app version
        params.put("tune", AppConfig.appName); // tune
        params.put("_sign", Md5.sign(params)); // 签名
        upload(url, params, "", "", callback);
    }

    /**
     * "app" comes from the versionCode parameter, not AppConfig, so the caller decides the version
     * reported. The third-party token goes inside the signed map, while upload gets empty uid and
     * token because the account is still being created.
     */
    public void registerThirdParty(String baseUrl, String referer, String token, String nickName,
                                   String headimgurl, String sex, String imei, int versionCode,
                                   long keepSeconds, HttpBusinessCallback httpBusinessCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("referer", referer); // referer
        params.put("nickname", nickName); // nickname
        params.put("headimgurl", headimgurl); // head image url
        params.put("sex", sex);
        params.put("device", Utility.getDeviceModel()); // device
        params.put("tune", AppConfig.appName); // tune
        params.put("app", String.valueOf(versionCode)); // app version
        params.put("imei", imei); // imei
        params.put("token", token); // token
        params.put("watch", "" + keepSeconds);
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, "", "", httpBusinessCallback);
    }

    /**
     * The phone number and type are sent as given; type is not checked here. No session is needed,
     * so upload gets empty identity arguments.
     */
    public void sendSmsCode(String baseUrl, String phone, String type, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cellphone", phone); // phone
        params.put("type", type); // type
        params.put("app", String.valueOf(AppConfig.versionCode)); // app version
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, "", "", callback);
    }

    /**
     * Phone registration sends the same fields as loginByPhone plus device model, imei and app
     * name; "app" comes from the int parameter, e.g. 152 is sent as "152".
     */
    public void registerByPhone(String baseUrl, String phone, String hashpasswd, String code,
                                String cid, String imei, int app, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cellphone", phone); //  phone
        params.put("password", hashpasswd); //  hashpasswd
        params.put("code", code); //  code
        params.put("cid", cid); //  cid
        params.put("device", Utility.getDeviceModel()); //  device
        params.put("imei", imei); //  imei
        params.put("tune", AppConfig.appName); //  tune
        params.put("app", String.valueOf(app)); //  app
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, "", "", b);
    }

    /**
     * Phone login sends number, password string, code and cid with the app version; no device or
     * imei fields are added, unlike registerByPhone.
     */
    public void loginByPhone(String baseUrl, String phone, String hashpasswd, String code,
                             String cid, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cellphone", phone); //  phone
        params.put("password", hashpasswd); //  hashpasswd
        params.put("code", code); //  code
        params.put("cid", cid); //  cid
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, "", "", b);
    }

    /**
     * The auth argument fills both the "uid" field and the upload identity, and the token is both
     * signed in the map and passed to upload.
     */
    public void queryUser(String domain, String auth, String token, HttpBusinessCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", auth);
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(domain, params, auth, token, callback);
    }

    /**
     * Builds the same map as queryUser but under different parameter names; the URL chooses which
     * server call it becomes.
     */
    public void queryUserProfile(String baseUrl, String uid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /**
     * Both ids go in the map, but muid, not uid, is the identity passed to upload with the token.
     */
    public void queryFollowState(String baseUrl, String uid, String token, String
            muid, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("muid", muid);
        params.put("token", token); //  token
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, muid, token, b);
    }

    /**
     * The cpi int is sent as decimal text; mid, not uid, is the identity handed to upload.
     */
    public void queryMedal(String baseUrl, String uid, String mid, String token, int cpi,
                           HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("mid", mid);
        params.put("token", token); //  token
        params.put("cpi", String.valueOf(cpi)); //  cpi
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, mid, token, b);
    }

    /**
     * Like queryMedal but with a "person" field, and here uid is the identity passed to upload.
     */
    public void queryPerson(String baseUrl, String uid, String person, String token, int cpi,
                            HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("person", person);
        params.put("token", token); //  token
        params.put("cpi", String.valueOf(cpi)); //  cpi
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /**
     * Same fields as queryUserProfile but sent through post instead of upload.
     */
    public void queryUserSummary(String baseUrl, String uid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token); //  token
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("_sign", Md5.sign(params));
        post(baseUrl, params, uid, token, b);
    }

    /**
     * The keywords go under "kws" unchanged; any escaping is left to the transport. cpi is turned
     * into decimal text.
     */
    public void searchKeywords(String baseUrl, String uid, String token,
                               String keywords,int cpi, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("kws", keywords);
        params.put("cpi", String.valueOf(cpi));
        params.put("token", token); // token
        params.put("app", String.valueOf(AppConfig.versionCode)); // appversion
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /**
     * "v" is fixed to "28" here, while queryPosition takes its "v" from the caller.
     */
    public void queryRoomPosition(String baseUrl, String posi, String uid, String
            token, int cpi, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("posi", posi); // posi
        params.put("uid", uid); // uid
        params.put("v", "28");
        params.put("cpi", String.valueOf(cpi)); // cpi
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode)); // appversion
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }


    /**
     * Delegates with a null secret, so enterRoomWithAuth adds none of the room-auth fields and
     * signs only uid, token and app.
     */
    public void enterRoom(String baseUrl, String auid, String token, int app, HttpBusinessCallback b) {
        enterRoomWithAuth(baseUrl, null, auid, token, app, b);
    }

    /**
     * Sends through post; the int app argument becomes the "app" field, so callers choose the
     * version sent.
     */
    public void enterRoomWithAuth(String baseUrl, String secret, String auid, String token,
                                  int app, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", auid); //  auid
        params.put("token", token); //  token
        // Only a non-null secret adds three fields: the secret under "auid", "posi" fixed to
        // "room" and "auth" fixed to "1"; e.g. secret "abc" makes the signed map hold six fields
        // instead of three. An empty string still counts as present.
        if (secret != null) {
            params.put("auid", secret); // secret
            params.put("posi", "room");
            params.put("auth", "1");
        }
        params.put("app", String.valueOf(app)); //  app
        params.put("_sign", Md5.sign(params));
        post(baseUrl, params, auid, token, b);
    }

    /**
     * The URL is always AppConfig.userDiamondInfoUrl; the caller supplies only identity.
     */
    public void queryEnter(String auid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", auid);
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.userDiamondInfoUrl, params, auid, token, b);
    }

    /**
     * The caller-supplied auid is sent as "uid" and is also the upload identity.
     */
    public void queryRoomInfo(String baseUrl, String auid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", auid); // auid
        params.put("token", token); //  token
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, auid, token, b);
    }

    /**
     * All four edit fields are passed as given; type is not checked here.
     */
    public void modifyFollowRemark(String baseUrl, String type, String followuid, String rename, String uid,
                                   String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("type", type);
        params.put("followuid", followuid);
        params.put("rename", rename);
        params.put("token", token); //  token
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /**
     * The SMS code, phone number and smsid are sent for the server to compare; nothing is checked
     * here.
     */
    public void verifySms(String baseUrl, String code, String cellphone,
                          String smsid, String uid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("code", code);
        params.put("cellphone", cellphone);
        params.put("smsid", smsid);
        params.put("token", token); //  token
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /**
     * Same shape as verifySms with cid in place of smsid, signed and sent with uid and token.
     */
    public void bindCellphone(String baseUrl, String code, String cellphone,
                              String cid, String uid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("code", code);
        params.put("cellphone", cellphone);
        params.put("cid", cid);
        params.put("token", token); //  token
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /**
     * cpi is an int here and is sent as decimal text, e.g. 3 becomes "3".
     */
    public void queryCoinBalance(String baseUrl, int cpi, String uid, String token,
                                 HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("cpi", String.valueOf(cpi));
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /**
     * mid, not uid, is the identity passed to upload, while both ids go in the signed map.
     */
    public void queryMidDetail(String baseUrl, String type, int cpi, String uid, String mid, String token,
                               HttpBusinessCallback b) {

        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("mid", mid);
        params.put("type", type);
        params.put("cpi", String.valueOf(cpi));
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, mid, token, b);
    }

    /**
     * Same fields as queryCoinBalance; only the URL chosen by the caller separates the two calls.
     */
    public void queryCpiInfo(String baseUrl, int cpi, String uid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("cpi", String.valueOf(cpi));
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /**
     * 管理屏蔽字，黑名单
     *
     * @param filterType 1：黑名单，其它：屏蔽字
     * @param option     1: 添加，2：删除， 3：拉取全部设置，其它：搜索
     */
    public void manageWordList(String baseUrl, int cpi, String uid, String cuid, String token, int filterType,
                               int option, String dellUid, HttpBusinessCallback b) {
        // Only filterType 1 selects "blacklist"; any other value, including 0 or 2, selects
        // "nowords".
        String command = filterType == 1 ? "blacklist" : "nowords";
        String type;
        // Options 1, 2 and 3 map to "add", "del" and "get"; 4 and every other value map to
        // "search". For example filterType 1 with option 2 sends command "blacklist" and type
        // "del", while filterType 0 with option 9 sends "nowords" and "search".
        switch (option) {
            case 1:
                type = "add";
                break;
            case 2:
                type = "del";
                break;
            case 3:
                type = "get";
                break;
            case 4:
                type = "search";
                break;
            default:
                type = "search";
                break;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        // cuid is used twice: as the "adminUid" field and as the upload identity.
        params.put("adminUid", cuid);
        params.put("command", command);
        params.put("type", type);
        params.put("dellUid", dellUid);
        params.put("cpi", String.valueOf(cpi));
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, cuid, token, b);
    }

    /**
     * Same command and type mapping as manageWordList, but the "adminUid" field comes from its own
     * parameter, and cuid is used only as the upload identity.
     */
    public void manageWordListAdmin(String baseUrl, int cpi, String uid, String adminUid, String cuid, String token,
                               int filterType, int option, String dellUid, HttpBusinessCallback b) {
        String command = filterType == 1 ? "blacklist" : "nowords";
        String type;
        switch (option) {
            case 1:
                type = "add";
                break;
            case 2:
                type = "del";
                break;
            case 3:
                type = "get";
                break;
            case 4:
                type = "search";
                break;
            default:
                type = "search";
                break;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("adminUid", adminUid);
        params.put("command", command);
        params.put("type", type);
        params.put("dellUid", dellUid);
        params.put("cpi", String.valueOf(cpi));
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, cuid, token, b);
    }

    public void manageWordListAdminAlt(String baseUrl, int cpi, String uid, String cuid, String token, int filterType,
                                    int option, String dellUid, HttpBusinessCallback b) {
        // Only filterType 1 gives "blacklist"; every other value gives "nowords".
        String command = filterType == 1 ? "blacklist" : "nowords";
        String type;
        // Same option mapping as the other word-list methods: 1 add, 2 del, 3 get, anything else
        // search.
        switch (option) {
            case 1:
                type = "add";
                break;
            case 2:
                type = "del";
                break;
            case 3:
                type = "get";
                break;
            case 4:
                type = "search";
                break;
            default:
                type = "search";
                break;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("adminUid", cuid);
        params.put("command", command);
        params.put("type", type);
        params.put("dellUid", dellUid);
        params.put("cpi", String.valueOf(cpi));
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("_sign", Md5.sign(params));
        // Sends the same fields as manageWordList, but dellUid, not cuid, is the identity handed
        // to upload.
        upload(baseUrl, params, dellUid, token, b);
    }

    /**
     * buid is an int sent as decimal text; the command string goes out as given.
     */
    public void sendBuidCommand(String url, int buid, String uid, String token,
                                String cmd, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("buid", String.valueOf(buid));
        params.put("command", cmd);
        params.put("token", token); // token
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("_sign", Md5.sign(params));
        upload(url, params, uid, token, b);
    }

    /**
     * inx and seq are sent as decimal text; a long such as 1234567890123 keeps all its digits.
     */
    public void querySeq(String baseUrl, int inx, long seq, String uid, String token,
                         HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("inx", String.valueOf(inx));
        params.put("seq", String.valueOf(seq));
        params.put("token", token); // token
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /**
     * The minimal signed identity request: uid, token and app version.
     */
    public void queryAccount(String baseUrl, String uid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode)); // appversion
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /**
     * "is_anchor" is always "true" here. The reported user id is an int turned into text, e.g.
     * 1024 becomes "1024".
     */
    public void reportUser(String baseUrl, String uid, String token, int repeuid, String reason,
                           HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid); // uid
        params.put("ruid", String.valueOf(repeuid)); // ruid
        params.put("reason", reason);
        params.put("is_anchor", "true"); // is_anchor
        params.put("token", token); // token
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /**
     * Contact details and message text are sent as given, with no length or empty check here.
     */
    public void submitFeedback(String baseUrl, String uid, String token, String contactInfo,
                               String feedbackMsg, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("contact", contactInfo);
        params.put("content", feedbackMsg);
        params.put("token", token); // token
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /**
     * The brief goes under "sign", a different key from the "_sign" signature added below.
     */
    public void updateProfile(String baseUrl, String auid, String token, String nickName,
                              String dateBir, String brief, String sex, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", auid); // auid
        params.put("nickname", nickName); // nickName
        // dateToSeconds is called twice: once to test for an empty result, which sends an empty
        // "age", and again to parse the result as a long; a non-empty result that is not a whole
        // number makes Long.parseLong throw NumberFormatException before anything is sent.
        params.put("age", Utility.dateToSeconds(dateBir).isEmpty() ? "" : Utility.formatTime
                ("yyyy-MM-dd", Long.parseLong(Utility.dateToSeconds(dateBir)))); // dateBir
        params.put("sign", brief); // brief
        params.put("sex", sex); // sex
        params.put("token", token); // token
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, auid, token, b);
    }

    /**
     * Returns at once: the map is built and signed on the caller's thread, then a new thread is
     * started for each call. Thread.start makes the finished map visible to the new thread, which
     * is why it is filled before start.
     */
    public void requestInBackground(final String url, final String cmd, final String auid,
                                           final String uid, final String token, final HttpBusinessCallback callback) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token); // token
        params.put("app", String.valueOf(AppConfig.versionCode)); // app version
        params.put("_sign", Md5.sign(params));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The map holds only uid, token and app; cmd and auid are passed to send as
                // separate arguments and are not among the signed fields.
                send(url, cmd, auid, params, uid, token, callback);
            }
        }).start();
    }

    /**
     * cpi is a String here, sent unchanged. auid is not in the map; it is only the identity passed
     * to upload.
     */
    public void queryRid(String baseUrl, String uid, String rid, String auid,
                         String token, String cpi, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("rid", rid); // rid
        params.put("cpi", cpi); // cpi
        params.put("uid", uid); // uid
        params.put("token", token); // token
        params.put("app", String.valueOf(AppConfig.versionCode)); // app version
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, auid, token, b);
    }

    /**
     * userInfo must be non-null, since its uid and token are read for both the map and the upload
     * identity.
     */
    public void checkRoomSecret(String baseUrl, String auid, String rid, String secret,
                                UserInfoDBModel userInfo, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("rid", rid);
        params.put("auid", auid);
        params.put("secret", secret);
        params.put("uid", userInfo.uid);
        params.put("token", userInfo.token); // token
        params.put("app", String.valueOf(AppConfig.versionCode)); // app version
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, userInfo.uid, userInfo.token, b);
    }

    /**
     * The auid argument is sent under "uid" and is also the upload identity.
     */
    public void queryRoom(String url, String rid, String auid,
                          String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("rid", rid);
        params.put("uid", auid);
        params.put("token", token); // token
        params.put("app", String.valueOf(AppConfig.versionCode)); // app version
        params.put("_sign", Md5.sign(params));
        upload(url, params, auid, token, b);
    }

    /**
     * "category" is fixed to "6"; the caller supplies only identity.
     */
    public void queryCategory(String baseUrl, String token, String uid,
                              HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid); // uid
        params.put("token", token); // token
        params.put("category", "6"); // category
        params.put("app", String.valueOf(AppConfig.versionCode)); // app version
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /**
     * okayUid is sent under "uid", but muid is the identity passed to upload.
     */
    public void queryMutualFollow(String baseUrl, String muid, String okayUid, String token,
                                  HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", okayUid); // okayuid
        params.put("muid", muid); // muid
        params.put("token", token); // token
        params.put("app", String.valueOf(AppConfig.versionCode)); // app version
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, muid, token, b);
    }

    /**
     * fanid is not in the map; it is only the upload identity, while okayUid fills "uid".
     */
    public void queryFollowers(String baseUrl, String fanid, String okayUid, String token,
                               HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", okayUid);
        params.put("token", token); //  token
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, fanid, token, b);
    }

    /**
     * 抢红包接口
     *
     * @param isAnchor 是否是主播
     * @param grabUid  主播的用户id
     * @param userUid  抢红包者的用户id
     * @param token    token
     */
    public void grabRedPacket(String baseUrl, String grabUid, boolean isAnchor, String userUid,
                              String token, String roomId, String pos, String uid, HttpBusinessCallback b) {
        // Field names differ from parameter names: roomId goes under "grabid", pos under "num",
        // and the uid argument under "sp".
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", userUid); // uid
        params.put("auid", grabUid); // auid
        params.put("grabid", roomId); //  grabid
        params.put("num", pos); // num
        params.put("sp", uid); // sp
        params.put("app", String.valueOf(AppConfig.versionCode)); // app version
        // String.valueOf on a boolean gives "true" or "false", unlike setAgentFlag, which sends
        // "1" or "0".
        params.put("isliver", String.valueOf(isAnchor)); // anchor flag
        params.put("token", token); // token
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, userUid, token, b);
    }

    /**
     * Sent through post with auid as both the "uid" field and the identity.
     */
    public void queryFans(String baseUrl, String token, String auid, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", auid);
        params.put("token", token); // token
        params.put("app", String.valueOf(AppConfig.versionCode)); // app version
        params.put("_sign", Md5.sign(params));
        post(baseUrl, params, auid, token, b);
    }

    /**
     * field names which entry to change and contents carries the new value; both are sent as
     * given.
     */
    public void updateField(String baseUrl, String auid, String field, String contents,
                            String uid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("auid", auid);
        params.put("field", field);
        params.put("contents", contents);
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode)); // appversion
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /**
     * The minimal signed identity request, sent with upload.
     */
    public void queryLiveStatus(String baseUrl, String uid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid); //  uid
        params.put("token", token); //  token
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /**
     * Sent through download. auid goes under "muid" and uid under "suid", and the int key becomes
     * "cross", e.g. 1 becomes "1".
     */
    public void queryCrossRoom(String baseUrl, String auid, String uid, String token, int key,
                               HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("muid", auid);
        params.put("suid", uid);
        params.put("token", token); //  token
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("cross", String.valueOf(key)); //  cross
        params.put("_sign", Md5.sign(params));
        download(baseUrl, params, uid, token, b);
    }

    /**
     * "user" is fixed to "suid"; queryRelationByMuid sends "muid" instead, with otherwise the same
     * fields, so that field marks which side asks.
     */
    public void queryRelationBySuid(String baseUrl, String muid, String suid, String uid,
                                    String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("muid", muid); //  muid
        params.put("suid", suid); //  suid
        params.put("user", "suid");
        params.put("token", token); //  token
        params.put("tune", AppConfig.appName); // appname
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("_sign", Md5.sign(params));
        download(baseUrl, params, uid, token, b);
    }

    /**
     * suid is the identity handed to download here, while the sibling method uses its separate uid
     * argument.
     */
    public void queryRelationByMuid(String baseUrl, String muid, String suid, String token,
                                    HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("muid", muid); //  muid
        params.put("suid", suid); //  suid
        params.put("user", "muid");
        params.put("token", token); //  token
        params.put("tune", AppConfig.appName);
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("_sign", Md5.sign(params));
        download(baseUrl, params, suid, token, b);
    }

    /**
     * Reads the app version code through Utility with the App context and passes it on, so it
     * reaches queryPosition's appVersionCode parameter and is sent as "v".
     */
    public void queryByCurrentCity(String baseUrl, String auid, String token, String uid,
                                   HttpBusinessCallback b) {
        queryPosition(baseUrl, auid, token, uid, Utility.getAppVersionCode(App.getContext()),
                b);
    }

    /**
     * The "v" field comes from the caller, unlike queryRoomPosition's fixed "28", and the app name
     * is added under "tune".
     */
    public void queryPosition(String baseUrl, String auid, String token, String uid, String appVersionCode,
                              HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("posi", auid); // posi
        params.put("uid", token); // uid
        params.put("token", uid); // token
        params.put("v", appVersionCode);
        params.put("tune", AppConfig.appName); // tune
        params.put("app", String.valueOf(AppConfig.versionCode)); // appversion
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, token, uid, b);
    }

    /**
     * The first parameter, named auid, is used as the URL. The upload identity comes from
     * App.userInfo, which must be non-null when this runs.
     */
    public void queryUserOfApp(String auid, String uid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(auid, params, App.userInfo.uid, token, b);
    }

    /**
     * The account and amount are sent as the given strings; the amount is not parsed or
     * range-checked here.
     */
    public void withdrawAlipay(String url, String uid, String token, String aliAccount, String money, HttpBusinessCallback b){
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("aliaccount", aliAccount);
        params.put("money", money);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(url, params, uid, token, b);
    }

    /**
     * The int key is sent as "cpi" in decimal text.
     */
    public void queryCpiStatus(String baseUrl, String uid, String token, int key,
                               HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("cpi", String.valueOf(key));
        params.put("app", String.valueOf(AppConfig.versionCode)); // appversion
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /**
     * Same signed identity fields as queryAccount; the URL chooses the server call.
     */
    public void queryUserStatus(String baseUrl, String uid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid); // uid
        params.put("token", token); // token
        params.put("app", String.valueOf(AppConfig.versionCode)); // appversion
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /**
     * The shell string is sent as given, alongside uid, token and app.
     */
    public void queryShell(String baseUrl, String uid, String token, String shell, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("shell", shell);
        params.put("app", String.valueOf(AppConfig.versionCode)); // appversion
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /**
     * The code string is sent as given, alongside the usual signed identity fields.
     */
    public void queryPosiType(String baseUrl, String uid, String token, String code, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid); // uid
        params.put("token", token); // token
        params.put("code", code); // code
        params.put("app", String.valueOf(AppConfig.versionCode)); // appversion
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    public void submitCardInBackground(final String url, final String cmd, final String auid, final String uid,
                                       final String token, String cardName, String cardId, String cellphone,
                                       final HttpBusinessCallback callback) {
        // Runs like requestInBackground: the card fields are put and signed on the caller's
        // thread, and only the finished map is used by the new thread, which is why those
        // parameters need not be final.
        final HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("cardname", cardName);
        params.put("cardid", cardId);
        params.put("cellphone", cellphone);
        params.put("app", String.valueOf(AppConfig.versionCode)); // app version
        params.put("_sign", Md5.sign(params));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // cmd and auid reach send as separate arguments, outside the signed map.
                send(url, cmd, auid, params, uid, token, callback);
            }
        }).start();
    }

    /**
     * @param option 1: 添加，2：删除， 3：拉取全部设置，其它：搜索
     */
    public void manageAdmin(String baseUrl, String uid, String token, int option, String adminUid, int cpi,
                            HttpBusinessCallback b) {
        // Same option mapping as the word-list methods: 1 add, 2 del, 3 get, any other value
        // search. No "command" field is sent here.
        String type;
        switch (option) {
            case 1:
                type = "add";
                break;
            case 2:
                type = "del";
                break;
            case 3:
                type = "get";
                break;
            case 4:
                type = "search";
                break;
            default:
                type = "search";
                break;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("type", type);
        params.put("adminUid", adminUid);
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("cpi", String.valueOf(cpi));
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /**
     * Same fields as queryAccount, but sent through download.
     */
    public void fetchUserState(String baseUrl, String uid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode)); // appversion
        params.put("_sign", Md5.sign(params));
        download(baseUrl, params, uid, token, b);
    }

    /**
     * user must be non-null: its uid, token, nickname and avatar are all read. Coordinates are
     * doubles turned into text, e.g. 31.5 becomes "31.5"; latitude is the earlier parameter but
     * both go in the same map, where put order does not matter.
     */
    public void createLiveRoom(String baseUrl, String secret, UserInfoDBModel user, String title, String cover,
                               String chatRoomId, String avRoomId, double latitude, double longitude,
                               String address, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", user.uid);
        params.put("token", user.token);
        params.put("username", user.nickname);
        params.put("avatar", user.avatar);
        params.put("secret", secret);
        params.put("title", title);
        params.put("cover", cover);
        params.put("chatRoomId", chatRoomId);
        params.put("avRoomId", avRoomId);
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));
        params.put("address", address);
        params.put("app", String.valueOf(AppConfig.versionCode)); // appversion
        params.put("_sign", Md5.sign(params));
        download(baseUrl, params, user.uid, user.token, b);
    }

    /**
     * The token is not in the map; it reaches download only as an identity argument.
     */
    public void fetchUserByUid(String baseUrl, String uid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("app", String.valueOf(AppConfig.versionCode)); // appversion
        params.put("_sign", Md5.sign(params));
        download(baseUrl, params, uid, token, b);
    }

    /**
     * Identical to reportLiveData except for the extra "v" field, fixed to "v1"; the three
     * counters are sent as the caller's strings.
     */
    public void reportLiveDataV1(String baseUrl, String watchCount, String admireCount, String timeSpan,
                                 String uid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("watchCount", watchCount);
        params.put("admireCount", admireCount);
        params.put("timeSpan", timeSpan);
        params.put("v", "v1");
        params.put("app", String.valueOf(AppConfig.versionCode)); // appversion
        params.put("_sign", Md5.sign(params));
        download(baseUrl, params, uid, token, b);
    }

    /**
     * Same counters as reportLiveDataV1 without the "v" field; the token is passed only to
     * download.
     */
    public void reportLiveData(String baseUrl, String watchCount, String admireCount, String timeSpan,
                               String uid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("watchCount", watchCount);
        params.put("admireCount", admireCount);
        params.put("timeSpan", timeSpan);
        params.put("app", String.valueOf(AppConfig.versionCode)); // appversion
        params.put("_sign", Md5.sign(params));
        download(baseUrl, params, uid, token, b);
    }

    /**
     * The token is not a map field; it goes only to upload with uid.
     */
    public void queryPosiTypeAlt(String baseUrl, String posi, String type, String uid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("posi", posi); // posi
        params.put("type", type);
        params.put("app", String.valueOf(AppConfig.versionCode)); // appversion
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /**
     * "timespan" is sent as the caller's string with no parsing. authUid is the upload identity
     * and is not in the map; the token is not in the map either.
     */
    public void queryDelRecord(String baseUrl, String dellUid, String type, String uid, String crid,
            String timespan, String authUid, String token, HttpBusinessCallback b){
        HashMap<String, String> params = new HashMap<>();
        params.put("delluid", dellUid);
        params.put("uid", uid);
        params.put("crid", crid);
        params.put("type", type);
        params.put("timespan", timespan); // timestamp
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, authUid, token, b);
    }

    /**
     * dellUid and uid go in the map, and authUid is used only as the upload identity.
     */
    public void deleteUserRecord(String baseUrl, String dellUid, String uid, String authUid,
                                 String token, HttpBusinessCallback b){
        HashMap<String, String> params = new HashMap<>();
        params.put("delluid", dellUid);
        params.put("uid", uid);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, authUid, token, b);
    }

    /**
     * The value sent as "uid" is the uidOrToken argument, while okayUid is the upload identity.
     */
    public void queryUserOnly(String url, String uidOrToken,String okayUid,String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uidOrToken);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(url, params, okayUid, token, b);
    }

    /**
     * Sent through post; the token goes only to post, not into the map.
     */
    public void queryNotifyStatus(String baseUrl, String uid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid); // uid
        params.put("app", String.valueOf(AppConfig.versionCode)); // appversion
        params.put("_sign", Md5.sign(params));
        post(baseUrl, params, uid, token, b);
    }

    /**
     * Builds the same map as updateFlag; for equal arguments the two send the same request, since
     * put order does not affect a HashMap.
     */
    public void setFlag(String baseUrl, String uid, String flag, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid); // uid
        params.put("token", token);
        params.put("flag", flag);
        params.put("app", String.valueOf(AppConfig.versionCode)); // appversion
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /**
     * sharer fills the "sharer" field and is also the upload identity, while uid fills "uid".
     */
    public void reportShare(String baseUrl, String uid, String sharer, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("sharer", sharer);
        params.put("app", String.valueOf(AppConfig.versionCode)); // appversion
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, sharer, token, b);
    }

    /**
     * cpi is a String here, sent unchanged through post.
     */
    public void queryCpiAgain(String baseUrl, String cpi, String uid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("cpi", cpi);
        params.put("app", String.valueOf(AppConfig.versionCode)); // appversion
        params.put("_sign", Md5.sign(params));
        post(baseUrl, params, uid, token, b);
    }

    /**
     * The minimal signed identity request, sent through post.
     */
    public void queryOwner(String baseUrl, String uid, String token, HttpBusinessCallback b){
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode)); // appversion
        params.put("_sign", Md5.sign(params));
        post(baseUrl, params, uid, token, b);
    }

    /**
     * auid is sent as "uid" and is also the upload identity.
     */
    public void queryPermission(String baseUrl, String auid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", auid);
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode)); // appversion
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, auid, token, b);
    }

    /**
     * user must be non-null; its uid and token fill both the map and the upload identity.
     */
    public void queryModelUser(String baseUrl, UserInfoDBModel user, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", user.uid);
        params.put("token", user.token);
        params.put("app", String.valueOf(AppConfig.versionCode)); // appversion
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, user.uid, user.token, b);
    }

    /**
     * "os" is fixed to "1" here, where other calls send "android"; remoteId goes under "aid".
     */
    public void registerDevice(String baseUrl, String remoteId, String uid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid); // uid
        params.put("os", "1"); // os
        params.put("aid", remoteId); // aid
        params.put("app", String.valueOf(AppConfig.versionCode)); // app version
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /**
     * Sent through get, which takes no identity arguments, so the token reaches the server only as
     * a signed map field.
     */
    public void queryQuick(String baseUrl, String uid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token); // token
        params.put("app", String.valueOf(AppConfig.versionCode)); // app version
        params.put("_sign", Md5.sign(params));
        get(baseUrl, params, b);
    }

    /**
     * Same signed identity fields as queryTag and queryStatus; only the URL differs.
     */
    public void queryRoster(String baseUrl, String uid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token); // token
        params.put("app", String.valueOf(AppConfig.versionCode)); // app version
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /**
     * Same signed identity fields, sent with upload.
     */
    public void queryStatus(String baseUrl, String uid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode)); // app version
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /**
     * The medals value is sent as one string exactly as the caller built it.
     */
    public void submitMedals(String baseUrl, String uid, String medals,
                                  String token,  HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("medals", medals);
        params.put("token", token); //  token
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /**
     * auid and prid are sent as given, with uid as the upload identity.
     */
    public void queryPrid(String baseUrl, String auid, String uid, String prid, String
            token,  HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("auid", auid);
        params.put("prid", prid);
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /**
     * Same signed identity fields as queryRoster.
     */
    public void queryTag(String baseUrl, String uid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid); //  uid
        params.put("token", token); //  token
        params.put("app", String.valueOf(AppConfig.versionCode)); //  app
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /**
     * For equal arguments this sends the same request as setFlag.
     */
    public void updateFlag(String baseUrl, String uid, String flag, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("flag", flag);
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode)); // appversion
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    public void addAddress(String uid, String token, String name, String phone, String province, String city,
                           String region, String area, int isDefault, HttpBusinessCallback b) {
        // The URL is fixed to AppConfig.addAddressUrl. isDefault is an int sent as decimal text,
        // e.g. 1 becomes "1".
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("name", name);
        params.put("phone", phone);
        params.put("province", province);
        params.put("city", city);
        params.put("region", region);
        params.put("area", area);
        params.put("isdefault", String.valueOf(isDefault));
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.addAddressUrl, params, uid, token, b);
    }

    /**
     * The URL is fixed; the caller supplies only uid and token.
     */
    public void queryUserAddress(String uid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.userAddressUrl, params, uid, token, b);
    }

    /**
     * The address id is sent as given, to a fixed URL.
     */
    public void deleteAddress(String id, String uid, String token, HttpBusinessCallback b){
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("id", id);
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.deleteAddressUrl, params, uid, token, b);
    }

    /**
     * Same fields as deleteAddress but sent to AppConfig.addressInfoUrl.
     */
    public void updateAddressId(String id, String uid, String token, HttpBusinessCallback b){
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("uid", uid);
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.addressInfoUrl, params, uid, token, b);
    }

    public void updateAddress(String uid, String token, String id, String name, String phone, String province,
                              String city, String region, String area, int isDefault, HttpBusinessCallback b) {
        // Same fields as addAddress plus the address id, sent to a fixed update URL.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("id", id);
        params.put("name", name);
        params.put("phone", phone);
        params.put("province", province);
        params.put("city", city);
        params.put("region", region);
        params.put("area", area);
        params.put("isdefault", String.valueOf(isDefault));
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.updateAddressUrl, params, uid, token, b);
    }

    /**
     * cpi is a String here; type and cpi are sent unchanged to AppConfig.awardListUrl.
     */
    public void queryAwards(String type, String uid, String token, String cpi, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("uid", uid);
        params.put("cpi", cpi);
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.awardListUrl, params, uid, token, b);
    }

    /**
     * Builds the same map as claimAwardAlt; the two differ only in their fixed URL.
     */
    public void claimAward(String awardId, String uid, String token, HttpBusinessCallback b){
        HashMap<String, String> params = new HashMap<>();
        params.put("awardid", awardId);
        params.put("uid", uid);
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.fillAwardInfoUrl, params, uid, token, b);
    }

    /**
     * isDefault is a String here, sent as given, while addAddress and updateAddress take an int.
     */
    public void submitAwardAddress(String awardId, String addressId, String name, String phone, String province,
                                   String city, String region, String area, String uid, String token,
                                   String isDefault, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("awardid", awardId);
        params.put("addressid", addressId);
        params.put("name", name);
        params.put("phone", phone);
        params.put("province", province);
        params.put("city", city);
        params.put("region", region);
        params.put("area", area);
        params.put("isdefault", isDefault);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.awardAddressUrl, params, uid, token, b);
    }

    public void uploadTraceLog(String traceLog, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        // getBytes uses the platform default charset before Base64 encoding, and a null traceLog
        // throws NullPointerException here. This call adds no "_sign" and sends empty uid and
        // token.
        params.put("traceLog", Base64.encode(traceLog.getBytes()));
        upload(AppConfig.traceLogUrl, params, "", "", b);
    }

    /**
     * Same fields as claimAward, sent to AppConfig.userAwardInfoUrl.
     */
    public void claimAwardAlt(String awardId, String uid, String token, HttpBusinessCallback b){
        HashMap<String, String> params = new HashMap<>();
        params.put("awardid", awardId);
        params.put("uid", uid);
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.userAwardInfoUrl, params, uid, token, b);
    }

    /**
     * bizNo is sent as given to a fixed URL.
     */
    public void queryBizNo(String bizNo, String uid, String token, HttpBusinessCallback b){
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("bizNo", bizNo);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.zmAuthStatusUrl, params, uid, token, b);
    }

    /**
     * No "app" field is added. The upload identity comes from App.userInfo, which must be
     * non-null, not from the uid argument.
     */
    public void queryFlagAuid(String uid, String auid, String flag, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("auid", auid);
        params.put("flag", flag);
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.chattingDeductionUrl, params, App.userInfo.uid, App.userInfo.token, b);
    }

    /**
     * Same map as queryFlagAuid, sent to a different fixed URL.
     */
    public void queryAuidFlagged(String uid, String auid, String flag, HttpBusinessCallback b){
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("auid", auid);
        params.put("flag", flag);
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.newChattingRecordUrl, params, App.userInfo.uid, App.userInfo.token, b);
    }

    /**
     * Like queryFlagAuid, only uid, status and "_sign" are sent, and the identity comes from
     * App.userInfo.
     */
    public void updateStatus(String uid, String status, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("status", status);
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.chattingEditStatusUrl, params, App.userInfo.uid, App.userInfo.token, b);
    }

    /**
     * auid is sent as "uid" and is also the upload identity.
     */
    public void queryAddress(String auid, String token, HttpBusinessCallback b){
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", auid);
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.addressListUrl, params, auid, token, b);
    }

    /**
     * The URL is fixed to AppConfig.achievementUrl; only identity fields are sent.
     */
    public void queryFollow(String uid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.achievementUrl, params, uid, token, b);
    }

    /**
     * The upload identity uid comes from App.userInfo while the token comes from the argument, so
     * App.userInfo must be non-null.
     */
    public void queryGift(String uid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.walletUrl, params, App.userInfo.uid, token, b);
    }

    /**
     * @param name 真实姓名
     * @param b 回调
     */
    public void bindCard(String name, String card, String callbackUrl, String uid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", token);
        params.put("name", name);
        params.put("card", card);
        // The callback URL goes under "cbk" unchanged, alongside name and card.
        params.put("cbk", callbackUrl);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.zmAuthPageUrl, params, uid, token, b);
    }

    /**
     * auid and rid go to a fixed URL; the token is passed only to upload.
     */
    public void queryRoomAuth(String auid, String rid, String uid, String token, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("auid", auid);
        params.put("rid", rid);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.enterExceptionUrl, params, uid, token, b);
    }

    /**
     * user must be non-null; the same map is sent to a different fixed URL by queryUserAlt and
     * queryUserStats.
     */
    public void queryByUser(UserInfoDBModel user, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", user.uid);
        params.put("token", user.token);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.signInUrl, params, user.uid, user.token, b);
    }


    /**
     * Same map as queryByUser, sent to AppConfig.signInLogUrl.
     */
    public void queryUserAlt(UserInfoDBModel user, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", user.uid);
        params.put("token", user.token);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.signInLogUrl, params, user.uid, user.token, b);
    }

    /**
     * Same map as queryByUser, sent to AppConfig.myGuardersUrl.
     */
    public void queryUserStats(UserInfoDBModel user, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", user.uid);
        params.put("token", user.token);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.myGuardersUrl, params, user.uid, user.token, b);
    }

    /**
     * The tag string is added to the usual identity fields of user.
     */
    public void queryByTag(String tag, UserInfoDBModel user, HttpBusinessCallback b){
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", user.uid);
        params.put("token", user.token);
        params.put("tag", tag);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.guardTagUrl, params, user.uid, user.token, b);
    }

    public void queryByUid(String token, UserInfoDBModel model, HttpBusinessCallback b){
        HashMap<String, String> params = new HashMap<>();
        // The value passed as token fills "uid", while the model's uid is used only as the upload
        // identity.
        params.put("uid", token);
        params.put("token", model.token);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.guardersUrl, params, model.uid, model.token, b);
    }

    /**
     * The first argument, named token, goes under "info"; the model supplies uid and token.
     */
    public void queryByInfo(String token, UserInfoDBModel userInfoDBModel, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", userInfoDBModel.uid);
        params.put("token", userInfoDBModel.token);
        params.put("info", token);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.deviceUrl, params, userInfoDBModel.uid, userInfoDBModel.token, b);
    }

    /**
     * The parameter named auid is a UserInfoDBModel; its uid and token fill the map and the
     * identity.
     */
    public void queryWallet(UserInfoDBModel auid, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", auid.uid);
        params.put("token", auid.token);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.destroyGroupUrl, params, auid.uid, auid.token, b);
    }

    /**
     * The parameter named uid is a UserInfoDBModel; it must be non-null.
     */
    public void queryCoins(UserInfoDBModel uid, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid.uid);
        params.put("token", uid.token);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.lyLiveUrl, params, uid.uid, uid.token, b);
    }

    public void sendCoins(IntentModel coins, String auid, String token, UserInfoDBModel uid, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        // Fields come from three sources: identity from the uid model, "auid" and "nick" from the
        // IntentModel getters, and the string arguments named auid and token go under "coin" and
        // "num".
        params.put("uid", uid.uid);
        params.put("token", uid.token);
        params.put("auid", coins.getAuid());
        params.put("nick", coins.getAnickName());
        params.put("coin", auid);
        params.put("num", token);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.redPacketUrl, params, uid.uid, uid.token, b);
    }
    /**
     * The coin argument goes under "flag" next to the model's uid and token.
     */
    public void queryFlagged(String coin, UserInfoDBModel uid, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid.uid);
        params.put("token", uid.token);
        params.put("flag", coin);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.openRedPacketUrl, params, uid.uid, uid.token, b);
    }


    /**
     * Only uid and app are signed; the token goes to upload alone.
     */
    public void queryTime(UserInfoDBModel uid, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid.uid);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.newsgStartUrl, params, uid.uid, uid.token, b);
    }
    /**
     * Sends an empty, unsigned map through get to a fixed URL; no identity is needed.
     */
    public void queryDefault(HttpBusinessCallback b){
        HashMap<String, String> params = new HashMap<>();
        get(AppConfig.millisecondsUrl, params, b);
    }

    public void joinCamp(UserInfoDBModel uid, String camp, String amount, boolean isJoin, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid.uid);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("camp", camp);
        params.put("amount", amount);
        // The boolean becomes "1" for true and "0" for false under "ischipin".
        if (isJoin) {
            params.put("ischipin", "1");
        } else {
            params.put("ischipin", "0");
        }
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.newsgChipInUrl, params, uid.uid, uid.token, b);
    }

    /**
     * Only uid and app are signed; the token reaches upload alone.
     */
    public void queryCampInfo(UserInfoDBModel uid, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid.uid);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.newsgDisplayUrl, params, uid.uid, uid.token, b);
    }

    /**
     * Same map as queryCampInfo, sent to AppConfig.newsgShowGainUrl.
     */
    public void queryCampStatus(UserInfoDBModel uid, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid.uid);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.newsgShowGainUrl, params, uid.uid, uid.token, b);
    }

    /**
     * Like queryDefault: an empty, unsigned map sent through get.
     */
    public void queryDefaultCamp(HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        get(AppConfig.newsgLogUrl, params, b);
    }

    /**
     * The uid string fills "uid", while the model supplies the token and the upload identity.
     */
    public void queryByStringUser(String uid, UserInfoDBModel model, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("token", model.token);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.familyLiverUrl, params, model.uid, model.token, b);
    }

    /**
     * auid is added to the model's signed identity fields.
     */
    public void queryAuid(UserInfoDBModel model, String auid, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("auid", auid);
        params.put("uid", model.uid);
        params.put("token", model.token);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.quitAnchorGuardsUrl, params, model.uid, model.token, b);
    }

    public void queryDevice(String token, UserInfoDBModel model, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        // The argument named token goes under "device"; "os" is fixed to "android".
        params.put("device", token);
        params.put("os", "android");
        params.put("tune", AppConfig.appName);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("uid", model.uid);
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.deviceCollectUrl, params, model.uid, model.token, b);
    }

    /**
     * This and the next four methods build the same map from the model and app name; only the
     * fixed URL differs.
     */
    public void queryTuneUser(UserInfoDBModel model, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("uid", model.uid);
        params.put("tune", AppConfig.appName);
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.chattingListTypeUrl, params, model.uid, model.token, b);
    }

    /**
     * Same map as queryTuneUser, sent to AppConfig.chattingListUrl.
     */
    public void queryTuneProfile(UserInfoDBModel model, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("uid", model.uid);
        params.put("tune", AppConfig.appName);
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.chattingListUrl, params, model.uid, model.token, b);
    }

    /**
     * Same map as queryTuneUser, sent to AppConfig.chattingOnlineUserListUrl.
     */
    public void queryTuneBrief(UserInfoDBModel model, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("uid", model.uid);
        params.put("tune", AppConfig.appName);
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.chattingOnlineUserListUrl, params, model.uid, model.token, b);

    }

    /**
     * Same map as queryTuneUser, sent to AppConfig.editChattingListTypeUrl.
     */
    public void queryTuneStats(UserInfoDBModel model, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("uid", model.uid);
        params.put("tune", AppConfig.appName);
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.editChattingListTypeUrl, params, model.uid, model.token, b);
    }

    /**
     * Same map as queryTuneUser, sent to AppConfig.chattingCoverDetailUrl.
     */
    public void queryTuneDetail(UserInfoDBModel model, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("uid", model.uid);
        params.put("tune", AppConfig.appName);
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.chattingCoverDetailUrl, params, model.uid, model.token, b);
    }

    /**
     * The url argument goes under "pic" and nick under "signature".
     */
    public void updateVideoInfo(UserInfoDBModel model, String howPay, String nick, String url, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("tune", AppConfig.appName);
        params.put("uid", model.uid);
        params.put("pic", url);
        params.put("howPay", howPay);
        params.put("signature", nick);
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.chattingCoverAddUrl, params, model.uid, model.token, b);
    }

    /**
     * auid is added to the model's uid and the app name and version.
     */
    public void queryAuidInfo(UserInfoDBModel model, String auid, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("uid", model.uid);
        params.put("tune", AppConfig.appName);
        params.put("auid", auid);
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.chattingDetailsUrl, params, model.uid, model.token, b);
    }

    public void submitRealName(UserInfoDBModel model, String username, String idnum, String telphone,
                               String wxnum, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("tune", AppConfig.appName);
        params.put("uid", model.uid);
        params.put("name", username);
        params.put("card", idnum);
        params.put("cellphone", telphone);
        params.put("weixin", wxnum);
        // "authtype" is always "3"; the identity and contact fields go out as given.
        params.put("authtype", "3");
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.zmAuthUrl, params, model.uid, model.token, b);
    }


    /**
     * Only uid and app are signed; the token goes to upload alone.
     */
    public void queryNotify(UserInfoDBModel model, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("uid", model.uid);
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.chattingOnlineUrl, params, model.uid, model.token, b);
    }

    public void updateDetailedProfile(UserInfoDBModel model, String pic, String howPay, String signature,
                                      String constellation, String city, String tab,
                                      ArrayList<GirlInfoModel.DataBean.VideoBean> videos, VideoBean videoBean, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("uid", model.uid);
        params.put("pic", pic);
        params.put("howPay", howPay);
        // Both lists are turned into JSON text by JsonUtil before signing, so the fields passed to
        // Md5.sign hold the JSON strings, not the objects.
        params.put("video", JsonUtil.getInstance().toJson(videos));
        params.put("audio", JsonUtil.getInstance().toJson(videoBean));
        params.put("signature", signature);
        params.put("constellation", constellation);
        params.put("city", city);
        params.put("tab", tab);
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.chattingEditUserInfoUrl, params, model.uid, model.token, b);
    }

    /**
     * Signed over "app" only and sent through get, so no identity is needed.
     */
    public void queryChannel(HttpBusinessCallback b){
        HashMap<String, String> params = new HashMap<>();
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        get(AppConfig.chattingTabUrl, params, b);
    }

    public void setAgentFlag(String uid, String auid, boolean isAgent, boolean isFromLiver, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("auid", auid);
        // Each boolean becomes "1" or "0". The upload identity comes from App.userInfo, which must
        // be non-null.
        params.put("isFromLiver", isFromLiver?"1":"0");
        params.put("isAgent", isAgent?"1":"0");
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.chattingFlowUrl, params, App.userInfo.uid, App.userInfo.token, b);
    }

    /**
     * auid and the app name are added to the model's identity fields.
     */
    public void queryAuidTune(UserInfoDBModel model, String auid, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", model.uid);
        params.put("token", model.token);
        params.put("auid", auid);
        params.put("tune", AppConfig.appName);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.chattingUserReqStaticUrl, params, model.uid, model.token, b);
    }
    /** The peer's (auid) profile as the user (uid) sees it on an incoming call. */
    public void queryPeerInfo(String baseUrl, String uid, String auid, String token, HttpBusinessCallback b) {
        // The token is not in the map; only uid and auid are signed with the app version.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("auid", auid);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(baseUrl, params, uid, token, b);
    }

    /** The user's paid calls. */
    public void getCallHistory(UserInfoDBModel model, HttpBusinessCallback b) {
        // Only uid and app are signed; the model's token goes to upload.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", model.uid);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.chattingHistoryUrl, params, model.uid, model.token, b);
    }

    public void queryAuidPair(UserInfoDBModel model, String uid, String auid, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        // The uid argument fills "uid", while the model supplies the token and the upload
        // identity.
        params.put("uid", uid);
        params.put("token", model.token);
        params.put("auid", auid);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.isConnectUrl, params, model.uid, model.token, b);
    }
    /**
     * Same map as queryTuneStatus; the two differ only in their fixed URL.
     */
    public void queryTuneInfo(UserInfoDBModel model, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", model.uid);
        params.put("token", model.token);
        params.put("tune", AppConfig.appName);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.userTuneInfoUrl, params, model.uid, model.token, b);
    }
    /**
     * Same map as queryTuneInfo, sent to AppConfig.userTuneStatusUrl.
     */
    public void queryTuneStatus(UserInfoDBModel model, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", model.uid);
        params.put("token", model.token);
        params.put("tune", AppConfig.appName);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.userTuneStatusUrl, params, model.uid, model.token, b);
    }
    public void uploadFileInBackground(final UserInfoDBModel user, final String name, final String path,
                                       final UIProgressRequestListener listener, final HttpBusinessCallback b) {
        // The map is built and signed on the caller's thread; the new thread passes it with the
        // file name, path and progress listener to sendWithProgress, so the method returns before
        // the upload starts.
        final HashMap<String, String> params = new HashMap<>();
        params.put("uid", user.uid);
        params.put("token", user.token);
        params.put("name", name);
        params.put("tune", AppConfig.appName);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendWithProgress(AppConfig.uploadFileUrl, name, path, params, user.uid, user.token, listener, b);
            }
        }).start();
    }
    /**
     * Sends to the same fixed URL as queryByUid, with userid added and the identity from
     * App.userInfo.
     */
    public void queryGuardersOf(String uid, String userId, HttpBusinessCallback b) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("userid", userId);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.guardersUrl, params, App.userInfo.uid, App.userInfo.token, b);
    }
    public void queryType(UserInfoDBModel model, String type){
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", model.uid);
        params.put("type", type);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        // Passes a null callback, so the caller gets no result from this method.
        upload(AppConfig.rechargeStatisticsUrl, params, model.uid, model.token, null);
    }
    /**
     * The token argument is signed in the map, while the model's token is the one passed to
     * upload.
     */
    public void queryWithToken(UserInfoDBModel model, String token, HttpBusinessCallback b){
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", model.uid);
        params.put("token", token);
        params.put("app", String.valueOf(AppConfig.versionCode));
        params.put("_sign", Md5.sign(params));
        upload(AppConfig.uidBindWeixinUrl, params, model.uid, model.token, b);
    }
}
