package com.calrovel.live.application;

import android.app.Application;
import android.content.Context;

import com.calrovel.live.db.model.UserInfoDBModel;
import com.calrovel.live.peiliao.AwakeService;
import com.tencent.TIMManager;

import java.util.ArrayList;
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

    /** Where downloads are kept. */
    public static String storagePath = "";

    /** Share texts; "%s" stands for the anchor's name. */
    public static List<String> shareTexts = new ArrayList<>();

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        storagePath = getFilesDir().getPath();
        TIMManager.getInstance().init(this);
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
