package com.calrovel.live.activity.mgr;

import android.content.Context;

import com.calrovel.live.application.App;
import com.tencent.TIMManager;

/** Starts the IM service again; with relogin, the signed-in user signs in to it again. */
public class TCIMInitMgr {
    public static void init(Context context, boolean relogin) {
        TIMManager.getInstance().init(context);
        if (relogin && App.user != null && App.user.uid != null) {
            TCLoginMgr.getInstance().login(App.user.uid, App.user.sig);
        }
    }
}
