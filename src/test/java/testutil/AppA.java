package testutil;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.pince.frame.mvvm.architecture.ReposityManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Program A against a fresh backend stand-in: its host-config setting points at the stand-in, the
 * start-up permissions are granted and no user is signed in.
 */
public final class AppA {
    private AppA() {
    }

    public static BackendServer start() {
        BackendServer server = BackendServer.start();
        EnvironmentConfig.HOST_CONFIG = server.url() + "/config/host";
        EnvironmentConfig.HOST_CONFIG_PAGE = server.url() + "/config/page";
        ReposityManager.getInstance().setBaseUrl(server.url());
        EnvironmentConfig.HOST_URL = server.url();
        EnvironmentConfig.STATIC = server.url();
        UserInfoManager.INSTANCE.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        device();
        return server;
    }

    /**
     * What a device has and Robolectric leaves out: the app's native library folder (Fresco's
     * loader looks there at its start).
     */
    public static void device() {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        if (info.nativeLibraryDir == null) {
            info.nativeLibraryDir = RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath();
        }
    }

    /** Waits for the next activity the app starts and checks that it is the given one. */
    public static Intent waitForStart(Class<?> activity, long timeoutMillis) {
        Intent intent = Robo.nextStarted(timeoutMillis);
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits until the app has asked the router for a path that has no route. */
    public static void waitForRoute(String path, long timeoutMillis) {
        Robo.waitFor(() -> ShadowLog.getLogsForTag("PRouter").stream()
                .anyMatch(item -> item.msg.endsWith(" " + path)), timeoutMillis);
    }
}
