package com.calrovel.live.application;

import android.app.Application;
import android.content.Context;

import com.calrovel.live.db.model.UserInfoDBModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Program B's application and its state: the signed-in user and the lists the screens share.
 */
public class App extends Application {
    /** True points the app at the test server (AppConfig.testHost). */
    public static boolean isTestServer = false;

    public static UserInfoDBModel user = new UserInfoDBModel();
    public static UserInfoDBModel userInfo = user;
    public static UserInfoDBModel loginUser = user;
    public static UserInfoDBModel currentUser = user;

    /** Share texts; "%s" stands for the anchor's name. */
    public static List<String> shareTexts = new ArrayList<>();

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }
}
