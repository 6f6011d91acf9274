/*
 * Robolectric tests of the settings screen and its about page. setUp starts the backend, signs a
 * user in and opens settings from the me page, so each test begins on that screen, and tearDown
 * stops the server. The tests cover logging out, the cache size label and clearing the cache, the
 * agreement and privacy links, and the version check that offers a download.
 */
package com.galmeto.moudule.user.setting;

import android.content.Intent;
import android.widget.TextView;

import com.calrovel.live.model.WebTransportModel;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.biz.login.LoginActivity;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.moudule.user.MeFragment;
import com.galmeto.moudule.user.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import server.AppAUserApi;
import server.BackendServer;
import server.Users;
import testutil.AUser;
import testutil.AppA;
import testutil.AppAHome;
import testutil.Robo;
import testutil.Web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Settings and about. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private BackendServer server;
    private Users.User me;
    private SettingActivity settings;

    @Before
    public void setUp() {
        server = AppA.start();
        me = AUser.signIn(server, "13800000002", "设置用户");
        MeFragment fragment = AUser.hostMe("设置用户");
        fragment.getView().findViewById(R.id.clSetting).performClick();
        settings = AUser.open(SettingActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void logoutForgetsTheUserAndAsksForLogin() {
        // The phone row shows the signed-in user's phone number.
        assertEquals(me.phone, ((TextView) settings.findViewById(R.id.phoneBindStatus)).getText().toString());
        settings.findViewById(R.id.llLoginOut).performClick();
        AppA.waitForStart(LoginActivity.class, 5000);
        // Logging out clears the stored login and starts the login screen, and the settings screen
        // is then finishing.
        assertNull(UserInfoManager.INSTANCE.getLoginModel());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws IOException {
        // The 3 KB file (3 * 1024 bytes) is written after settings has already opened. The screen
        // is therefore launched again with the same intent, so it reads the cache size anew.
        File cached = new File(settings.getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024]);
        }
        SettingActivity again = (SettingActivity) Robo.launch(settings.getIntent());
        TextView size = again.findViewById(R.id.tvCacheSize);
        // 3072 bytes are shown as 3KB.
        assertEquals("3KB", size.getText().toString());
        again.findViewById(R.id.flClearData).performClick();
        // The label reads 0KB directly after the click, without waiting, and the file itself is
        // gone.
        assertEquals("0KB", size.getText().toString());
        assertFalse(cached.exists());
    }

    @Test
    public void aboutOpensTheAgreementAndThePrivacyPages() {
        settings.findViewById(R.id.fmAboutMe).performClick();
        SettingAboutMe about = AUser.open(SettingAboutMe.class);
        about.findViewById(R.id.flRegisterInfor).performClick();
        // Each item starts a web screen that carries a WebTransportModel under the msgBanner
        // extra. Fetching its url from the backend and finding the page title (user agreement
        // here, privacy policy below) checks that the link leads to the right page.
        assertTrue(Web.fetch(((WebTransportModel) Robo.nextStarted(5000).getSerializableExtra("msgBanner")).url).contains("用户协议"));
        about.findViewById(R.id.flUserPrivacyInfor).performClick();
        assertTrue(Web.fetch(((WebTransportModel) Robo.nextStarted(5000).getSerializableExtra("msgBanner")).url).contains("隐私政策"));
    }

    @Test
    public void aboutChecksForANewerVersion() {
        settings.findViewById(R.id.fmAboutMe).performClick();
        SettingAboutMe about = AUser.open(SettingAboutMe.class);
        assertEquals("Ver1.0", ((TextView) about.findViewById(R.id.tvVersionNum)).getText().toString());

        about.findViewById(R.id.flCheckVersion).performClick();
        // With the backend's default version, the check reports that the app is already up to
        // date.
        AUser.waitForToast("已是最新版本");

        // Publishing version 2 with an apk URL makes the next check show an update dialog instead
        // of the toast.
        server.aUser.version = AppAUserApi.version(2, "2.0", "修复问题", server.url() + "/app-2.0.apk");
        about.findViewById(R.id.flCheckVersion).performClick();
        CommonTipDialog dialog = AppAHome.waitForDialog(about, CommonTipDialog.class, 10000);
        dialog.getView().findViewById(R.id.btnTipConfirm).performClick();
        Intent download = Robo.nextStarted(1000);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // Confirming the dialog starts an ACTION_VIEW intent whose data is exactly the published
        // apk URL.
        assertEquals(server.url() + "/app-2.0.apk", download.getDataString());
    }
}
