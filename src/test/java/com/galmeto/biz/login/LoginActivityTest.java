/*
 * Drives the login page under Robolectric against a local backend that AppA.start creates before
 * each test and tearDown stops after it. Each test builds LoginActivity, which opens the agreement
 * dialog by itself, answers that dialog, then clicks a login entry. It then checks one outcome:
 * the page finishing and MainActivity starting, a CommonTipDialog, a toast, a route, or that
 * UserInfoManager holds no login model. The line-1 number of the shadow TelephonyManager decides
 * which one-tap phone path is taken, so tests that need a number set it before opening the page.
 */
package com.galmeto.biz.login;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.helper.UserInfoManager;
import com.talbevia.live.R;
import com.talbevia.live.activity.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppAUserApi;
import server.BackendServer;
import server.Users;
import testutil.AppA;
import testutil.AppAHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login page. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Replaced in every setUp, so users, version data and statistics set by one test never reach
     * the next.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppA.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void simNumber(String number) {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number(number);
    }

    /** Opens the login page and accepts the agreement it asks for. */
    private static LoginActivity openAccepted() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The agreement dialog appears by itself when the page opens; this waits up to 2000 ms for
        // it, because login buttons are blocked until it is accepted (see
        // refusedAgreementBlocksLoginUntilAccepted).
        ProtocolDialog protocol = AppAHome.waitForDialog(activity, ProtocolDialog.class, 2000);
        protocol.getView().findViewById(R.id.btnAgree).performClick();
        return activity;
    }

    private static String tipText(LoginActivity activity) {
        // Allows up to 10 s because the tip can follow a round trip to the backend.
        CommonTipDialog tip = AppAHome.waitForDialog(activity, CommonTipDialog.class, 10000);
        return ((TextView) tip.getView().findViewById(R.id.tvTipContent)).getText().toString();
    }

    @Test
    public void oneTapLoginGoesToMain() {
        // The account is registered with the same number that simNumber then reports, and the
        // returned uid and token are what the app must store after login.
        Users.User user = server.users.loginByPhone("13800000002");
        simNumber("13800000002");
        LoginActivity activity = openAccepted();

        activity.findViewById(R.id.btnPhone).performClick();

        AppA.waitForStart(MainActivity.class, 10000);
        assertTrue(activity.isFinishing());
        assertEquals(user.uid, UserInfoManager.INSTANCE.getLoginModel().getUid());
        assertEquals(user.token, UserInfoManager.INSTANCE.getLoginModel().getToken());
        // The login flow also records "sy" as the last referer, and the test checks it exactly.
        assertEquals("sy", UserInfoManager.INSTANCE.getLast_referer());
    }

    @Test
    public void refusedAgreementBlocksLoginUntilAccepted() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Refusing the agreement does not close the page; it shows a tip whose text is checked
        // next.
        AppAHome.waitForDialog(activity, ProtocolDialog.class, 2000).getView().findViewById(R.id.btnRefuse).performClick();
        assertEquals("若不同意协议则无法继续登录哦", tipText(activity));

        // A login entry clicked while the agreement is still refused shows the agreement dialog
        // again instead of logging in, and the flag stays false until btnAgree is pressed.
        activity.findViewById(R.id.loginByQQ).performClick();
        ProtocolDialog again = AppAHome.waitForDialog(activity, ProtocolDialog.class, 2000);
        assertFalse(activity.isProtocolAccepted());
        again.getView().findViewById(R.id.btnAgree).performClick();

        assertTrue(activity.isProtocolAccepted());
        // Once the agreement is accepted, the QQ login runs and ends in the toast for a missing QQ
        // client, so no login model is stored.
        AppAHome.waitForToast("登录失败\n您还未安装QQ客户端", 5000);
        assertNull(UserInfoManager.INSTANCE.getLoginModel());
    }

    @Test
    public void numberWithoutAccountIsRefusedWithBindTip() {
        // This number has no account on the backend.
        simNumber("13900000000");
        LoginActivity activity = openAccepted();

        activity.findViewById(R.id.btnPhone).performClick();

        assertEquals("请先绑定已有账号，再使用手机号一键登录，平台暂不支持手机号注册", tipText(activity));
        CommonTipDialog tip = AppAHome.shown(activity, CommonTipDialog.class);
        // The tip offers only one button, because the cancel button is GONE.
        assertEquals(View.GONE, tip.getView().findViewById(R.id.btnTipCancel).getVisibility());
        // No activity was started, so the user stays on the login page.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(UserInfoManager.INSTANCE.getLoginModel());
    }

    @Test
    public void deviceWithoutNumberFallsBackToPhoneNumberPage() {
        // No number is set here, so the one-tap path shows a toast and routes to the phone-number
        // page.
        LoginActivity activity = openAccepted();

        activity.findViewById(R.id.btnPhone).performClick();

        AppAHome.waitForToast("未检测到手机号", 5000);
        AppA.waitForRoute("/login/loginbyphone", 5000);
        assertNull(UserInfoManager.INSTANCE.getLoginModel());
    }

    @Test
    public void backLeavesTheApp() {
        LoginActivity activity = openAccepted();
        // Back on the login page finishes the activity instead of navigating within the app.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newerVersionIsOffered() {
        // The backend advertises version code 2, named "1.1", with an apk URL on the local server;
        // opening the page then shows an update dialog titled with that name.
        server.aUser.version = AppAUserApi.version(2, "1.1", "修复问题", server.url() + "/app.apk");
        LoginActivity activity = openAccepted();
        CommonTipDialog update = AppAHome.waitForDialog(activity, CommonTipDialog.class, 10000);
        assertEquals("发现新版本 1.1", ((TextView) update.getView().findViewById(R.id.tvTipTitle)).getText().toString());
    }
}
