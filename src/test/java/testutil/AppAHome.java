package testutil;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galmeto.base.bean.LoginModel;
import com.galmeto.base.helper.UserInfoManager;
import com.talbevia.live.R;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import server.BackendServer;
import server.Users;

/**
 * Helpers for Program A's login, main screen and home: a signed-in user, shown dialogs, toasts,
 * and a stand-in destination for a route that another part of the app provides.
 */
public final class AppAHome {
    private AppAHome() {
    }

    /** A user of the backend, signed in as a login would leave it. */
    public static Users.User signIn(BackendServer server, String phone) {
        Users.User user = server.users.loginByPhone(phone);
        LoginModel login = new LoginModel();
        login.setUid(user.uid);
        login.setToken(user.token);
        login.setSig("sig-" + user.uid);
        UserInfoManager.INSTANCE.updateLoginModel(login);
        return user;
    }

    /** The shown dialog fragment of the class, in the activity or any of its fragments, or null. */
    public static <T extends DialogFragment> T shown(FragmentActivity activity, Class<T> cls) {
        return find(activity.getSupportFragmentManager(), cls);
    }

    private static <T extends DialogFragment> T find(FragmentManager manager, Class<T> cls) {
        for (Fragment fragment : manager.getFragments()) {
            if (cls.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return cls.cast(fragment);
            }
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), cls) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Waits for a shown dialog fragment of the class. */
    public static <T extends DialogFragment> T waitForDialog(FragmentActivity activity, Class<T> cls, long timeoutMillis) {
        Robo.waitFor(() -> shown(activity, cls) != null, timeoutMillis);
        return shown(activity, cls);
    }

    /** The text of the latest toast (the app's toast view), or null. */
    public static String lastToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMsg)).getText().toString();
    }

    public static void waitForToast(String text, long timeoutMillis) {
        Robo.waitFor(() -> text.equals(lastToast()), timeoutMillis);
    }

    /**
     * Lets a route that no screen of this part provides start a plain activity, so that a test sees
     * the intent with its extras.
     */
    @SuppressWarnings("unchecked")
    public static void stubRoute(String path) {
        try {
            LogisticsCenter.completion(ARouter.getInstance().build(path));
        } catch (NoRouteFoundException e) {
            try {
                Field routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes");
                routes.setAccessible(true);
                String group = path.substring(1, path.indexOf('/', 1));
                ((Map<String, RouteMeta>) routes.get(null)).put(path,
                        RouteMeta.build(RouteType.ACTIVITY, Activity.class, path, group, null, -1, Integer.MIN_VALUE));
            } catch (ReflectiveOperationException reflection) {
                throw new AssertionError(reflection);
            }
        }
    }
}
