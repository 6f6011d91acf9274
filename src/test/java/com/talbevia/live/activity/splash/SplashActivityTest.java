/*
 * Starts SplashActivity against a fresh local backend server and checks where it goes next. With
 * no saved user, or a saved user the server does not know, it goes to login; with a known saved
 * user it goes to the main screen; with a boot image it shows a countdown, and tapping the image
 * opens a web page before the app moves on. setUp's AppA.start clears any saved login. Each test
 * then sets the server or the saved login, builds the activity, and waits for the next started
 * activity's class.
 */
package com.talbevia.live.activity.splash;

import android.content.Intent;
import android.view.View;

import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.model.WebTransportModel;
import com.galmeto.base.bean.LoginModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.biz.login.LoginActivity;
import com.talbevia.live.R;
import com.talbevia.live.activity.main.MainActivity;
import com.talbevia.live.widght.CountDownView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppAApi;
import server.BackendServer;
import server.Users;
import testutil.AppA;
import testutil.Robo;

import static org.junit.Assert.assertEquals;

/** The start of Program A. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        // Points the host settings at the server, grants the start-up permissions and clears the
        // saved login.
        server = AppA.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void withoutSavedUserGoesToLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppA.waitForStart(LoginActivity.class, 10000);
    }

    @Test
    public void savedUserIsLoggedInAgainAndGoesToMain() {
        Users.User user = server.users.loginByPhone("13800000001");
        // Only the uid is saved, with no token, so the token checked after start can only come
        // from a new login on the server.
        LoginModel saved = new LoginModel();
        saved.setUid(user.uid);
        UserInfoManager.INSTANCE.updateLoginModel(saved);

        Robolectric.buildActivity(SplashActivity.class).setup();

        AppA.waitForStart(MainActivity.class, 10000);
        // The saved token now equals the server's token for this user, so the splash logged the
        // user in again before opening the main screen.
        assertEquals(user.token, UserInfoManager.INSTANCE.getLoginModel().getToken());
    }

    @Test
    public void unknownSavedUserGoesToLogin() {
        LoginModel saved = new LoginModel();
        // Uid 999 has no account on the server, so the splash ends at login.
        saved.setUid(999);
        UserInfoManager.INSTANCE.updateLoginModel(saved);

        Robolectric.buildActivity(SplashActivity.class).setup();

        AppA.waitForStart(LoginActivity.class, 10000);
    }

    @Test
    public void bootImageShowsWithCountdownAndOpensItsPage() {
        server.a.bootImg = AppAApi.bootImg(server.url() + "/boot.png", server.url() + "/activity", "活动");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        CountDownView countDown = activity.findViewById(R.id.cdvTime);

        Robo.waitFor(() -> countDown.isCounting(), 10000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivCover).getVisibility());
        // The countdown text starts at 3 seconds.
        assertEquals("跳过 3s", countDown.getText().toString());

        activity.findViewById(R.id.ivCover).performClick();
        // Allows only one second for the web page to start after the tap.
        Intent web = Robo.nextStarted(1000);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebTransportModel model = (WebTransportModel) web.getSerializableExtra("msgBanner");
        assertEquals(server.url() + "/activity", model.url);

        // After the web page opens, the splash still goes on to login.
        AppA.waitForStart(LoginActivity.class, 10000);
    }

    @Test
    public void bootImageWithoutLinkStillGoesOn() {
        // A null link must not stop the start-up flow.
        server.a.bootImg = AppAApi.bootImg(server.url() + "/boot.png", null, "活动");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        AppA.waitForStart(LoginActivity.class, 10000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivCover).getVisibility());
    }

    /** The host config fails: the app takes the address that the public page gives and goes on with it. */
    @Test
    public void failingHostConfigStillGoesOn() {
        // A path the server does not serve, so the first config request fails.
        EnvironmentConfig.HOST_CONFIG = server.url() + "/config/missing";
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Allows 20 seconds, twice the other tests' wait, for the fallback through the page.
        AppA.waitForStart(LoginActivity.class, 20000);
        assertEquals(server.url() + "/config/host", EnvironmentConfig.HOST_CONFIG);
    }
}
