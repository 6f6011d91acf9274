/*
 * Robolectric tests of the fans and follow list screen, opened from entries on the me page against
 * a backend seeded with follow relations. user logs another account in and names it, and open
 * clicks a given me-page view and returns the list activity. row polls the recycler until a row
 * with the wanted name is bound, and button reads that row's follow label. The tests cover
 * unfollowing and following back from a row, loading the next page when the list is scrolled, and
 * the empty view.
 */
package com.galmeto.moudule.user.fanslistfollow;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmeto.moudule.user.MeFragment;
import com.galmeto.moudule.user.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;
import server.Users;
import testutil.AUser;
import testutil.AppA;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The fans and follow lists. */
@RunWith(RobolectricTestRunner.class)
public class FansListFollowTest {
    private BackendServer server;
    private Users.User me;

    @Before
    public void setUp() {
        server = AppA.start();
        me = AUser.signIn(server, "13800000006", "列表主人");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The nickname is set on the object returned for the server-side account, so list rows can
     * later be matched by that name.
     */
    private Users.User user(String phone, String nickname) {
        Users.User user = server.users.loginByPhone(phone);
        user.nickname = nickname;
        return user;
    }

    /**
     * entry is a view id on the me page: tvFollow and tvFollowNumber lead to the follow list, and
     * tvFans and tvFansNumber lead to the fans list.
     */
    private FansListFollow open(int entry) {
        MeFragment fragment = AUser.hostMe("列表主人");
        fragment.getView().findViewById(entry).performClick();
        return AUser.open(FansListFollow.class);
    }

    /** The row of the user, once the list shows it. */
    private View row(FansListFollow list, String nickname) {
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // The one-element array carries the match out of the lambda, because a lambda can only
        // capture effectively final locals.
        View[] found = new View[1];
        Robo.waitFor(() -> {
            // Only the children the recycler has currently bound are scanned, so a row that is not
            // laid out is not found.
            for (int i = 0; i < recycler.getChildCount(); i++) {
                if (nickname.equals(((TextView) recycler.getChildAt(i).findViewById(R.id.tvName)).getText().toString())) {
                    found[0] = recycler.getChildAt(i);
                    return true;
                }
            }
            return false;
        }, 10000);
        return found[0];
    }

    private static String button(View row) {
        return ((TextView) row.findViewById(R.id.tvFollow)).getText().toString();
    }

    @Test
    public void unfollowingFromTheFollowList() {
        Users.User anna = user("13900000011", "安娜");
        server.aUser.follow(me.uid, anna.uid);
        server.aUser.follow(me.uid, user("13900000012", "贝拉").uid);
        FansListFollow list = open(R.id.tvFollow);
        assertEquals("关注", list.getTitle().toString());
        View row = row(list, "安娜");
        // Waiting for the second row as well confirms that both followed users loaded before the
        // click.
        row(list, "贝拉");
        assertEquals("已关注", button(row));

        row.findViewById(R.id.tvFollow).performClick();
        // The row is looked up by name again on each poll, so the check does not depend on the
        // list keeping the same child view after the change.
        Robo.waitFor(() -> "关注".equals(button(row(list, "安娜"))), 10000);
        assertFalse(server.aUser.followsUser(me.uid, anna.uid));
    }

    @Test
    public void followingAFanBack() {
        Users.User fan = user("13900000013", "粉丝甲");
        server.aUser.follow(fan.uid, me.uid);
        FansListFollow list = open(R.id.tvFans);
        assertEquals("粉丝", list.getTitle().toString());
        View row = row(list, "粉丝甲");
        assertEquals("关注", button(row));
        row.findViewById(R.id.tvFollow).performClick();
        Robo.waitFor(() -> "已关注".equals(button(row(list, "粉丝甲"))), 10000);
        assertTrue(server.aUser.followsUser(me.uid, fan.uid));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // Twelve follows are more than one page. The phone numbers end in the letters a through l,
        // so each account is distinct.
        for (int i = 0; i < 12; i++) {
            server.aUser.follow(me.uid, user("1390000010" + (char) ('a' + i), "用户" + i).uid);
        }
        FansListFollow list = open(R.id.tvFollowNumber);
        RecyclerView recycler = list.findViewById(R.id.recycler_view);
        // The first load holds 10 items. Scrolling to the last of them, index 9, asks for the next
        // page, which brings the count to 12 (10 + 2).
        Robo.waitFor(() -> recycler.getAdapter().getItemCount() == 10, 10000);
        recycler.scrollToPosition(9);
        Robo.waitFor(() -> recycler.getAdapter().getItemCount() == 12, 10000);
        // Once the list has items, the empty view stays hidden.
        assertEquals(View.GONE, list.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void anEmptyListSaysSo() {
        FansListFollow list = open(R.id.tvFansNumber);
        // The user has no fans in this test, so the empty view must become visible.
        Robo.waitFor(() -> list.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE, 10000);
    }
}
