package com.calrovel.live.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.db.CacheDataManager;
import com.tencent.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import testutil.AppB;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job B1: Program B's start, phone login and token login of the saved user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class StartActivityTest {
    private static final String PHONE = "13800000001";
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppB.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitForGuide(Activity start) {
        Robo.waitFor(() -> start.findViewById(R.id.btnPhone2).getVisibility() == View.VISIBLE, 10000);
    }

    /** Types into the login screen and taps; returns the screen. */
    private static Activity type(Activity login, String phone, String code, int button) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        login.findViewById(button).performClick();
        return login;
    }

    private void waitForToast(String text) {
        Robo.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void phoneLoginIsSavedAndLogsInAgainOnNextStart() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitForGuide(start);
        start.findViewById(R.id.btnPhone2).performClick();
        Activity login = Robo.launch(Robo.nextStarted(5000));
        type(login, PHONE, "", R.id.btn_get_code);
        Robo.waitFor(() -> server.b.smsCodes.containsKey(PHONE), 10000);
        type(login, PHONE, server.b.smsCodes.get(PHONE), R.id.btn_login);
        assertEquals(TabMenuActivity.class.getName(), Robo.nextStarted(10000).getComponent().getClassName());
        String uid = CacheDataManager.getInstance().loadUser().uid;
        assertEquals(PHONE, server.users.get(Integer.parseInt(uid)).phone);
        assertEquals(uid, TIMManager.getInstance().getLoginUser());

        App.setUser(null);
        TIMManager.getInstance().logout();
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(TabMenuActivity.class.getName(), Robo.nextStarted(10000).getComponent().getClassName());
        assertEquals(uid, App.userInfo.uid);
        assertEquals(uid, TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void emptyOrWrongPhoneOrCodeIsRefused() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, "", "1234", R.id.btn_login);
        assertEquals(login.getString(R.string.b_login_phone_empty), ShadowToast.getTextOfLatestToast());
        type(login, PHONE, "", R.id.btn_login);
        assertEquals(login.getString(R.string.b_login_code_empty), ShadowToast.getTextOfLatestToast());
        type(login, "12345", "", R.id.btn_get_code);
        waitForToast("手机号码格式不正确");

        type(login, PHONE, "", R.id.btn_get_code);
        Robo.waitFor(() -> server.b.smsCodes.containsKey(PHONE), 10000);
        String wrong = server.b.smsCodes.get(PHONE).equals("0000") ? "0001" : "0000";
        type(login, PHONE, wrong, R.id.btn_login);
        waitForToast("验证码错误");
        assertNull(CacheDataManager.getInstance().loadUser());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void refusedTokenClearsTheSessionAndShowsTheLogin() {
        AppB.saveUser(server, PHONE);
        server.users.loginByPhone(PHONE); // logged in on another device: the saved token is old
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitForGuide(start);
        assertNull(CacheDataManager.getInstance().loadUser());
        assertNull(App.user);
        assertEquals("", TIMManager.getInstance().getLoginUser());
        assertTrue(start.findViewById(R.id.btnWeChat).getVisibility() == View.VISIBLE);
    }
}
