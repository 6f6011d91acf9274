package testutil;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.model.UserInfoDBModel;
import com.calrovel.live.model.LoginModel;
import com.calrovel.live.view.LoadingDialog;

import org.robolectric.RuntimeEnvironment;

import server.BackendServer;
import server.Users;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Program B (run with {@code @Config(application = App.class)}) against a fresh backend stand-in:
 * AppConfig's base URL, the host-config host, the pay/web host and the image host point at the stand-in, the start-up permissions are
 * granted and no user is signed in.
 */
public final class AppB {
    private AppB() {
    }

    public static BackendServer start() {
        BackendServer server = BackendServer.start();
        new AppConfig(server.url());
        AppConfig.qyHost = server.url();
        AppConfig.wtHost = server.url();
        AppConfig.imageHost = server.url();
        App.setUser(new UserInfoDBModel());
        forgetSpinner();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        return server;
    }

    /** A spinner an earlier test left showing belongs to that test's windows: the screens forget it. */
    private static void forgetSpinner() {
        try {
            Field dialog = LoadingDialog.class.getDeclaredField("dialog");
            dialog.setAccessible(true);
            dialog.set(LoadingDialog.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs the phone's user in on the stand-in and stores it as the app's saved user. */
    public static Users.User saveUser(BackendServer server, String phone) {
        Users.User user = server.users.loginByPhone(phone);
        String json = BackendServer.GSON.toJson(server.b.login(user));
        new UserInfoDBModel().SaveUserInfo(BackendServer.GSON.fromJson(json, LoginModel.class));
        return user;
    }

    /**
     * Counts the stand-in's answers on that path. When a screen asks more than once as it opens, a
     * late answer would overwrite a change that the test made in between.
     */
    @SuppressWarnings("unchecked")
    public static java.util.concurrent.atomic.AtomicInteger answered(BackendServer server, String path) {
        try {
            Field routes = BackendServer.class.getDeclaredField("routes");
            routes.setAccessible(true);
            BackendServer.Handler handler = ((java.util.Map<String, BackendServer.Handler>) routes.get(server)).get(path);
            java.util.concurrent.atomic.AtomicInteger answered = new java.util.concurrent.atomic.AtomicInteger();
            server.route(path, r -> {
                try {
                    return handler.handle(r);
                } finally {
                    answered.incrementAndGet();
                }
            });
            return answered;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until that many answers have come and a moment more to deliver them. */
    public static void delivered(java.util.concurrent.atomic.AtomicInteger answered, int count) {
        Robo.waitFor(() -> answered.get() >= count, 10000);
        long delivered = System.currentTimeMillis() + 300;
        Robo.waitFor(() -> System.currentTimeMillis() > delivered, 1000);
    }

    /** Whether a shown TextView under the view has the text. */
    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
