/*
 * Robolectric tests of the activity that handles the exit-app link, opened with a view intent that
 * the manifest must resolve. setUp starts the backend, signs a user in and builds the main screen,
 * so each test can check whether the main screen survives. openExitLink asserts that the link
 * resolves and then builds the handler with it. The prompt's positive button logs the user back in
 * and keeps the main screen. Its negative button goes to login and finishes both activities, and a
 * link with an added query just closes the handler.
 */
package com.talbevia.live.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.galmeto.biz.login.LoginActivity;
import com.galmeto.TCConstants;
import com.talbevia.live.activity.main.MainActivity;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;
import server.Users;
import testutil.AppA;
import testutil.AppAHome;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The exit-app deep link, reached through the manifest's intent filter. */
@RunWith(RobolectricTestRunner.class)
public class SchemeHandlerActivityTest {
    private BackendServer server;
    private Users.User user;
    private MainActivity main;

    @Before
    public void setUp() {
        server = AppA.start();
        user = AppAHome.signIn(server, "13800000013");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SchemeHandlerActivity openExitLink() {
        // Resolving the view intent through the package manager shows that the manifest's intent
        // filter matches it, not only that the class can be started directly.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(TCConstants.EXIT_APP_URL));
        assertNotNull("the manifest routes the link",
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0));
        return Robolectric.buildActivity(SchemeHandlerActivity.class, link).setup().get();
    }

    @Test
    public void loginAgainKeepsTheMainScreen() {
        // Logging out of the IM SDK first lets the test see the positive button log the user back
        // in under their uid.
        TIMManager.getInstance().logout();
        SchemeHandlerActivity handler = openExitLink();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the prompt already closed the handler: wait for the login itself
        Robo.waitFor(() -> String.valueOf(user.uid).equals(TIMManager.getInstance().getLoginUser()), 5000);
        assertEquals(String.valueOf(user.uid), TIMManager.getInstance().getLoginUser());
        assertTrue(handler.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void onlyTheExitLinkIsRoutedAndThePromptShowsThroughTheHandler() {
        // A view intent for a different link must resolve to no activity at all.
        assertNull(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("qiyu://maomi/other")), 0));
        SchemeHandlerActivity handler = openExitLink();
        // The handler's theme must set windowIsTranslucent. The attribute is read with false as
        // the default, so a theme without it fails the check.
        android.content.res.TypedArray window = handler.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        assertTrue(window.getBoolean(0, false));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anotherRoutedLinkClosesTheHandler() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(TCConstants.EXIT_APP_URL + "?from=push"));
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0));
        // With a query appended, the link still resolves to the handler, but the handler finishes
        // at once and the main screen stays open.
        assertTrue(Robolectric.buildActivity(SchemeHandlerActivity.class, link).setup().get().isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void exitGoesToLoginAndClosesEverything() {
        SchemeHandlerActivity handler = openExitLink();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        // The negative button starts login and finishes both the handler and the main screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        AppA.waitForStart(LoginActivity.class, 5000);
        assertTrue(handler.isFinishing());
        assertTrue(main.isFinishing());
    }
}
