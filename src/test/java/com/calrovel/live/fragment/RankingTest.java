/*
 * Robolectric tests for the ranking screen that TabMenuActivity's rank tab opens, where
 * RankingListControlFragment holds its boards in a ViewPager. Each test seeds gifts on a fresh
 * BackendServer through give, which records coins from one user to another at a moment some
 * milliseconds in the past. The test then opens the tab and polls the boards. board finds a pager
 * page by the tag FragmentPagerAdapter gives its items, and podium compares the three top names. A
 * board not yet created therefore just fails to match instead of throwing. setUp makes the
 * signed-in user and four named hosts, 主播1 to 主播4.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.activity.FollewOrFansActivity;
import com.calrovel.live.activity.TabMenuActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.db.CacheDataManager;
import com.galmeto.base.LoadDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;
import server.Users;
import testutil.AppB;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The boards of the rank tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class RankingTest {
    /**
     * One day in milliseconds; gifts dated 40 days back are absent from the board that opens first
     * but count on the total board.
     */
    private static final long DAY = 86400000L;
    private BackendServer server;
    private Users.User me;
    /**
     * Filled in setUp: phones 13800000021 to 13800000024 with nicknames 主播1 to 主播4, all distinct
     * from the signed-in user's 13800000020.
     */
    private final Users.User[] users = new Users.User[4];

    @Before
    public void setUp() {
        server = AppB.start();
        me = AppB.saveUser(server, "13800000020");
        App.setUser(CacheDataManager.getInstance().loadUser());
        for (int i = 0; i < users.length; i++) {
            users[i] = server.users.loginByPhone("1380000002" + (i + 1));
            users[i].nickname = "主播" + (i + 1);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * ago is subtracted from the current time in milliseconds, so 0 records the gift as given now
     * and 40 * DAY as given 40 days ago.
     */
    private void give(Users.User from, Users.User to, long coins, long ago) {
        server.bRank.contribute(from.uid, to.uid, coins, System.currentTimeMillis() - ago);
    }

    /** The rank page that the rank tab opens in its own screen. */
    private Fragment rankTab(TabMenuActivity tabs) {
        // The rank tab starts a separate activity; the captured intent is launched, and its
        // visible RankingListControlFragment is returned.
        tabs.findViewById(R.id.layout_rank).performClick();
        FragmentActivity page = (FragmentActivity) Robo.launch(Robo.nextStarted(5000));
        for (Fragment control : page.getSupportFragmentManager().getFragments()) {
            if (control instanceof RankingListControlFragment && control.isVisible()) {
                return control;
            }
        }
        // Reaching here means no visible control fragment, which fails the test.
        throw new AssertionError("the rank page shows no ranking");
    }

    /**
     * Position 0 is the board that opens first, 1 the spend board and 2 the family board, as the
     * tests use them; the result is null while that page does not exist yet.
     */
    private static View board(Fragment control, int position) {
        Fragment page = control.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_rank_view_pager + ":" + position);
        return page == null ? null : page.getView();
    }

    /**
     * A null board returns false, so polls simply continue until the page is created.
     */
    private static boolean podium(View board, String first, String second, String third) {
        return board != null && first.equals(((TextView) board.findViewById(R.id.rankName1)).getText().toString())
                && second.equals(((TextView) board.findViewById(R.id.rankName2)).getText().toString())
                && third.equals(((TextView) board.findViewById(R.id.rankName3)).getText().toString());
    }

    @Test
    public void starBoardRanksWhoReceivedMostAndOpensARankedUser() {
        // Received totals: 主播1 500, 主播2 300, 主播3 200, 主播4 100, so the podium is 主播1, 主播2, 主播3 and
        // 主播4 is fourth.
        give(me, users[0], 500, 0);
        give(me, users[1], 300, 0);
        give(me, users[2], 200, 0);
        give(me, users[3], 100, 0);
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        Fragment control = rankTab(tabs);
        Robo.waitFor(() -> podium(board(control, 0), "主播1", "主播2", "主播3") && AppB.shows(board(control, 0), "主播4"), 10000);
        // The top amount of 500 coins is shown with two decimals as 500.00.
        assertTrue(AppB.shows(board(control, 0), "500.00"));
        assertTrue(AppB.shows(board(control, 0), "4"));

        RecyclerView list = board(control, 0).findViewById(R.id.recyclerview);
        // The test expects adapter position 2 to be 主播4's row, fourth place overall, and tapping
        // it must open that user's profile.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent profile = Robo.nextStarted(5000);
        assertEquals(FollewOrFansActivity.class.getName(), profile.getComponent().getClassName());
        // The profile activity receives the uid as a string under "userinfo".
        assertEquals(String.valueOf(users[3].uid), profile.getStringExtra("userinfo"));
    }

    @Test
    public void spendAndFamilyBoardsRankGiversAndTheirFamilies() {
        // Given totals: 主播2 300, 主播3 200, 主播1 100, 主播4 50, so the spend podium is 主播2, 主播3, 主播1.
        give(users[0], me, 100, 0);
        give(users[1], me, 300, 0);
        give(users[2], me, 200, 0);
        give(users[3], me, 50, 0);
        // Family sums: 星光 gets 100 + 200 = 300 from 主播1 and 主播3, 月影 300 from 主播2, and 晨曦 50; the
        // test expects 星光 ahead of 月影 at the equal total.
        users[0].extra.put("family", "星光");
        users[1].extra.put("family", "月影");
        users[2].extra.put("family", "星光");
        users[3].extra.put("family", "晨曦");
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        Fragment control = rankTab(tabs);

        // Switching tabs is what creates the spend page, so board(control, 1) is polled only after
        // this click.
        control.getView().findViewById(R.id.tv_spend).performClick();
        Robo.waitFor(() -> podium(board(control, 1), "主播2", "主播3", "主播1"), 10000);

        control.getView().findViewById(R.id.tv_family).performClick();
        Robo.waitFor(() -> podium(board(control, 2), "星光", "月影", "晨曦"), 10000);
        // The family board labels its amounts 财富值.
        assertTrue(AppB.shows(board(control, 2), "财富值"));
    }

    @Test
    public void periodSwitchShowsThatPeriodsBoard() {
        // Counter of answers to the chart request path, read below before the period switch.
        java.util.concurrent.atomic.AtomicInteger answered = AppB.answered(server, "/q101/chart");
        give(me, users[0], 300, 0);
        give(me, users[1], 200, 0);
        give(me, users[2], 100, 0);
        // 主播4's 1000 coins are 40 days old: absent from the first board, but on top of the total
        // board.
        give(me, users[3], 1000, 40 * DAY);
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        Fragment control = rankTab(tabs);
        Robo.waitFor(() -> podium(board(control, 0), "主播1", "主播2", "主播3"), 10000);
        assertTrue(!AppB.shows(board(control, 0), "主播4"));
        // The board asks for its period twice as it opens (the period tab is checked, then the
        // page loads): the second answer comes before the switch.
        AppB.delivered(answered, 2);

        // Total board: 主播4 1000, 主播1 300, 主播2 200, then 主播3 100 below the podium.
        board(control, 0).findViewById(R.id.strTotal).performClick();
        Robo.waitFor(() -> podium(board(control, 0), "主播4", "主播1", "主播2") && AppB.shows(board(control, 0), "主播3"), 10000);

        // The daily board again counts only today's gifts, so 主播4 drops off.
        board(control, 0).findViewById(R.id.strDaily).performClick();
        Robo.waitFor(() -> podium(board(control, 0), "主播1", "主播2", "主播3") && !AppB.shows(board(control, 0), "主播4"), 10000);
    }

    @Test
    public void emptyBoardShowsNoOneAndClosesTheLoadingDialog() {
        // The only gift is 40 days old, so the board that opens first has no one on it.
        give(me, users[0], 300, 40 * DAY);
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        Fragment control = rankTab(tabs);
        // Waits until a LoadDialog has been shown and none is still showing, which proves the
        // dialog was opened and then closed on an empty answer.
        Robo.waitFor(() -> board(control, 0) != null && ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LoadDialog)
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadDialog && d.isShowing()), 10000);
        // With no entries, all three podium names are empty strings.
        assertTrue(podium(board(control, 0), "", "", ""));
        assertTrue(!AppB.shows(board(control, 0), "主播1"));
    }
}
