package com.calrovel.live.application;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.calrovel.live.model.FaceModel;
import com.calrovel.live.model.GiftAnimationModel;
import com.calrovel.live.model.GiftModel2;
import com.calrovel.live.model.PackbackPropModel;
import com.calrovel.live.utils.FaceUtils;

import com.calrovel.live.db.model.UserInfoDBModel;
import com.calrovel.live.peiliao.AwakeService;
import com.tencent.TIMManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Program B's application and its state: the signed-in user and the values the screens share.
 */
public class App extends Application {
    /** True points the app at the test server (AppConfig.testHost). */
    public static boolean isTestServer = false;

    /**
     * The signed-in user. The screens read it under four names; {@link #setUser} sets them all, so
     * each name reads the same user.
     */
    public static UserInfoDBModel user = new UserInfoDBModel();
    public static UserInfoDBModel userInfo = user;
    public static UserInfoDBModel loginUser = user;
    public static UserInfoDBModel currentUser = user;

    /** Seconds watched, as the last token login reported (sent back with the next one). */
    public static long medalWatch;
    public static boolean cjMedals;
    public static boolean isRecharge;
    /** The daily watch time saved for the user ("time" in the user's preferences). */
    public static long savedTime;

    /** The private chat session counters and the conversations loaded so far. */
    public static int sessionCount;
    public static int sessionTotal;
    public static int sessionState;
    public static Map<String, Object> sessionCache = new HashMap<>();

    /** The room's free uses left of barrage (小喇叭), broadcast (传音符) and transfer (传送符). */
    public static int barrageCount;
    public static int broadcastCount;
    public static int transferCount;
    /** Free gifts left to give, seconds watched in rooms since the app started. */
    public static int freeGiftCount;
    public static long watchSeconds;
    /** The gifts, the counts a gift can be sent in, the backpack's props, the gifts waiting to play. */
    public static ArrayList<GiftModel2.DataBean.GrabsBean> giftList = new ArrayList<>();
    public static ArrayList<String> multiLickList = new ArrayList<>();
    public static List<PackbackPropModel> propList = new ArrayList<>();
    public static List<GiftAnimationModel> giftAnimationQueue = new ArrayList<>();
    /** The emotions ([name] and picture) and each name's picture. */
    public static ArrayList<FaceModel> faceList = new ArrayList<>();
    public static Map<String, Integer> faceMap = new HashMap<>();
    /** Notices shown in every room's chat, the report reasons and the moderation choices. */
    public static List<String> roomNotices = new ArrayList<>();
    public static List<String> reportReasons = new ArrayList<>(Arrays.asList("色情低俗", "政治敏感", "广告骚扰", "加入黑名单"));
    public static List<String> moreMenuItems = new ArrayList<>(Arrays.asList("将该用户移出房间", "禁止在房间内发言", "不看TA发言(重置房间后无效)"));
    public static List<String> noSpeakTimes = Arrays.asList("永久禁言", "24小时禁言", "120分钟禁言", "60分钟禁言", "30分钟禁言", "10分钟禁言");
    /** The report choices of a user's home page, and how many the last follow/fan list held. */
    public static List<String> moreActionItems = new ArrayList<>(Arrays.asList("举报", "加入黑名单"));
    public static int followListSize;
    /** Avatar changes made today (at most 3 a day). */
    public static long avatarChangeCount;
    /** The cash the user's profit is worth. */
    public static String cash;
    /** Set when the user logs out. */
    public static boolean isLogout;
    public static int sessionUnreadCount;
    public static int sessionNoticeCount;
    /** The newest app version and where to get it. */
    public static int latestVersionCode;
    public static String updateUrl;
    /** Whether the room offers games, and guard pages come from the guard host. */
    public static boolean gameEnabled;
    public static boolean useGuardHost;
    public static int statusBarHeight;
    public static DisplayMetrics displayMetrics = new DisplayMetrics();

    /** Where downloads are kept. */
    public static String storagePath = "";

    /** Share texts; "%s" stands for the anchor's name. */
    public static List<String> shareTexts = new ArrayList<>();
    /** A paid call is open; the paid call's user list; incoming calls may ring. */
    public static boolean inPeiLiao;
    public static List<String> peiLiaoList = new ArrayList<>();
    public static boolean incomingCallAllowed = true;

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        storagePath = getFilesDir().getPath();
        TIMManager.getInstance().init(this);
        displayMetrics = getResources().getDisplayMetrics();
        int bar = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = bar > 0 ? getResources().getDimensionPixelSize(bar) : 0;
        try {
            faceList = new FaceUtils().parseFaces(this);
        } catch (Throwable e) {
            faceList = new ArrayList<>();
        }
        for (FaceModel face : faceList) {
            faceMap.put(face.getName(), getResources().getIdentifier(face.getFile().replaceFirst("\\.\\w+$", ""), "raw", getPackageName()));
        }
        // The keep-alive services: nothing else starts the first of them.
        AwakeService.start(this);
    }

    /** Sets the signed-in user under all its names (null when none). */
    public static void setUser(UserInfoDBModel signedIn) {
        user = signedIn;
        userInfo = signedIn;
        loginUser = signedIn;
        currentUser = signedIn;
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }
}
