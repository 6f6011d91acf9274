/*
 * Holds shared compile-time constants: Chinese labels and user-facing messages, integer error,
 * state, type, message-type and result codes, and string keys. The class has no methods. Apart
 * from one non-final boolean, every field is a static final literal or a sum of literals, so the
 * compiler copies each value into any class that reads it, and changing one means rebuilding those
 * classes. Many numeric names share a value, e.g. RESULT_CODE_257, RESULT_CODE_257_ALT and
 * RESULT_CODE_257_B are all 257, so at runtime a value alone cannot tell which name produced it.
 */
package com.galmeto;

public class TCConstants {

    /**
     * Chinese display labels meaning room, bullet comments, world and portal.
     */
    public static final String ROOM_LABEL = "房间";
    public static final String BARRAGE_LABEL = "弹幕";
    public static final String WORLD_LABEL = "世界";
    public static final String PORTAL_LABEL = "传送门";

    /**
     * Each of the next nine codes adds 1 to the one before, so they run 10001 through 10010, e.g.
     * ERROR_CODE_10004 = ((10001 + 1) + 1) + 1 = 10004. Changing this base shifts all nine, and
     * their names would then no longer match their values.
     */
    public static final int ERROR_CODE_10001 = 10001;
    public static final int ERROR_CODE_10002 = ERROR_CODE_10001 + 1;
    public static final int ERROR_CODE_10003 = ERROR_CODE_10002 + 1;
    public static final int ERROR_CODE_10004 = ERROR_CODE_10003 + 1;
    public static final int ERROR_CODE_10005 = ERROR_CODE_10004 + 1;
    public static final int ERROR_CODE_10006 = ERROR_CODE_10005 + 1;
    public static final int ERROR_CODE_10007 = ERROR_CODE_10006 + 1;
    public static final int ERROR_CODE_10008 = ERROR_CODE_10007 + 1;
    public static final int ERROR_CODE_10009 = ERROR_CODE_10008 + 1;
    public static final int ERROR_CODE_10010 = ERROR_CODE_10009 + 1;
    /**
     * These three are plain literals outside the chain above; ERROR_CODE_100010 is 100010, a
     * different value from ERROR_CODE_10010, which is 10010.
     */
    public static final int ERROR_CODE_10015 = 10015;
    public static final int ERROR_CODE_100010 = 100010;
    public static final int ERROR_CODE_6013 = 6013;

