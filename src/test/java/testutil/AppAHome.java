package testutil;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.galmeto.base.bean.LoginModel;
import com.galmeto.base.helper.UserInfoManager;
import com.talbevia.live.R;

import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Users;

/**
 * Helpers for Program A's login, main screen and home: a signed-in user, shown dialogs, toasts.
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
}
