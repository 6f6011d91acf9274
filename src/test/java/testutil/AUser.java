package testutil;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeto.moudule.user.MeFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Users;

import static org.robolectric.Shadows.shadowOf;

/**
 * Program A's user screens in tests: a signed-in user, the "me" page in a plain host activity,
 * the screens its routes open, and the toasts shown.
 */
public final class AUser {
    private AUser() {
    }

    /** Signs the phone's user in under a name, as a login leaves them (after {@link AppA#start}). */
    public static Users.User signIn(BackendServer server, String phone, String nickname) {
        Users.User user = AppAHome.signIn(server, phone);
        user.nickname = nickname;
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
        return (T) Robo.launch(AppA.waitForStart(expected, 10000));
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
