/*
 * Tests the guardian ranking, MyGuardFragment's guard title and the guard list, each opened by
 * fragment name in FragmentTransparentActivtiy with the user's id as fragmentData. setUp logs in
 * the test user and four fans named 粉丝1 to 粉丝4 on the local BackendServer. Tests seed
 * contributions or guards on the server, wait for the screens to load, and check the text shown
 * and the profile intents that taps start.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.calrovel.live.R;
import com.calrovel.live.activity.FollewOrFansActivity;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.application.App;
import com.calrovel.live.db.CacheDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Users;
import testutil.AppB;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A user's guardian (contribution) ranking, the guard title and the guards. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class GuardianTest {
    private BackendServer server;
    private Users.User me;
    /**
     * The four fans, indexed 0 to 3 and named 粉丝1 to 粉丝4.
     */
    private final Users.User[] users = new Users.User[4];

    @Before
    public void setUp() {
        server = AppB.start();
        me = AppB.saveUser(server, "13800000030");
        App.setUser(CacheDataManager.getInstance().loadUser());
        for (int i = 0; i < users.length; i++) {
            // Each fan gets a phone that is the shared prefix plus 1 to 4.
            users[i] = server.users.loginByPhone("1380000003" + (i + 1));
            users[i].nickname = "粉丝" + (i + 1);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The screen a caller opens by fragment name, with the user id as fragmentData. */
    private static FragmentMgrActivity open(String name, int uid) {
        // The cast requires FragmentTransparentActivtiy to be a FragmentMgrActivity; fragmentData
        // carries the uid as a string.
        return (FragmentMgrActivity) Robo.launch(new Intent(RuntimeEnvironment.getApplication(), FragmentTransparentActivtiy.class)
                .putExtra("FRAGMENTNAME", name).putExtra("fragmentData", String.valueOf(uid)));
    }

    private static View dailyPage(FragmentMgrActivity host) {
        // The first hosted fragment must be the ranking control, which keeps its pages in its
        // child fragment manager.
        Fragment control = host.getSupportFragmentManager().getFragments().get(0);
        assertTrue(control instanceof GuardianRankingControlFragment);
        // The "android:switcher:<pager id>:<position>" tag is the one FragmentPagerAdapter gives
        // its pages. This finds page 0, which may not exist yet, hence the null return.
        Fragment page = control.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mAbSlidingTabView + ":0");
        return page == null ? null : page.getView();
    }

    @Test
    public void guardianRankingShowsWhoGaveTheUserMost() {
        long now = System.currentTimeMillis();
        // Four contributions to the test user total 1100 (500 + 300 + 200 + 100). The 900 given by
        // fan 4 to fan 1 goes to someone else and must not count.
        server.bRank.contribute(users[0].uid, me.uid, 500, now);
        server.bRank.contribute(users[1].uid, me.uid, 300, now);
        server.bRank.contribute(users[2].uid, me.uid, 200, now);
        server.bRank.contribute(users[3].uid, me.uid, 100, now);
        server.bRank.contribute(users[3].uid, users[0].uid, 900, now);
        FragmentMgrActivity host = open("GuardianRankingFragment", me.uid);
        Robo.waitFor(() -> dailyPage(host) != null && AppB.shows(dailyPage(host), "粉丝4"), 10000);
        View page = dailyPage(host);
        assertTrue(AppB.shows(page, "粉丝1") && AppB.shows(page, "贡献：500.00"));
        assertTrue(AppB.shows(page, "粉丝2") && AppB.shows(page, "粉丝3"));
        assertTrue(AppB.shows(page, "总贡献值:") && AppB.shows(page, "1100.00"));

        // headImg1 is the top contributor's avatar, so it must open fan 1's profile with that uid
        // as userinfo.
        page.findViewById(R.id.headImg1).performClick();
        Intent profile = Robo.nextStarted(5000);
        assertEquals(FollewOrFansActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(users[0].uid), profile.getStringExtra("userinfo"));
    }

    @Test
    public void emptyGuardianRankingShowsTheEmptyView() {
        // The only contribution goes to another user, so the test user's ranking is empty: the
        // empty text shows and the list is hidden.
        server.bRank.contribute(users[0].uid, users[1].uid, 500, System.currentTimeMillis());
        FragmentMgrActivity host = open("GuardianRankingFragment", me.uid);
        Robo.waitFor(() -> dailyPage(host) != null && AppB.shows(dailyPage(host), "暂无数据"), 10000);
        assertEquals(View.GONE, dailyPage(host).findViewById(R.id.recyclerview).getVisibility());
    }

    @Test
    public void myGuardSetsTheTitleAndListsTheGuards() {
        // Two guards of the user; the list must show both 90 and 30 days remaining for them.
        server.bRank.guard(me.uid, users[0].uid, 1);
        server.bRank.guard(me.uid, users[1].uid, 3);
        FragmentMgrActivity host = open("MyGuardFragment", me.uid);
        View screen = host.getSupportFragmentManager().getFragments().get(0).getView();
        EditText name = screen.findViewById(R.id.editGuardName);
        // A visible title field with myGuard hidden is how the screen looks when the user has no
        // guard title yet.
        Robo.waitFor(() -> name.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, screen.findViewById(R.id.myGuard).getVisibility());

        name.setText("星辰");
        screen.findViewById(R.id.btnConfirm).performClick();
        Robo.waitFor(() -> AppB.shows(screen, "星辰") && name.getVisibility() == View.GONE, 10000);
        // Opening the screen again and seeing the title proves it was saved on the server, not
        // only shown on the first screen.
        View again = open("MyGuardFragment", me.uid).getSupportFragmentManager().getFragments().get(0).getView();
        Robo.waitFor(() -> AppB.shows(again, "星辰"), 10000);

        again.findViewById(R.id.btnRank).performClick();
        // btnRank starts an intent, and Robo.launch builds the guard list's activity from it.
        FragmentMgrActivity guards = (FragmentMgrActivity) Robo.launch(Robo.nextStarted(5000));
        View list = guards.getSupportFragmentManager().getFragments().get(0).getView();
        Robo.waitFor(() -> AppB.shows(list, "守护人数：2"), 10000);
        assertTrue(AppB.shows(list, "粉丝1") && AppB.shows(list, "粉丝2"));
        assertTrue(AppB.shows(list, "剩余守护时长：90 天") && AppB.shows(list, "剩余守护时长：30 天"));

        ((RecyclerView) list.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent profile = Robo.nextStarted(5000);
        assertEquals(FollewOrFansActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(users[1].uid), profile.getStringExtra("userinfo"));
    }

    @Test
    public void guardTitleIsCutToFourCharactersAndAnEmptyOneRefused() {
        FragmentMgrActivity host = open("MyGuardFragment", me.uid);
        View screen = host.getSupportFragmentManager().getFragments().get(0).getView();
        EditText name = screen.findViewById(R.id.editGuardName);
        Robo.waitFor(() -> name.getVisibility() == View.VISIBLE, 10000);
        // The field keeps only the first four characters of six.
        name.setText("一二三四五六");
        assertEquals("一二三四", name.getText().toString());

        // A title of only spaces is refused the same as an empty one: the toast shows and the
        // field stays open.
        name.setText("  ");
        screen.findViewById(R.id.btnConfirm).performClick();
        Robo.waitFor(() -> "守护称号为1到4个字".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.myGuard).getVisibility());
    }
}
