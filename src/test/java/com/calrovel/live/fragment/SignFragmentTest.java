/*
 * Robolectric tests for the daily sign-in dialog that TabMenuActivity shows, and for the level and
 * achievement pages, each run against a fresh BackendServer. setUp creates the user on the server
 * and gives its BMeApi.Me record 40 experience before signing in with BMe.signIn, so that state is
 * in place before any page asks for it. Tests change server records such as the last sign-in date,
 * streak and medals before opening pages, then wait for the UI to match. Coins are read back both
 * from the server user and from App.userInfo.
 */
package com.calrovel.live.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.TabMenuActivity;
import com.calrovel.live.application.App;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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

/** The daily sign-in, the level and the achievements. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SignFragmentTest {
    private BackendServer server;
    private Users.User me;
    private BMeApi.Me mine;

    @Before
    public void setUp() {
        server = AppB.start();
        me = server.users.loginByPhone("13800000041");
        mine = server.bMe.me(me.uid);
        // 40 experience gives 经验值：40 in the level test, with 60 still needed, so the next level is
        // reached at 100.
        mine.exp = 40;
        BMe.signIn(server, me.phone);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theMainTabsOfferTheSignInOnceADay() {
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        // The dialog fragment is looked up by tag on the tab activity that was just set up.
        SignFragment sign = (SignFragment) tabs.getSupportFragmentManager().findFragmentByTag("SignFragment");
        // A tap before the sign list arrives does nothing: the list sets the success tip.
        Robo.waitFor(() -> sign.getDialog().isShowing() && AppB.shows(sign.getDialog().getWindow().getDecorView(), "签到")
                && ((TextView) sign.getDialog().findViewById(R.id.tv_sign_tips)).length() > 0, 10000);
        // the seven days show, none ticked yet, and Program A's title is not there
        assertFalse(AppB.shows(sign.getDialog().getWindow().getDecorView(), "每日签到"));
        // Day images and their tick marks, paired by index from day 1 to day 7.
        int[] days = {R.id.signDay1, R.id.signDay2, R.id.signDay3, R.id.signDay4, R.id.signDay5, R.id.signDay6, R.id.signDay7};
        int[] ticks = {R.id.signDay1Pre, R.id.signDay2Pre, R.id.signDay3Pre, R.id.signDay4Pre, R.id.signDay5Pre, R.id.signDay6Pre, R.id.signDay7Pre};
        for (int i = 0; i < 7; i++) {
            ImageView day = sign.getDialog().findViewById(days[i]);
            // Each day image must be shown with a drawable, and no tick may be shown before
            // signing in.
            assertTrue(day.isShown() && day.getDrawable() != null);
            assertFalse(sign.getDialog().findViewById(ticks[i]).isShown());
        }
        // Tapping sign must show the success layout once the server answers.
        sign.getDialog().findViewById(R.id.btnSign).performClick();
        Robo.waitFor(() -> sign.getDialog().findViewById(R.id.rl_sign_success).getVisibility() == View.VISIBLE, 10000);
        // Only day 1 is ticked after a first sign-in; the other ticks stay INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, sign.getDialog().findViewById(R.id.signDay1Pre).getVisibility());
        assertEquals(View.INVISIBLE, sign.getDialog().findViewById(R.id.signDay2Pre).getVisibility());
        // The sign-in pays 10 coins, seen on the server user and, as the string "10", in
        // App.userInfo.
        assertEquals(10, me.coins);
        assertEquals("10", App.userInfo.coin);

        // A second tab activity on the same day must not add the sign-in dialog.
        TabMenuActivity again = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("SignFragment"));
    }

    @Test
    public void aDayAlreadySignedInIsNotCountedAgain() {
        // Marks today as already signed in with a streak of 3, before the tabs open.
        mine.lastSignIn = LocalDate.now();
        mine.streak = 3;
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        Robo.waitFor(() -> tabs.getSupportFragmentManager().findFragmentByTag("SignFragment") == null, 10000);
        // No coins are granted and the streak stays 3, so the day is not counted twice.
        assertEquals(0, me.coins);
        assertEquals(3, mine.streak);
    }

    @Test
    public void levelAndAchievementsShowTheUsersState() {
        FragmentActivity level = BMe.host(FragmentTransparentActivtiy.class, "MyLevelFragment");
        TextView next = level.findViewById(R.id.strNextExp);
        // 60 is 100 minus the 40 experience set in setUp.
        Robo.waitFor(() -> "升级还需：60".equals(next.getText().toString()), 10000);
        assertEquals("经验值：40", ((TextView) level.findViewById(R.id.strExp)).getText().toString());

        // The medal is added before the achievement page opens, so its first load already counts
        // 1.
        mine.medals.add("follow");
        FragmentActivity honours = BMe.host(FragmentTransparentActivtiy.class, "MyAchievementFragment");
        TextView count = honours.findViewById(R.id.strCoins);
        Robo.waitFor(() -> "1".equals(count.getText().toString()), 10000);
    }
}