    public static final String USER_INFO_KEY = "userinfo";
    public static final int STATE_ZERO = 0;
    /**
     * STATE_ONE_ALT and STATE_ONE below both equal 1, so either matches a state of 1, and a switch
     * cannot use both as case labels.
     */
    public static final int STATE_ONE_ALT = 1;


    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
    public static final int STATE_FOUR = 4;
    /**
     * Key strings are case-sensitive and mix styles (upper case, camelCase, lower case and the
     * mixed From_FRAGMENT_NAME), so code that writes an entry and code that reads it should both
     * use the constant rather than a retyped literal.
     */
    public static final String USER_AVATAR_KEY = "USER_AVATAR";
    public static final String NICK_NAME_KEY = "NICK_NAME";
    public static final String FROM_FRAGMENT_NAME_KEY = "From_FRAGMENT_NAME";
    public static final String IS_LIVER_KEY = "IS_LIVER";
    public static final String IS_SHOW_BACKPACK_KEY = "IS_SHOW_BACKPACK";
    public static final String ORDER_NUM_KEY = "order_num";
    public static final String GIFT_RECEIVE_ID_KEY = "GIFT_RECEIVE_ID";
    public static final String FRAGMENT_DATA_KEY = "fragmentData";
    public static final String FRAGMENT_TYPE_KEY = "fragmentType";
    public static final String LIVER_ID_KEY = "LIVER_ID";
    public static final String ACTIVITY_RESULT_KEY = "activity_result";
    public static final String FIRST_CHARGE_URL_KEY = "FIRST_CHARGE_URL";
    public static final String IS_SHOW_KEY = "isShow";
    public static final String AUID_KEY = "auid";
    public static final String SHOW_DIALOG_KEY = "showDialog";
    public static final String LOGIN_DATA_KEY = "loginData";
    public static final String MSG_BANNER_KEY = "msgBanner";
    public static final String FILE_WORD_MASK_KEY = "file_word_mask";
    public static final String WORD_MASK_KEY = "word_mask";
    public static final String CHAT_ROOM_MSG_KEY = "chatRoomMsg";
    public static final String ENTEN_MODEL_KEY = "entenModel";
    public static final String SYSTEM_MSG_KEY = "systemMsg";
    public static final String CHAT_LIST_KEY = "chatlist";
    public static final String GIFT_SHOW_MEMBERS_KEY = "giftShowMembers";
    public static final String SELECT_BACKPACK_KEY = "selectBackpack";
    public static final String MULTI_CLICK_KEY = "MULTI_CLICK";
    public static final String GIFT_DATA_KEY = "GIFT_DATA";
    public static final String ROOM_LIST_KEY = "roomList";
    public static final String SC_KEY = "sc";
    public static final String CHAT_AV_ROOM_ID_KEY = "chatAvRoomId";
    public static final String LWLYEBZ_KEY = "lwlyebz";
    public static final String LWL_KEY = "lwl";
    public static final String CAMERA_KEY = "camera";
    public static final String GRZX_KEY = "grzx";
    public static final String UPAPK_KEY = "upapk";
    public static final String GZSJ_KEY = "gzsj";
    public static final String QIYU_HTTP_KEY = "qiyuhttp";
    public static final String SH_KEY = "sh";
    public static final String RYTX_KEY = "rytx";
    public static final String ZWW_KEY = "zww";
    public static final String XB_KEY = "xb";
    public static final String SG_KEY = "sg";
    public static final String FSHB_KEY = "fshb";
    /**
     * This is the only non-final field: any code can reassign it at runtime, and each read sees
     * the current value. IS_ENABLED_FLAG_ALT below is a fixed true that is copied into callers at
     * compile time.
     */
    public static boolean IS_ENABLED_FLAG = true;
    public static final boolean IS_ENABLED_FLAG_ALT = true;
    /**
     * These flags are strings, not ints, so they must be compared with equals, e.g.
     * FLAG_ONE_KEY.equals("1") is true, and they cannot be compared directly with STATE_ONE.
     */
    public static final String FLAG_ZERO_KEY = "0";
    public static final String FLAG_ONE_KEY = "1";
    public static final String FLAG_TWO_KEY = "2";
    public static final String FLAG_THREE_KEY = "3";
    public static final String QIYU_KEY = "qiyu";
    /**
     * Messages shown to users. This one and VIDEO_PLAY_FAILED_ERROR_MSG end in "Error:", so any
     * text concatenated after them reads as the error detail.
     */
    public static final String JOIN_ROOM_FAILED_ERROR_MSG = "加入房间失败，Error:";
    public static final String LIGHT_UP_ROOM_MSG = "点亮了直播间";
    public static final String ENTER_ROOM_MSG = "进入了直播间";
    public static final String FOLLOW_ANCHOR_MSG = "关注了主播";
    public static final String SHARE_ANCHOR_MSG = "分享了主播，助力主播攒人气";
    public static final String LEFT_ROOM_MSG = "离开了";
    public static final String LIVE_ENDED_MSG = "直播已结束";
    public static final String NON_TENCENT_CLOUD_LINK_MSG = "非腾讯云链接，若要放开限制请联系腾讯云商务团队";
    public static final String LIVE_ENDED_JOIN_FAILED_MSG = "直播已结束，加入失败";
    public static final String VIDEO_PLAY_FAILED_ERROR_MSG = "视频流播放失败，Error:";
    public static final String CONFIRM_EXIT_LIVE_MSG = "当前正在直播，是否退出直播？";
    public static final String EXIT_APP_URL = "qiyu://maomi/exitApp";

    /**
     * The TYPE_ codes are not contiguous: 2, then 6 through 13.
     */
    public static final int TYPE_2 = 2;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;
    /**
     * The _B result codes 257 to 264 share values with RESULT_CODE_257/258 and with the MSG_TYPE_
     * series, e.g. RESULT_CODE_260_B and MSG_TYPE_260 are both 260.
     */
    public static final int RESULT_CODE_257_B = 257;
    public static final int RESULT_CODE_258_B = 258;
    public static final int RESULT_CODE_259_B = 259;
    public static final int RESULT_CODE_260_B = 260;
    public static final int RESULT_CODE_261_B = 261;
    public static final int RESULT_CODE_262_B = 262;
    public static final int RESULT_CODE_263_B = 263;
    public static final int RESULT_CODE_264_B = 264;


