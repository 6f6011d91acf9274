package testutil;

import android.Manifest;

import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.pince.frame.mvvm.architecture.ReposityManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.BackendServer;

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
        ReposityManager.getInstance().setBaseUrl(server.url());
        UserInfoManager.INSTANCE.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        return server;
    }

    /** Waits until the app has asked the router for the path. */
    public static void waitForRoute(String path, long timeoutMillis) {
        Robo.waitFor(() -> ShadowLog.getLogsForTag("PRouter").stream()
                .anyMatch(item -> item.msg.endsWith(" " + path)), timeoutMillis);
    }
}
