/*
 * Robolectric tests of another user's home page, reached through the signed-in user's fans list.
 * In setUp a second account, the star, follows the user; the test then opens the fans list from
 * the me page, clicks the only fan's cover and waits until the home page shows the star's name.
 * fragment and home stay open for the tests. The tests cover following and its effect on counts
 * and lists, the block and report dialog, private messages when blocked, the live-room entries
 * from the star's family, and copying the id.
 */
package com.galmeto.moudule.user.userhome;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.base.bean.LiveModel;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;
import com.galmeto.moudule.user.MeFragment;
import com.galmeto.moudule.user.R;
import com.galmeto.moudule.user.dialog.BlackReporDialog;
import com.galmeto.moudule.user.fanslistfollow.FansListFollow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import server.BackendServer;
import server.Users;
import testutil.AUser;
import testutil.AppA;
import testutil.Robo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Another user's home page: follow, block, report. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeActivityTest {
    private BackendServer server;
    private Users.User me;
    private Users.User star;
    private MeFragment fragment;
    private UserHomeActivity home;

    @Before
    public void setUp() {
        server = AppA.start();
        star = server.users.loginByPhone("13900000021");
        star.nickname = "明星";
        star.sign = "唱歌的";
        me = AUser.signIn(server, "13800000007", "访客");
        // Only the star follows, not the user. The star therefore appears in the user's fans list,
        // and the user starts out not following the star.
        server.aUser.follow(star.uid, me.uid);
        // the star is the user's fan: from the fans list to the star's page
        fragment = AUser.hostMe("访客");
        fragment.getView().findViewById(R.id.tvFans).performClick();
        FansListFollow fans = AUser.open(FansListFollow.class);
        RecyclerView list = fans.findViewById(R.id.recycler_view);
        // The test waits for exactly one child because the star is the only fan, which makes index
        // 0 the star's row.
        Robo.waitFor(() -> list.getChildCount() == 1, 10000);
        list.getChildAt(0).findViewById(R.id.ivCover).performClick();
        home = AUser.open(UserHomeActivity.class);
        // Waiting for the name ensures the profile has loaded before any test reads the page.
        Robo.waitFor(() -> "明星".equals(text(R.id.tvName)), 10000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void followingShowsInTheListsAndCounters() {
        assertEquals("唱歌的", text(R.id.tvSign));
        // Before the user follows, the label reads 关注. After the click it changes to 已关注, and the
        // server holds the relation.
        assertEquals("关注", text(R.id.tvFollow));
        home.findViewById(R.id.llFollow).performClick();
        Robo.waitFor(() -> "已关注".equals(text(R.id.tvFollow)), 10000);
        assertTrue(server.aUser.followsUser(me.uid, star.uid));

        // refreshViewModel is called so the me page reloads its counts, after which the following
        // count must read 1.
        fragment.refreshViewModel();
        TextView following = fragment.getView().findViewById(R.id.tvFollowNumber);
        Robo.waitFor(() -> "1".equals(following.getText().toString()), 10000);

        // the star's fans, from the star's page, now hold the user
        home.findViewById(R.id.tvFans).performClick();
        FansListFollow starFans = AUser.open(FansListFollow.class);
        RecyclerView list = starFans.findViewById(R.id.recycler_view);
        // The star's fans list must hold one row, and it must be the user's.
        Robo.waitFor(() -> list.getChildCount() == 1
                && "访客".equals(((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString()), 10000);

        // Clicking the same control again unfollows: the label returns to 关注 and the server drops
        // the relation.
        home.findViewById(R.id.llFollow).performClick();
        Robo.waitFor(() -> "关注".equals(text(R.id.tvFollow)), 10000);
        assertFalse(server.aUser.followsUser(me.uid, star.uid));
    }

    /**
     * Clicking the title opens the more dialog. The dialog is found through the fragment manager
     * by its tag, so the wait ends as soon as the fragment is added.
     */
    private BlackReporDialog openMore() {
        home.findViewById(R.id.tvTitle).performClick();
        Robo.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("BlackReporDialog") != null, 5000);
        return (BlackReporDialog) home.getSupportFragmentManager().findFragmentByTag("BlackReporDialog");
    }

    @Test
    public void blockingTwiceIsRefused() {
        BlackReporDialog dialog = openMore();
        dialog.getView().findViewById(R.id.btnBlack).performClick();
        AUser.waitForToast("拉黑成功");
        // The server's blacklist maps a blocker's uid to the set of uids that account blocked;
        // here the set holds only the star.
        assertEquals(Collections.singleton(star.uid), server.aUser.blacklist.get(me.uid));
        // Waiting for the first dialog to be removed keeps openMore from finding that same dialog
        // by its tag the second time.
        Robo.waitFor(() -> !dialog.isAdded(), 5000);

        openMore().getView().findViewById(R.id.btnBlack).performClick();
        AUser.waitForToast("该用户已被拉黑");
    }

    @Test
    public void reportingWithAReason() {
        BlackReporDialog dialog = openMore();
        dialog.getView().findViewById(R.id.btnReport).performClick();
        // The reasons list shows only after the report button is clicked. Its child at index 2 is
        // sent, and the server records the reporter uid, the reported uid and the reason text, in
        // that order.
        ViewGroup reasons = dialog.getView().findViewById(R.id.llReasons);
        assertEquals(View.VISIBLE, reasons.getVisibility());
        reasons.getChildAt(2).performClick();
        AUser.waitForToast("举报成功");
        assertArrayEquals(new String[]{String.valueOf(me.uid), String.valueOf(star.uid), "广告骚扰"}, server.aUser.reports.get(0));
    }

    @Test
    public void privateMessagesNeedTheOtherNotToHaveBlockedYou() {
        home.findViewById(R.id.llPrivate).performClick();
        AppA.waitForRoute("/message/private_chat", 5000);

        // Once the user is in the star's blacklist, the next private message attempt shows a
        // refusal toast instead of opening the chat route.
        server.aUser.blacklist.put(star.uid, Collections.singleton(me.uid));
        home.findViewById(R.id.llPrivate).performClick();
        AUser.waitForToast("对方已将你拉黑");
    }

    @Test
    public void aLiveStarIsOfferedAndALiveFamilyMemberOpensTheRoom() {
        Users.User member = server.users.loginByPhone("13900000022");
        // A second account joins the star's family through approve, and then the star and the
        // member each open a room.
        server.aUser.approve(server.aUser.addFamily(star.uid, "F21", "明星家族"), member.uid);
        server.aHome.openRoom(star, "明星直播");
        server.aHome.openRoom(member, "成员直播");
        // The page is launched again with the same intent, so it loads after both rooms are open.
        UserHomeActivity again = (UserHomeActivity) Robo.launch(home.getIntent());
        Robo.waitFor(() -> again.findViewById(R.id.llInLiving).getVisibility() == View.VISIBLE, 10000);

        RecyclerView livers = again.findViewById(R.id.rcyLiver);
        // Only one entry appears although both accounts are live, and clicking it opens the
        // member's room, as the host uid in the started intent shows.
        Robo.waitFor(() -> livers.getChildCount() == 1, 10000);
        livers.getChildAt(0).performClick();
        Intent room = AppA.waitForStart(ViewerLiveRoomActivity.class, 10000);
        assertEquals(String.valueOf(member.uid), ((LiveModel) room.getSerializableExtra("liveModel")).getHost().getUid());
    }

    @Test
    public void copyingTheId() {
        home.findViewById(R.id.tvCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the star's uid on the clipboard as text and then confirms with a
        // toast.
        assertEquals(String.valueOf(star.uid), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        AUser.waitForToast("已复制到剪贴板");
    }
}
