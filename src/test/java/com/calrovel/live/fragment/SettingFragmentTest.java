/*
 * Robolectric tests for the settings screens. Each runs against a fresh BackendServer with a user
 * signed in through BMe.signIn, and that user's BMeApi.Me record is kept in mine. Screens are
 * opened by fragment name with BMe.host, and follow-up screens are picked up with BMe.next. The
 * tests check both the UI and server state: feedback entries, password, blacklist, bound phone and
 * SMS codes. typeCode drives the SMS step by clearing the stored code, tapping send and copying
 * the code the server stored into the page. Robo.waitFor is used wherever a request must come back
 * before the check.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.StartActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.db.CacheDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.BMeApi;
import server.BackendServer;
import server.Users;
import testutil.AppB;
import testutil.BMe;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Settings, feedback, password, phone binding, blacklist and logout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SettingFragmentTest {
    private BackendServer server;
    private Users.User me;
    /**
     * Server-side record of the signed-in user; tests set and read its password and compare it
     * with what the pages do.
     */
    private BMeApi.Me mine;

    @Before
    public void setUp() {
        server = AppB.start();
        me = BMe.signIn(server, "13800000051");
        mine = server.bMe.me(me.uid);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void feedbackIsSentFromTheSettingsAndLogoutSignsOut() {
        FragmentActivity settings = BMe.host(FragmentMgrActivity.class, "SettingFragment");
        settings.findViewById(R.id.Feedback).performClick();
        FragmentActivity feedback = (FragmentActivity) BMe.next();
        ((EditText) feedback.findViewById(R.id.editText)).setText("qq 123");
        ((EditText) feedback.findViewById(R.id.editSign)).setText("礼物太少");
        // The menu button submits the feedback, and the page finishing is the sign that the server
        // accepted it.
        feedback.findViewById(R.id.menu).performClick();
        Robo.waitFor(() -> feedback.isFinishing(), 10000);
        // The server stores the text of editSign as the content, not the contact line typed into
        // editText.
        assertEquals("礼物太少", server.bMe.feedback.get(0).get("content"));

        // Logout must start StartActivity, clear App.user and the cached user, and finish the
        // settings page.
        settings.findViewById(R.id.LogOut).performClick();
        Intent start = Robo.nextStarted(5000);
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        assertNull(App.user);
        assertNull(CacheDataManager.getInstance().loadUser());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void contactUsOpensItsPage() {
        BMe.host(FragmentMgrActivity.class, "SettingFragment").findViewById(R.id.LinkAS).performClick();
        // Finds the web view inside the contact page's layou container and checks that the loaded
        // HTML contains the page heading.
        assertTrue(testutil.Web.load(testutil.Web.find(BMe.next().findViewById(R.id.layou))).contains("<h3>联系我们</h3>"));
    }

    @Test
    public void aWrongFormerPasswordIsRefused() {
        // Gives the server a password to check the former one against.
        mine.password = "secret123";
        FragmentActivity host = BMe.host(FragmentTransparentActivtiy.class, "ModifyPwdByFormerFragment");
        ((EditText) host.findViewById(R.id.et_uid)).setText(String.valueOf(me.uid));
        ((EditText) host.findViewById(R.id.et_old_password)).setText("wrong123");
        ((EditText) host.findViewById(R.id.et_new_password)).setText("short");
        // "short" has 5 characters, under the 8 required, so the tip is set at once without a
        // request; the assertion below does not wait.
        host.findViewById(R.id.btn_confirm_pwd).performClick();
        TextView tip = host.findViewById(R.id.text_new_pwd_tip);
        assertEquals("新密码长度最少为8位", tip.getText().toString());

        ((EditText) host.findViewById(R.id.et_new_password)).setText("newpass123");
        host.findViewById(R.id.btn_confirm_pwd).performClick();
        // The length is now valid but the former password is wrong: the server refuses, the
        // password stays secret123 and the page stays open.
        Robo.waitFor(() -> "原密码错误".equals(tip.getText().toString()), 10000);
        assertEquals("secret123", mine.password);
        assertFalse(host.isFinishing());

        ((EditText) host.findViewById(R.id.et_old_password)).setText("secret123");
        // With the right former password the change goes through, the page finishes and the server
        // holds newpass123.
        host.findViewById(R.id.btn_confirm_pwd).performClick();
        Robo.waitFor(host::isFinishing, 10000);
        assertEquals("newpass123", mine.password);
    }

    @Test
    public void aBlacklistedUserCanBeRemoved() {
        Users.User noisy = server.users.loginByPhone("13800000052");
        noisy.nickname = "吵闹的人";
        // The blacklist is seeded directly on the server, so the page has exactly one user to
        // load.
        server.bChat.blacklist(me.uid).add(noisy.uid);
        FragmentActivity list = BMe.host(FragmentMgrActivity.class, "BlackListMgrFragmnet");
        Robo.waitFor(() -> AppB.shows(list.findViewById(R.id.recyclerview), "吵闹的人"), 10000);
        // With one blacklisted user, the first btnConfirm found in the tree is that row's remove
        // button.
        android.view.View row = list.findViewById(R.id.btnConfirm);
        row.performClick();
        // Removal must empty the server's blacklist and also drop the row from the list.
        Robo.waitFor(() -> server.bChat.blacklist(me.uid).isEmpty() && !AppB.shows(list.findViewById(R.id.recyclerview), "吵闹的人"), 10000);
    }

    /** Types the SMS code sent to the phone shown on the page. */
    private void typeCode(FragmentActivity page, String phone) {
        // Removing the old code first means containsKey turns true only after this tap's request
        // is answered, not from a code left by an earlier send.
        server.b.smsCodes.remove(phone);
        page.findViewById(R.id.btn_get_code).performClick();
        Robo.waitFor(() -> server.b.smsCodes.containsKey(phone), 10000);
        ((EditText) page.findViewById(R.id.et_code)).setText(server.b.smsCodes.get(phone));
    }

    @Test
    public void thePasswordIsResetWithAnSmsCode() {
        FragmentActivity settings = BMe.host(FragmentMgrActivity.class, "SettingFragment");
        settings.findViewById(R.id.changePwd).performClick();
        FragmentActivity reset = (FragmentActivity) BMe.next();
        ((EditText) reset.findViewById(R.id.et_phone)).setText(me.phone);
        ((EditText) reset.findViewById(R.id.et_code)).setText("99999");
        ((EditText) reset.findViewById(R.id.et_password)).setText("newpass123");
        // "99999" is not a code the server issued, so the reset is refused with a toast.
        reset.findViewById(R.id.btn_submit).performClick();
        Robo.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Still null because setUp never sets a password.
        assertNull(mine.password);

        // With the code the server really sent, the same submit succeeds and the page finishes.
        typeCode(reset, me.phone);
        reset.findViewById(R.id.btn_submit).performClick();
        Robo.waitFor(reset::isFinishing, 10000);
        assertEquals("newpass123", mine.password);
    }

    @Test
    public void theBoundPhoneIsChangedAndShowsInTheSettings() {
        // A number already held by another server user, used below to test the refusal.
        String taken = server.users.loginByPhone("13800000053").phone;
        FragmentActivity settings = BMe.host(FragmentMgrActivity.class, "SettingFragment");
        settings.findViewById(R.id.bindPhone).performClick();
        FragmentActivity bind = (FragmentActivity) BMe.next();
        TextView current = bind.findViewById(R.id.tv_current);
        // The bind page shows the number currently bound, 13800000051.
        assertEquals(bind.getString(R.string.b_bind_current, "13800000051"), current.getText().toString());
        // Submitting with the current phone's code before any new number is typed leaves the
        // account unbound: the page shows b_bind_none and the server's phone becomes the empty
        // string.
        typeCode(bind, "13800000051");
        bind.findViewById(R.id.btn_submit).performClick();
        Robo.waitFor(() -> bind.getString(R.string.b_bind_none).equals(current.getText().toString()), 10000);
        assertEquals("", me.phone);

        ((EditText) bind.findViewById(R.id.et_phone)).setText(taken);
        typeCode(bind, taken);
        bind.findViewById(R.id.btn_submit).performClick();
        Robo.waitFor(() -> ShadowToast.showedToast("该手机号已被绑定"), 10000); // the code-sent toast may come after it
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13800000054");
        // A free number binds: the page finishes and the server's phone lookup maps 13800000054 to
        // this user.
        typeCode(bind, "13800000054");
        bind.findViewById(R.id.btn_submit).performClick();
        Robo.waitFor(bind::isFinishing, 10000);
        assertEquals("13800000054", me.phone);
        assertEquals(me, server.users.findByPhone("13800000054"));

        // Reopening the bind page from settings must show the new number as the current one.
        settings.findViewById(R.id.bindPhone).performClick();
        TextView shown = BMe.next().findViewById(R.id.tv_current);
        assertEquals(bind.getString(R.string.b_bind_current, "13800000054"), shown.getText().toString());
    }
}
