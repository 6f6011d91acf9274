package launch;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.calrovel.live.activity.StartActivity;
import com.calrovel.live.application.App;
import com.galmeto.base.env.EnvironmentConfig;
import com.talbevia.live.activity.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BackendServer;
import testutil.AppB;
import testutil.Robo;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a program under Robolectric against the backend stand-in on 127.0.0.1 and prints each
 * screen it reaches. Not a test (surefire's default run skips it): run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private static final long STEP_MILLIS = 8000;

    /** Program A: SplashActivity with MainApplication. */
    @Test
    public void a() {
        BackendServer server = BackendServer.start();
        try {
            EnvironmentConfig.HOST_CONFIG = server.url() + "/config/host";
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
            follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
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
            follow(Robolectric.buildActivity(StartActivity.class).setup().get());
        } finally {
            server.stop();
        }
    }

    /** Prints the screen, then each screen the app goes on to, until none follows. */
    static void follow(Activity activity) {
        while (true) {
            System.out.println("=== screen ===");
            System.out.println(Robo.describe(activity));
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