    /**
     * This one is private, so only this class can refer to it; code elsewhere that needs 259 has
     * RESULT_CODE_259_B, which has the same value.
     */
    private static final int MSG_TYPE_259 = 259;
    public static final int MSG_TYPE_260 = 260;
    public static final int MSG_TYPE_261 = 261;
    public static final int MSG_TYPE_262 = 262;
    public static final int MSG_TYPE_263 = 263;
    public static final int MSG_TYPE_264 = 264;
    public static final int MSG_TYPE_265 = 265;
    /**
     * Each _ALT constant from here to MSG_TYPE_279_ALT repeats the value of the constant just
     * before it, so pairs such as MSG_TYPE_265 and MSG_TYPE_265_ALT are interchangeable in
     * comparisons.
     */
    public static final int MSG_TYPE_265_ALT = 265;
    public static final int MSG_TYPE_266 = 266;
    public static final int MSG_TYPE_266_ALT = 266;
    public static final int MSG_TYPE_267 = 267;
    public static final int MSG_TYPE_267_ALT = 267;
    public static final int MSG_TYPE_268 = 268;
    public static final int MSG_TYPE_268_ALT = 268;
    public static final int MSG_TYPE_269 = 269;
    public static final int MSG_TYPE_269_ALT = 269;
    public static final int MSG_TYPE_270 = 270;
    public static final int MSG_TYPE_270_ALT = 270;
    public static final int MSG_TYPE_271 = 271;
    public static final int MSG_TYPE_271_ALT = 271;
    public static final int MSG_TYPE_272 = 272;
    public static final int MSG_TYPE_273 = 273;
    public static final int MSG_TYPE_274 = 274;
    public static final int MSG_TYPE_275 = 275;
    public static final int MSG_TYPE_275_ALT = 275;
    public static final int MSG_TYPE_276 = 276;
    public static final int MSG_TYPE_276_ALT = 276;
    public static final int MSG_TYPE_277 = 277;
    public static final int MSG_TYPE_277_ALT = 277;
    public static final int MSG_TYPE_278 = 278;
    public static final int MSG_TYPE_278_ALT = 278;
    public static final int MSG_TYPE_279 = 279;
    public static final int MSG_TYPE_279_ALT = 279;
    public static final int MSG_TYPE_280 = 280;
    public static final int MSG_TYPE_281 = 281;
    public static final int MSG_TYPE_282 = 282;
    public static final int MSG_TYPE_283 = 283;
    public static final int MSG_TYPE_284 = 284;
    public static final int MSG_TYPE_285 = 285;
    public static final int MSG_TYPE_286 = 286;
    public static final int MSG_TYPE_287 = 287;
    public static final int MSG_TYPE_288 = 288;
    public static final int MSG_TYPE_289 = 289;
    public static final int MSG_TYPE_290 = 290;
    public static final int MSG_TYPE_291 = 291;
    public static final int MSG_TYPE_292 = 292;
    public static final int MSG_TYPE_293 = 293;
    public static final int MSG_TYPE_294 = 294;
    public static final int MSG_TYPE_296 = 296;
    public static final int MSG_TYPE_297 = 297;
    public static final int MSG_TYPE_298 = 298;
    public static final int MSG_TYPE_299 = 299;
    public static final int MSG_TYPE_300 = 300;
    public static final int MSG_TYPE_301 = 301;
    public static final int MSG_TYPE_302 = 302;
    public static final int MSG_TYPE_303 = 303;
    public static final int MSG_TYPE_304 = 304;
    public static final int MSG_TYPE_305 = 305;
    public static final int MSG_TYPE_306 = 306;
    public static final int MSG_TYPE_307 = 307;
    public static final int MSG_TYPE_308 = 308;
    public static final int MSG_TYPE_309 = 309;
    public static final int MSG_TYPE_310 = 310;
    public static final int MSG_TYPE_311 = 311;
    public static final int MSG_TYPE_312 = 312;
    public static final int MSG_TYPE_313 = 313;
    public static final int MSG_TYPE_314 = 314;
    public static final int MSG_TYPE_315 = 315;

    /**
     * A separate small series from 255 to 258, in which 256 and 257 each appear twice under an
     * _ALT name.
     */
    public static final int RESULT_CODE_255 = 255;
    public static final int RESULT_CODE_256 = 256;
    public static final int RESULT_CODE_256_ALT = 256;
    public static final int RESULT_CODE_257 = 257;
    public static final int RESULT_CODE_257_ALT = 257;
    public static final int RESULT_CODE_258 = 258;

    /**
     * CODE_1000 and CODE_1001 are strings, while CODE_1002 and CODE_1265 are ints, so the first
     * two are matched with equals and the last two with ==.
     */
    public static final String CODE_1000 = "1000";
    public static final String CODE_1001 = "1001";
    public static final int CODE_1002 = 1002;
    public static final int CODE_1265  = 1265;
}
