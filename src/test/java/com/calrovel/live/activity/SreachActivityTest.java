/*
 * Drives the search screen as reached from the home tabs, on a local backend that setUp starts and
 * signs a saved user into, and that tearDown stops. The helpers open the screen by tapping the
 * home search button, then type words and tap search. One test seeds 25 matching users to check
 * that results come 20 then 5 and that tapping one opens that user. The other checks the empty
 * view, and then the network-error toast when the search route throws.
 */
package com.calrovel.live.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.db.CacheDataManager;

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
import testutil.Robo;

import static org.junit.Assert.assertEquals;

/** The home tab's search: users found a page at a time, and what a search can come to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class SreachActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppB.start();
        AppB.saveUser(server, "13800000004");
        // Loads the user just saved in the cache into App, so the screens built next run as that
        // signed-in user.
        App.setUser(CacheDataManager.getInstance().loadUser());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SreachActivity openFromHome() {
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        tabs.findViewById(R.id.btnSearch).performClick();
        // The tab screen only asks for the search screen to start; the started intent is taken and
        // launched here, so the cast fails if the tap opens any other screen.
        return (SreachActivity) Robo.launch(Robo.nextStarted(10000));
    }

    private static void search(SreachActivity screen, String words) {
        ((EditText) screen.findViewById(R.id.et_search)).setText(words);
        screen.findViewById(R.id.btn_search).performClick();
    }

    @Test
    public void searchFindsUsersAPageAtATimeAndOpensOne() {
        for (int i = 0; i < 25; i++) {
            // Phones 13900001000 to 13900001024 get nicknames with suffixes 0 to 24, so all 25
            // users match the words searched; the one with suffix 24 is looked up again by its
            // phone at the end.
            server.users.loginByPhone("1390000" + (1000 + i)).nickname = "歌手" + i;
        }
        SreachActivity screen = openFromHome();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        search(screen, "歌手");
        // the refresh header and footer rows around the users
        Robo.waitFor(() -> list.getAdapter().getItemCount() == 20 + 2, 10000);

        // Scrolling to the footer row asks for the next page; with 25 matches it adds the
        // remaining 5 users, 25 + 2 rows in all.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        Robo.waitFor(() -> list.getAdapter().getItemCount() == 25 + 2, 10000);
        // A second scroll brings the last user row into view so its nickname can be found on
        // screen.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        Robo.waitFor(() -> AppB.shows(list, "歌手24"), 10000);

        // The header takes position 0, so the users sit at 1 to 25, and position 25 is the user
        // with suffix 24.
        list.findViewHolderForAdapterPosition(25).itemView.performClick();
        Intent home = Robo.nextStarted(10000);
        assertEquals(FollewOrFansActivity.class.getName(), home.getComponent().getClassName());
        Users.User last = server.users.loginByPhone("13900001024");
        // The started screen carries the user's uid as a string under the userinfo extra.
        assertEquals(String.valueOf(last.uid), home.getStringExtra("userinfo"));
    }

    @Test
    public void nothingFoundAndAFailedSearchAreShown() {
        SreachActivity screen = openFromHome();
        search(screen, "没有这个人");
        Robo.waitFor(() -> screen.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE, 10000);

        // After the empty result, the route is replaced so the next search fails on the server
        // side.
        server.route("/q100/search", r -> {
            throw new IllegalStateException("down");
        });
        search(screen, "歌手");
        String failed = screen.getString(R.string.b_lists_net_error);
        Robo.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }
}
