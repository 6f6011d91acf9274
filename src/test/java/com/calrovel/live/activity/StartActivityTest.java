/*
 * Exercises the start screen and the phone login, registration and agreement screens it leads to,
 * each test on a fresh local backend that tearDown stops. SMS codes are read from the server's
 * record of sent codes, so a login needs the get-code tap and a wait for that record before the
 * login tap. The tests check what is cached locally, which user the IM library is signed in as,
 * and which screen starts next. A saved user whose token is accepted goes straight to the tabs,
 * while a refused token clears the session.
 */
package com.calrovel.live.activity;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import testutil.BMe;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Program B's start, registration, the user agreement, phone login and token login of the saved user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class StartActivityTest {
    /**
     * The phone that every test signs in or registers with.
     */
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

    /**
     * The second phone button turning visible marks the start screen as showing its login choices,
     * so tests wait on it before tapping it or checking what was cleared.
     */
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
        // The code is known only once the server has recorded it, so the login tap must wait for
        // that record.
        Robo.waitFor(() -> server.b.smsCodes.containsKey(PHONE), 10000);
        type(login, PHONE, server.b.smsCodes.get(PHONE), R.id.btn_login);
        assertEquals(TabMenuActivity.class.getName(), Robo.nextStarted(10000).getComponent().getClassName());
        String uid = CacheDataManager.getInstance().loadUser().uid;
        assertEquals(PHONE, server.users.get(Integer.parseInt(uid)).phone);
        // Logging in also signs the IM library in as the same uid.
        assertEquals(uid, TIMManager.getInstance().getLoginUser());

        // Dropping the in-memory user and the IM session leaves only the cache, so the second
        // start has to sign in from the saved token alone.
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
        // These empty-field refusals come before any request, so their toasts are asserted at
        // once; the phone is checked before the code.
        type(login, "", "1234", R.id.btn_login);
        assertEquals(login.getString(R.string.b_login_phone_empty), ShadowToast.getTextOfLatestToast());
        type(login, PHONE, "", R.id.btn_login);
        assertEquals(login.getString(R.string.b_login_code_empty), ShadowToast.getTextOfLatestToast());
        // The five-digit phone is refused with a toast that is awaited, unlike the empty-field
        // toasts above.
        type(login, "12345", "", R.id.btn_get_code);
        waitForToast("手机号码格式不正确");

        type(login, PHONE, "", R.id.btn_get_code);
        waitForToast(login.getString(R.string.b_login_code_sent)); // else its toast may come after the login's
        // Picks a code that differs from the one sent: if the sent code is 0000 the test types
        // 0001, otherwise 0000.
        String wrong = server.b.smsCodes.get(PHONE).equals("0000") ? "0001" : "0000";
        type(login, PHONE, wrong, R.id.btn_login);
        waitForToast("验证码错误");
        // A refused code leaves no cached user and starts no screen.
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
        // An empty login user means the IM library was logged out as well.
        assertEquals("", TIMManager.getInstance().getLoginUser());
        // The login choices are offered again so the user can sign in anew.
        assertTrue(start.findViewById(R.id.btnWeChat).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theTokenLoginSignsInToImWithTheSigItReturns() {
        String uid = String.valueOf(AppB.saveUser(server, PHONE).uid);
        // With the cached sig blanked, a successful IM sign-in as this uid shows that the sig
        // returned by the token login was used.
        CacheDataManager.getInstance().update("sig", "", uid); // the saved sig has run out
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(TabMenuActivity.class.getName(), Robo.nextStarted(10000).getComponent().getClassName());
        assertEquals(uid, TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void aRegisteredPhoneLogsInToItsAccount() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Registration opens on top of the start screen, which stays alive and is used again once
        // the register screen finishes.
        start.findViewById(R.id.btnRegister).performClick();
        Activity register = BMe.next();
        ((EditText) register.findViewById(R.id.et_phone)).setText(PHONE);
        register.findViewById(R.id.btn_submit).performClick();
        // Submitting before any code is typed is refused before anything is sent.
        assertEquals(register.getString(R.string.b_login_code_empty), ShadowToast.getTextOfLatestToast());
        register.findViewById(R.id.btn_get_code).performClick();
        Robo.waitFor(() -> server.b.smsCodes.containsKey(PHONE), 10000);
        ((EditText) register.findViewById(R.id.et_code)).setText(server.b.smsCodes.get(PHONE));
        ((EditText) register.findViewById(R.id.et_password)).setText("short");
        register.findViewById(R.id.btn_submit).performClick();
        assertEquals(register.getString(R.string.b_password_short), ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.et_password)).setText("secret123");
        register.findViewById(R.id.btn_submit).performClick();
        // Registration ends by finishing its screen, after which the server holds an account under
        // this phone with the password given.
        Robo.waitFor(register::isFinishing, 10000);
        int uid = server.users.findByPhone(PHONE).uid;
        assertEquals("secret123", server.bMe.me(uid).password);

        // The registered phone then logs in by SMS code and must land in the same account, so the
        // uid is compared with the signed-in user's.
        waitForGuide(start);
        start.findViewById(R.id.btnPhone2).performClick();
        Activity login = Robo.launch(Robo.nextStarted(5000));
        type(login, PHONE, "", R.id.btn_get_code);
        Robo.waitFor(() -> server.b.smsCodes.containsKey(PHONE), 10000);
        type(login, PHONE, server.b.smsCodes.get(PHONE), R.id.btn_login);
        assertEquals(TabMenuActivity.class.getName(), Robo.nextStarted(10000).getComponent().getClassName());
        assertEquals(String.valueOf(uid), App.userInfo.uid);
    }

    @Test
    public void theAgreementLinkShowsTheUserAgreement() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        TextView link = start.findViewById(R.id.tvUserAgreement);
        Spanned text = (Spanned) link.getText();
        // The first clickable span in the agreement text is invoked directly on the link view,
        // which opens the agreement screen.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        Activity agreement = BMe.next();
        assertTrue(AppB.shows(agreement.getWindow().getDecorView(), agreement.getString(R.string.b_agreement_text)));
        agreement.findViewById(R.id.btn_back).performClick();
        assertTrue(agreement.isFinishing());
    }
}
