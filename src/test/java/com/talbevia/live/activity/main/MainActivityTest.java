/*
 * Robolectric tests of the main screen, each building MainActivity against a backend where a user
 * is already signed in. The tests cover the two-page pager and IM login, the start-up dialogs
 * (youth note, anchor proposal, lucky draw, daily sign-in, first pushed room and the user's own
 * room left open), the socket switch, the middle button and the unread dot. Most backend state,
 * such as rooms and unread counts, is set before the activity is built, so the start-up requests
 * see it. tearDown closes the socket singleton before stopping the server, so a connection from
 * one test does not carry into the next.
 */
package com.talbevia.live.activity.main;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.model.WebTransportModel;
import com.galmeto.base.CommonPagerAdapter;
import com.galmeto.base.bean.EntenModel;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.widget.SocketIOUtilsNew;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;
import com.galmeto.moudule.user.MeFragment;
import com.talbevia.live.R;
import com.talbevia.live.activity.main.homepage.HomeFragment;
import com.talbevia.live.dialog.AnchorProposeDialog;
import com.talbevia.live.dialog.FirstPushDialog;
import com.talbevia.live.dialog.SignDialog;
import com.talbevia.live.dialog.YouthModeDialog;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import server.AppAHomeApi;
import server.BackendServer;
import server.Users;
import testutil.AppA;
import testutil.AppAHome;
import testutil.AppB;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer server;
    private Users.User user;

    @Before
    public void setUp() {
        server = AppA.start();
        user = AppAHome.signIn(server, "13800000003");
    }

    @After
    public void tearDown() {
        SocketIOUtilsNew.getInstance().closeSocket();
        server.stop();
    }

    @Test
    public void showsHomeAndMeAndStartsIm() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        ViewPager pager = activity.findViewById(R.id.mainPager);
        CommonPagerAdapter adapter = (CommonPagerAdapter) pager.getAdapter();
        // The pager holds two pages: home at index 0 and me at index 1.
        assertEquals(2, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof HomeFragment);
        assertTrue(adapter.getItem(1) instanceof MeFragment);
        // Building the activity logs the user into the IM SDK, with the uid as a string.
        assertEquals(String.valueOf(user.uid), TIMManager.getInstance().getLoginUser());
        // The youth note must appear on start; the wait throws if it is not shown within 2000 ms.
        AppAHome.waitForDialog(activity, YouthModeDialog.class, 2000);

        activity.findViewById(R.id.llMe).performClick();
        assertEquals(1, pager.getCurrentItem());
        TextView name = adapter.getItem(1).getView().findViewById(R.id.tvUserName);
        Robo.waitFor(() -> user.nickname.equals(name.getText().toString()), 5000);
        // the me page shows its own items only, not Program B's
        assertTrue(AppB.shows(adapter.getItem(1).getView(), "关注"));
        assertFalse(AppB.shows(adapter.getItem(1).getView(), "我的金币"));

        // Pressing back on the main screen does not finish it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void youthNoteShowsOncePerDayThenTheAnchorProposalFollows() {
        Users.User anchor = server.users.loginByPhone("13700000001");
        // A recommended room opened by another account gives the anchor proposal someone to offer.
        server.aHome.openRoom(anchor, "新人首播").recommend = true;
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppAHome.waitForDialog(first, YouthModeDialog.class, 10000).getView().findViewById(R.id.btnYouthKnow).performClick();
        // The proposal appears only after the youth note has been dismissed.
        AppAHome.waitForDialog(first, AnchorProposeDialog.class, 10000);

        // A second main screen the same day skips the youth note and goes straight to the
        // proposal. The proposal's names text equals the anchor's nickname, and following from it
        // adds the anchor to the user's follows on the server.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(AppAHome.shown(again, YouthModeDialog.class));
        AnchorProposeDialog propose = AppAHome.waitForDialog(again, AnchorProposeDialog.class, 2000);
        TextView names = propose.getView().findViewById(R.id.tvProposeAnchors);
        Robo.waitFor(() -> anchor.nickname.equals(names.getText().toString()), 5000);
        propose.getView().findViewById(R.id.btnProposeFollow).performClick();
        Robo.waitFor(() -> user.follows.contains(anchor.uid), 5000);
    }

    @Test
    public void theLuckyDrawPageShowsWhenTheLoginOffersIt() {
        // The lucky draw flag is set on the stored login model and saved back before the screen is
        // built. Its web dialog is then awaited, and the web view's last loaded URL is fetched to
        // check the page title.
        com.galmeto.base.bean.LoginModel login = com.galmeto.base.helper.UserInfoManager.INSTANCE.getLoginModel();
        login.setIsluckydraw(true);
        com.galmeto.base.helper.UserInfoManager.INSTANCE.updateLoginModel(login);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.calrovel.live.fragment.WebViewDailog lucky = AppAHome.waitForDialog(activity, com.calrovel.live.fragment.WebViewDailog.class, 5000);
        android.webkit.WebView view = lucky.getDialog().getWindow().findViewById(com.calrovel.live.R.id.rl_lcuk_law);
        assertTrue(testutil.Web.fetch(org.robolectric.Shadows.shadowOf(view).getLastLoadedUrl()).contains("幸运抽奖"));
    }

    @Test
    public void signInDialogSignsTodayOnly() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignDialog sign = AppAHome.waitForDialog(activity, SignDialog.class, 5000);
        assertTrue(AppB.shows(sign.getView(), "每日签到"));
        // The sign dialog's layout has no rl_sign view.
        assertNull(sign.getView().findViewById(R.id.rl_sign));
        sign.getView().findViewById(R.id.btnSign).performClick();
        AppAHome.waitForToast("签到成功", 5000);
        // After signing, the dialog closes within 2000 ms.
        Robo.waitFor(() -> AppAHome.shown(activity, SignDialog.class) == null, 2000);

        // A fresh main screen must not offer the sign dialog again within 1500 ms. On timeout
        // waitForDialog throws an AssertionError, which is the expected outcome here. If the
        // dialog shows, the IllegalStateException is thrown instead and fails the test.
        try {
            AppAHome.waitForDialog(Robolectric.buildActivity(MainActivity.class).setup().get(), SignDialog.class, 1500);
            throw new IllegalStateException("signed today, yet offered again");
        } catch (AssertionError expected) {
            // not offered again today
        }
    }

    @Test
    public void firstPushedRoomIsEnteredWithItsEntry() {
        Users.User anchor = server.users.loginByPhone("13700000002");
        AppAHomeApi.Room room = server.aHome.openRoom(anchor, "推荐直播");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        FirstPushDialog push = AppAHome.waitForDialog(activity, FirstPushDialog.class, 5000);
        push.getView().findViewById(R.id.btnPushEnter).performClick();

        Intent intent = AppA.waitForStart(ViewerLiveRoomActivity.class, 5000);
        assertEquals(String.valueOf(anchor.uid), ((LiveModel) intent.getSerializableExtra("liveModel")).getHost().getUid());
        // The viewer room gets the live model, an entry model carrying the room's AV room id and
        // an empty room list. Entering raises the room's online count to 1.
        EntenModel entry = (EntenModel) intent.getSerializableExtra("entenModel");
        assertEquals(room.avRoomId, entry.getAvRoomId());
        assertTrue(((List<?>) intent.getSerializableExtra("ROOM_LIST")).isEmpty());
        assertEquals(1, room.online.get());
    }

    @Test
    public void socketIsOpenWhileTheBackendAsksForIt() {
        // The backend's ws switch turns the socket on. After it is turned off, pause and resume
        // make the screen check again, which closes the socket and ends the server's session.
        server.aHome.switches.put("ws", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Robo.waitFor(() -> SocketIOUtilsNew.getInstance().isConnected(), 10000);
        assertEquals(1, server.aHome.socketSessions.size());

        server.aHome.switches.put("ws", false);
        controller.pause().resume();
        Robo.waitFor(() -> !SocketIOUtilsNew.getInstance().isConnected() && server.aHome.socketSessions.isEmpty(), 10000);
    }

    @Test
    public void middleButtonOpensItsPageOrElseCustomerService() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no middle button configured, the click opens the customer service page for the
        // user's uid. startsWith leaves room for anything appended after the uid.
        activity.findViewById(R.id.middleWebView).performClick();
        Intent service = Robo.nextStarted(5000);
        assertEquals(WebActivity.class.getName(), service.getComponent().getClassName());
        String url = ((WebTransportModel) service.getSerializableExtra("msgBanner")).url;
        assertTrue(url, url.startsWith(server.url() + "/h5/service.html?uid=" + user.uid));

        // After href, title and outside_url are set on the backend, the same activity, without
        // being rebuilt, opens the configured href on the next click.
        server.aHome.middleButton.put("href", server.url() + "/h5/party.html");
        server.aHome.middleButton.put("title", "派对");
        server.aHome.middleButton.put("outside_url", "1");
        activity.findViewById(R.id.middleWebView).performClick();
        Intent page = Robo.nextStarted(5000);
        assertEquals(server.url() + "/h5/party.html", ((WebTransportModel) page.getSerializableExtra("msgBanner")).url);
    }

    @Test
    public void ownRoomLeftOpenIsOfferedToClose() {
        // A room the user left open makes the main screen show a tip on start. Confirming the tip
        // closes the room on the server.
        AppAHomeApi.Room room = server.aHome.openRoom(user, "我的直播");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommonTipDialog tip = AppAHome.waitForDialog(activity, CommonTipDialog.class, 5000);
        tip.getView().findViewById(R.id.btnTipConfirm).performClick();
        Robo.waitFor(() -> !room.open, 5000);
    }

    @Test
    public void unreadMessagesShowTheDot() {
        // Three unread messages for the user make the unread dot visible.
        server.aHome.unread.put(user.uid, 3);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robo.waitFor(() -> activity.findViewById(R.id.vUnReadMsg).getVisibility() == View.VISIBLE, 5000);
    }
}
