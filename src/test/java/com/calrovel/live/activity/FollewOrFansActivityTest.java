/*
 * Robolectric tests of FollewOrFansActivity run against a BackendServer from AppB.start(). In
 * setUp a second user, star, gets a nickname and the test user me is signed in; each test opens a
 * user's page with page() and drives it by clicks. Results are checked in the views and also
 * straight in the server's objects, such as me.follows, medals and room reports, so a screen that
 * only looks right does not pass.
 */
package com.calrovel.live.activity;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.calrovel.live.R;
import com.calrovel.live.application.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Users;
import testutil.AppB;
import testutil.BMe;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A user's page with follow, and the follow and fans lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FollewOrFansActivityTest {
    /**
     * Started before each test and stopped after it in tearDown.
     */
    private BackendServer server;
    private Users.User me;
    private Users.User star;

    @Before
    public void setUp() {
        server = AppB.start();
        // The nickname is set before any page opens, so the pages load it with the user's data.
        star = server.users.loginByPhone("13800000022");
        star.nickname = "星星";
        me = BMe.signIn(server, "13800000021");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The uid is passed as a String under "userinfo"; the cast fails with ClassCastException if
     * the launched activity is of another type.
     */
    private FollewOrFansActivity page(Users.User user) {
        return (FollewOrFansActivity) Robo.launch(new Intent(App.getContext(), FollewOrFansActivity.class)
                .putExtra("userinfo", String.valueOf(user.uid)));
    }

    @Test
    public void aFollowShowsInTheListsBothWays() {
        FollewOrFansActivity starPage = page(star);
        View content = starPage.findViewById(android.R.id.content);
        // The header is filled asynchronously, so the test waits for both the nickname and "ID "
        // plus the uid before checking anything else.
        Robo.waitFor(() -> AppB.shows(content, "星星") && AppB.shows(content, "ID " + star.uid), 10000);
        // On someone else's page the bottom bar with private chat shows.
        assertEquals(View.VISIBLE, starPage.findViewById(R.id.ll_private_bottom).getVisibility());

        starPage.findViewById(R.id.iv_add_fellow).performClick();
        // The click must reach the backend, seen as star's uid in me.follows.
        Robo.waitFor(() -> me.follows.contains(star.uid), 10000);
        starPage.findViewById(R.id.tab_2).performClick();
        // The follower tab must now list me, shown as "用户" followed by its uid, since me has no
        // nickname set here.
        Robo.waitFor(() -> AppB.shows(content, "用户" + me.uid), 10000);

        FollewOrFansActivity myPage = page(me);
        View mine = myPage.findViewById(android.R.id.content);
        // the own page hides the chat bar once its info is in (the follow list can come first)
        Robo.waitFor(() -> AppB.shows(mine, "星星") && myPage.findViewById(R.id.ll_private_bottom).getVisibility() == View.GONE, 10000);

        // The same button is clicked again and must take the follow back.
        starPage.findViewById(R.id.iv_add_fellow).performClick();
        Robo.waitFor(() -> !me.follows.contains(star.uid), 10000);
        assertFalse(me.follows.contains(star.uid));
        // The "follow" medal stays among me's medals after the unfollow.
        assertTrue(server.bMe.me(me.uid).medals.contains("follow"));
    }

    @Test
    public void thePrivateChatButtonOpensTheChatWithThatUser() {
        FollewOrFansActivity starPage = page(star);
        View content = starPage.findViewById(android.R.id.content);
        Robo.waitFor(() -> AppB.shows(content, "星星"), 10000);
        starPage.findViewById(R.id.iv_go_private_chat).performClick();
        // The chat opens in a new activity, whose intent is taken from the started-activity queue
        // and launched.
        FragmentActivity host = (FragmentActivity) Robo.launch(Robo.nextStarted(5000));
        // The chat is a DialogFragment under the tag "FullScreenChatFragment"; its views sit in
        // the dialog window, not the host's content.
        View chat = ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("FullScreenChatFragment"))
                .getDialog().getWindow().getDecorView();
        assertTrue(AppB.shows(chat, "星星"));
        // its header, message list and input lie one below the other, not over each other
        View title = chat.findViewById(R.id.tv_full_chat_title), list = chat.findViewById(R.id.rv_full_chat);
        int[] t = new int[2], l = new int[2], in = new int[2];
        title.getLocationOnScreen(t);
        list.getLocationOnScreen(l);
        chat.findViewById(R.id.input_panel).getLocationOnScreen(in);
        // Worked check: a title at y 0 with height 100 needs the list at y 100 or lower, and the
        // list's bottom must not pass the input's top; a list of height 0 would pass trivially,
        // hence the last condition.
        assertTrue(t[1] + title.getHeight() <= l[1] && l[1] + list.getHeight() <= in[1] && list.getHeight() > 0);
    }

    /** A report chosen on another user's page reaches the backend. */
    @Test
    public void aReportFromAUsersPageIsTaken() {
        FollewOrFansActivity starPage = page(star);
        Robo.waitFor(() -> AppB.shows(starPage.findViewById(android.R.id.content), "星星"), 10000);
        // The settings button opens a list dialog whose rows choose() clicks.
        starPage.findViewById(R.id.btnSetting).performClick();
        choose(0); // 举报
        choose(0); // the first reason
        Robo.waitFor(() -> starPage.getString(R.string.tips_report_success).equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The backend records a report as reporter uid, ">", reported uid, ":", then the reason
        // text at index 0 of App.reportReasons.
        assertEquals(me.uid + ">" + star.uid + ":" + App.reportReasons.get(0), server.bRoom.reports.get(0));
    }

    private static void choose(int position) {
        // Always works on the newest dialog, so each call acts on whatever the previous click
        // opened.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialogList);
        // The row view is built from the adapter instead of taken from the list, so the click does
        // not depend on rows having been laid out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
