package com.pince.prouter;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Method;

/**
 * Stand-in for the maker's router wrapper (com.pince.prouter), handing on to the served ARouter.
 * ARouter finds its generated route tables by scanning the app's dex files, or through the calls
 * that its arouter-register build plugin writes into LogisticsCenter; neither exists on the JVM,
 * so {@link #init} registers the tables by their generated names, as that plugin would, and then
 * lets ARouter look up its interceptor service again.
 */
public class PRouter {
    private static final String TAG = "PRouter";
    private static final String ROUTES = "com.alibaba.android.arouter.routes.ARouter$$";
    private static final String[] MODULES = {"arouterapi", "app"};
    private static final String[] KINDS = {"Root$$", "Providers$$", "Interceptors$$"};

    public static void init(Application application) {
        ARouter.init(application);
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String module : MODULES) {
                for (String kind : KINDS) {
                    try {
                        Class.forName(ROUTES + kind + module);
                        register.invoke(null, ROUTES + kind + module);
                    } catch (ClassNotFoundException ignored) {
                        // this module has no table of this kind
                    }
                }
            }
            // ARouter found no tables during its init, so its interceptor service is looked up again
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (Exception e) {
            Log.e(TAG, "route tables not registered", e);
        }
    }

    /** Goes to the postcard's route; a lost route is logged and told to the callback. */
    public static void navigate(Context context, Postcard postcard, final NavCallback callBack) {
        postcard.navigation(context, new NavCallback() {
            @Override
            public void onLost(Postcard postcard) {
                Log.w(TAG, "no route for " + postcard.getPath());
                if (callBack != null) {
                    callBack.onLost(postcard);
                }
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                if (callBack != null) {
                    callBack.onInterrupt(postcard);
                }
            }

            @Override
            public void onArrival(Postcard postcard) {
                if (callBack != null) {
                    callBack.onArrival(postcard);
                }
            }
        });
    }

    private static void navigateTelling(Context context, Postcard postcard, final PRouterCallBack callBack) {
        navigate(context, postcard, callBack == null ? null : new NavCallback() {
            @Override
            public void onLost(Postcard postcard) {
                callBack.onFailed(PRouterCallBack.TYPE.LOST, postcard.getPath());
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                callBack.onFailed(PRouterCallBack.TYPE.INTERRUPT, postcard.getPath());
            }

            @Override
            public void onArrival(Postcard postcard) {
                callBack.onSuccess();
            }
        });
    }

    public static void navigate(Context context, Postcard postcard) {
        navigate(context, postcard, null);
    }

    public static void navigate(Context context, String path) {
        navigate(context, ARouter.getInstance().build(path), null);
    }

    public static void navigation(Context context, Postcard postcard, PRouterCallBack callBack) {
        navigateTelling(context, postcard, callBack);
    }

    public static void navigateWithCallback(Context context, Postcard postcard, PRouterCallBack callBack) {
        navigateTelling(context, postcard, callBack);
    }

    public static void navigatePath(Context context, String path) {
        navigate(context, path);
    }

    public static void route(Context context, String path) {
        navigate(context, path);
    }

    public static void open(Context context, String path) {
        navigate(context, path);
    }

    public static void openPath(Context context, String path) {
        navigate(context, path);
    }

    public static void openUrl(Context context, String path) {
        navigate(context, path);
    }

    /** The provider (an IProvider route) at a path, or null when none is routed there. */
    public static Object getProvider(String path) {
        return ARouter.getInstance().build(path).navigation();
    }

    public static Object getService(String path) {
        return getProvider(path);
    }
}
