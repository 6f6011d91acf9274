package testutil;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeto.base.bean.LoginModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.moudule.user.MeFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Users;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Program A's user screens in tests: a signed-in user, the "me" page in a plain host activity,
 * the screens its routes open, and the toasts shown.
 */
public final class AUser {
    private AUser() {
    }

    /** Signs the phone's user in, as the start and a login leave them (hosts from the host config). */
    public static Users.User signIn(BackendServer server, String phone, String nickname) {
        EnvironmentConfig.HOST_URL = server.url();
        EnvironmentConfig.STATIC = server.url();
        // where Android keeps the app's native libraries (Fresco's loader asks for it)
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                RuntimeEnvironment.getApplication().getDir("lib", 0).getPath();
        Users.User user = server.users.loginByPhone(phone);
        user.nickname = nickname;
        LoginModel login = new LoginModel();
        login.setUid(user.uid);
        login.setToken(user.token);
        UserInfoManager.INSTANCE.updateLoginModel(login);
        return user;
    }

    /** The "me" page shown in a host activity, once it shows the user's name from the server. */
    public static MeFragment hostMe(String nickname) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MeFragment me = new MeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        TextView name = me.getView().findViewById(com.galmeto.moudule.user.R.id.tvUserName);
        Robo.waitFor(() -> nickname.equals(name.getText().toString()), 10000);
        return me;
    }

    /** Waits for the next started activity, checks its class, and shows it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Class<T> expected) {
        Intent intent = Robo.nextStarted(10000);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return (T) Robo.launch(intent);
    }

    /** Whether a toast with the text was shown, plain or with the app's own view. */
    public static boolean toasted(String text) {
        if (ShadowToast.showedToast(text)) {
            return true;
        }
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null && text.equals(text(toast.getView()))) {
                return true;
            }
        }
        return false;
    }

    public static void waitForToast(String text) {
        Robo.waitFor(() -> toasted(text), 10000);
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = text(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
