package launch;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.calrovel.live.activity.StartActivity;
import com.calrovel.live.application.App;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.biz.login.LoginActivity;
import com.galmeto.biz.login.ProtocolDialog;
import com.talbevia.live.R;
import com.talbevia.live.activity.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BackendServer;
import testutil.AppA;
import testutil.AppAHome;
import testutil.AppB;
import testutil.Robo;

import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a program under Robolectric against the backend stand-in on 127.0.0.1 and prints each
 * screen it reaches. Not a test (surefire's default run skips it): run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private static final long STEP_MILLIS = 8000;

    /**
     * Program A: SplashActivity with MainApplication, on a device whose SIM number has an account;
     * a few anchors are live. On the login page the user accepts the agreement and logs in with
     * the number (one-tap), which leads to the main screen and its home page.
     */
    @Test
    public void a() {
        BackendServer server = BackendServer.start();
        try {
            EnvironmentConfig.HOST_CONFIG = server.url() + "/config/host";
            EnvironmentConfig.HOST_CONFIG_PAGE = server.url() + "/config/page";
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
            AppA.device();
            server.users.loginByPhone("13800000000");
            shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                    .setLine1Number("13800000000");
            for (int i = 1; i <= 6; i++) {
                server.aHome.openRoom(server.users.loginByPhone("1370000000" + i), "直播间 " + i).online.set(10 * i);
            }
            follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), Launch::userOfA);
        } finally {
            server.stop();
        }
    }

    /**
     * Program B: StartActivity with its application App. With -Dphone=NUMBER that phone's user is
     * logged in on the stand-in and saved first, so the start logs it in again.
     */
    @Test
    @Config(application = App.class)
    public void b() {
        BackendServer server = AppB.start();
        try {
            String phone = System.getProperty("phone", "");
            if (!phone.isEmpty()) {
                AppB.saveUser(server, phone);
            }
            follow(Robolectric.buildActivity(StartActivity.class).setup().get(), activity -> {
            });
        } finally {
            server.stop();
        }
    }

    /** What the user does on a screen of Program A before the next one comes. */
    private static void userOfA(Activity activity) {
        if (activity instanceof LoginActivity) {
            ProtocolDialog protocol = AppAHome.waitForDialog((LoginActivity) activity, ProtocolDialog.class, STEP_MILLIS);
            protocol.getView().findViewById(R.id.btnAgree).performClick();
            activity.findViewById(R.id.btnPhone).performClick();
        }
    }

    /** Prints the screen, then each screen the app goes on to, until none follows. */
    static void follow(Activity activity, Consumer<Activity> user) {
        while (true) {
            System.out.println("=== screen ===");
            System.out.println(Robo.describe(activity));
            user.accept(activity);
            Intent next;
            try {
                next = Robo.nextStarted(STEP_MILLIS);
            } catch (AssertionError e) {
                System.out.println(Robo.describe(activity));
                return;
            }
            activity = Robo.launch(next);
        }
    }
}
