/*
 * Tests joining a family by invite code from the me tab, and opening the nobility ranks. setUp
 * registers a single family code on the server, so any other code is invalid. The join flow checks
 * the refusal toast, the server's record and the me page after a result is delivered to the tabs.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.TabMenuActivity;
import com.calrovel.live.application.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Users;
import testutil.AppB;
import testutil.BMe;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Joining a family and the nobility ranks, from the me tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MyFamilyFragmentTest {
    private BackendServer server;
    private Users.User me;

    @Before
    public void setUp() {
        server = AppB.start();
        me = BMe.signIn(server, "13800000061");
        // The only invite code the server accepts, mapped to its family name.
        server.bMe.families.put("STAR01", "星光家族");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aFamilyJoinedByCodeShowsOnTheMePage() {
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        tabs.findViewById(R.id.layout_people).performClick();
        MeFragment page = BMe.fragment(tabs, MeFragment.class);
        Robo.waitFor(() -> AppB.shows(page.getView(), "用户" + me.uid), 10000);

        page.getView().findViewById(R.id.btnMyFamily).performClick();
        FragmentActivity family = (FragmentActivity) BMe.next();
        EditText code = family.findViewById(R.id.code);
        // An unknown code is refused with a toast, and the screen stays open.
        code.setText("NOPE");
        family.findViewById(R.id.btnConfirm).performClick();
        Robo.waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(family.isFinishing());

        code.setText("STAR01");
        family.findViewById(R.id.btnConfirm).performClick();
        Robo.waitFor(family::isFinishing, 10000);
        // The server stores the joined family in the user's extra map.
        assertEquals("星光家族", me.extra.get("family"));
        // Delivers result code 0 to the tabs, after which the me page shows the family.
        BMe.answer(tabs, 0, null);
        Robo.waitFor(() -> AppB.shows(page.getView(), "星光家族"), 10000);
    }

    @Test
    public void theNobilityRanksOpenFromTheMePage() {
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        tabs.findViewById(R.id.layout_people).performClick();
        BMe.fragment(tabs, MeFragment.class).getView().findViewById(R.id.btnNoble).performClick();
        Intent noble = Robo.nextStarted(5000);
        // btnNoble opens a FragmentTransparentActivtiy, launched by hand below.
        assertEquals(FragmentTransparentActivtiy.class.getName(), noble.getComponent().getClassName());
        FragmentActivity ranks = (FragmentActivity) Robo.launch(noble);
        BMe.fragment(ranks, MemberAriListControlFragment.class);
        // The ranks are loaded when the tab layout shows "骑士" and the pager shows the not-reached
        // status.
        Robo.waitFor(() -> AppB.shows(ranks.findViewById(R.id.tablayout), "骑士")
                && AppB.shows(ranks.findViewById(R.id.viewpage), "当前状态：未达成"), 10000);
    }
}
