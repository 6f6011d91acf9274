/*
 * Drives the home tab of TabMenuActivity against a BackendServer that each test starts in setUp
 * and stops in tearDown. Each test first shapes the server's state: live rooms, a blacklist,
 * banners, accost lines, activities or a replaced route. It then builds the tab activity under
 * Robolectric and polls with Robo.waitFor until the expected text shows in the home list before it
 * taps rows or buttons. Results are read from the next started Intent, shown dialogs and toasts,
 * the app database, and the server's own records such as a room's viewers. Every wait is bounded
 * by a timeout in milliseconds.
 */
package com.calrovel.live.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calrovel.live.R;
import com.calrovel.live.activity.AdWebViewActivity;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.activity.TabMenuActivity;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.db.CacheAccostManager;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMTextElem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import server.BRoomApi;
import server.BackendServer;
import server.Users;
import testutil.AppB;
import testutil.BChat;
import testutil.BMe;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's room lists, entering a room from them, accosting their anchors and the activities. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HomeTabFragmentTest {
    /**
     * A new server for each test; the tests read and change its users, rooms and lists directly.
     */
    private BackendServer server;
    /**
     * The viewer whose uid the tests look for in a room's viewers and blacklist.
     */
    private Users.User me;

    @Before
    public void setUp() {
        server = AppB.start();
        me = AppB.saveUser(server, "13800000003");
        // Puts the cached user into App before any activity is built, so every test's tab starts
        // with this user set.
        App.setUser(CacheDataManager.getInstance().loadUser());
    }

    @After
    public void tearDown() {
        // Stopped after every test, so no test sees another test's rooms or routes.
        server.stop();
    }

    /**
     * Logs the phone in as an anchor, gives it the name, and opens a room titled name + "的直播". An
     * empty password gives an open room, while "123456" gives one that prompts for it. The
     * returned room lets a test change its type, ad link or blacklist before the list loads.
     */
    private BRoomApi.Room live(String phone, String name, String password) {
        Users.User anchor = server.users.loginByPhone(phone);
        anchor.nickname = name;
        return server.bRoom.goLive(anchor, name + "的直播", password);
    }

    private RecyclerView homeList(TabMenuActivity tabs) {
        // Looks the fragment up by its tag and assumes its view exists, so call this only after
        // setup().
        return tabs.getSupportFragmentManager().findFragmentByTag("HomeTabFragment").getView().findViewById(R.id.recyclerview);
    }

    /** The room list's row (its first row is the refresh header, then the home header). */
    private static void tap(RecyclerView list, int room) {
        // Room 0 is adapter position 2. findViewHolderForAdapterPosition returns null for a row
        // that has not been laid out, so tap only after the room's name is shown.
        list.findViewHolderForAdapterPosition(room + 2).itemView.performClick();
    }

    @Test
    public void homeTabListsTheLiveRoomsAndATapEntersOne() {
        BRoomApi.Room room = live("13900000001", "小红", "");
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        RecyclerView list = homeList(tabs);
        // The list loads asynchronously; waiting for the anchor's name ensures the row exists
        // before it is tapped.
        Robo.waitFor(() -> AppB.shows(list, "小红"), 10000);

        tap(list, 0);
        Intent enter = Robo.nextStarted(10000);
        assertEquals(NewRoomActivity.class.getName(), enter.getComponent().getClassName());
        // The entered room travels as a serialized LiveModel under "chatRoomMsg". Its host uid is
        // a string there, hence String.valueOf.
        LiveModel entered = (LiveModel) enter.getSerializableExtra("chatRoomMsg");
        assertEquals(String.valueOf(room.host.uid), entered.getHost().getUid());
        assertEquals(1, entered.getSteamurl().size());
        // Entry is recorded on the server as well: the user joins the room's viewers.
        assertTrue(room.viewers.contains(me.uid));
    }

    private static void typePassword(String password) {
        // Reads only ShadowAlertDialog's latest dialog, so an earlier prompt must be reset before
        // this is called again. The dialog's single view is assumed to be the password EditText.
        Robo.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(prompt).getView()).setText(password);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aSecretRoomAsksForItsPasswordAgainAfterAWrongOne() {
        BRoomApi.Room room = live("13900000001", "小蓝", "123456");
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        RecyclerView list = homeList(tabs);
        Robo.waitFor(() -> AppB.shows(list, "小蓝"), 10000);

        tap(list, 0);
        // A wrong password must give the toast below and start nothing.
        typePassword("000000");
        Robo.waitFor(() -> "房间密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Without this reset, typePassword would find the first, already used prompt instead of
        // waiting for the second one.
        ShadowAlertDialog.reset();

        tap(list, 0);
        typePassword("123456");
        Intent enter = Robo.nextStarted(10000);
        assertTrue(enter.getBooleanExtra("is_secret", false));
        assertTrue(room.viewers.contains(me.uid));
    }

    @Test
    public void theAnchorsBlacklistKeepsTheUserOut() {
        BRoomApi.Room room = live("13900000001", "小黑", "");
        // The user is blacklisted before the tab is built, so the entry check made on the tap
        // refuses it.
        server.bRoom.room(room.host).putOut.add(me.uid);
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        RecyclerView list = homeList(tabs);
        Robo.waitFor(() -> AppB.shows(list, "小黑"), 10000);

        tap(list, 0);
        String refused = tabs.getString(R.string.dailog_prohibit_goin);
        // The refusal is a plain dialog, found by searching every shown dialog's decor view for
        // the refusal text.
        Robo.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> dialog.isShowing() && AppB.shows(dialog.getWindow().getDecorView(), refused)), 10000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A refused entry leaves the server's viewer list unchanged.
        assertFalse(room.viewers.contains(me.uid));
    }

    @Test
    public void anAdvertisingEntryOpensItsPage() {
        BRoomApi.Room ad = live("13900000001", "广告", "");
        // Type "1" turns the room into an advertising entry, and adHref points it at a page on the
        // test server.
        ad.type = "1";
        ad.adHref = server.url() + "/ad/1";
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        RecyclerView list = homeList(tabs);
        Robo.waitFor(() -> AppB.shows(list, "广告"), 10000);

        tap(list, 0);
        Intent page = Robo.nextStarted(10000);
        assertEquals(AdWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The ad page's address is passed inside a WebTransportModel under "msgBanner".
        assertEquals(ad.adHref, ((WebTransportModel) page.getSerializableExtra("msgBanner")).url);
    }

    @Test
    public void anAdvertisingEntryWithoutAPageLeavesTheRoomsEnterable() {
        // An advertising entry with no adHref.
        live("13900000001", "广告", "").type = "1";
        BRoomApi.Room room = live("13900000002", "小青", "");
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        RecyclerView list = homeList(tabs);
        Robo.waitFor(() -> AppB.shows(list, "广告") && AppB.shows(list, "小青"), 10000);

        // The ad row is tapped first. The next started activity must still be the second room, so
        // that tap starts nothing and does not block later taps.
        tap(list, 0);
        tap(list, 1);
        Intent enter = Robo.nextStarted(10000);
        assertEquals(String.valueOf(room.host.uid), ((LiveModel) enter.getSerializableExtra("chatRoomMsg")).getHost().getUid());
    }

    /** The home tab's mall page is served: the user's coins and the gifts on sale. */
    @Test
    public void theMallShowsTheUsersCoinsAndTheGifts() {
        // Set on the server user before the tab is built, so the mall page reports 321.
        me.coins = 321;
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        tabs.getSupportFragmentManager().findFragmentByTag("HomeTabFragment").getView().findViewById(R.id.btnTJ).performClick();
        android.app.Activity mall = Robo.launch(Robo.nextStarted(5000));
        // Web.find locates the WebView inside R.id.layou and Web.load returns the page it shows.
        String page = testutil.Web.load(testutil.Web.find(mall.findViewById(R.id.layou)));
        assertTrue(page.contains("我的金币：321") && page.contains("跑车 1000金币"));
    }

    @Test
    public void aFailedEntryRequestLetsTheUserTapAgain() {
        live("13900000001", "小绿", "");
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        RecyclerView list = homeList(tabs);
        Robo.waitFor(() -> AppB.shows(list, "小绿"), 10000);
        // A one-element array, so the route lambda can count the requests it receives.
        int[] asked = new int[1];
        // The first entry request throws and so fails. Every later request answers code "200" with
        // countNum 0, which lets the entry through.
        server.route("/live/groupmanage", r -> {
            if (asked[0]++ == 0) {
                throw new IllegalStateException("down");
            }
            Map<String, Object> allowed = new LinkedHashMap<>();
            allowed.put("code", "200");
            allowed.put("countNum", 0);
            return BackendServer.Raw.json(allowed);
        });

        // Tapped until a request passes: a tap while a request is pending sends none.
        Robo.waitFor(() -> {
            // Tapping stops once the second request has arrived, so no further entry request is
            // sent.
            if (asked[0] < 2) {
                tap(list, 0);
            }
            return asked[0] == 2;
        }, 10000);
        // The entry that followed the allowed answer opens the room.
        assertEquals(NewRoomActivity.class.getName(), Robo.nextStarted(10000).getComponent().getClassName());
    }

    @Test
    public void followedAnchorsFillTheStripAndAPullReloadsBothLists() {
        BRoomApi.Room followed = live("13900000001", "小紫", "");
        // The follow is added before the tab is built, so the first load already fills the strip.
        me.follows.add(followed.host.uid);
        // Counts the answered /live/livelist requests, so the test can wait for the list's own
        // answer as well as the strip's.
        java.util.concurrent.atomic.AtomicInteger answered = AppB.answered(server, "/live/livelist");
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        XRecyclerView list = (XRecyclerView) homeList(tabs);
        View strip = list.findViewById(R.id.gridView);
        // The strip shows the followed anchor, and the strFollow label becomes visible with it.
        Robo.waitFor(() -> AppB.shows(strip, "小紫") && list.findViewById(R.id.strFollow).isShown(), 10000);
        AppB.delivered(answered, 2); // the live list's answer too, which may come after the strip's

        // With no follows and a new room, a reload must show the new room and hide the strip.
        me.follows.clear();
        live("13900000002", "小橙", "");
        // XRecyclerView.refresh runs the same reload as a pull.
        list.refresh();
        Robo.waitFor(() -> AppB.shows(list, "小橙") && strip.getVisibility() == View.GONE, 10000);
    }

    @Test
    public void bannersShowOnceThereAreAnyAndOpenTheirPage() {
        // Counts the answered /q100/lunbo requests.
        java.util.concurrent.atomic.AtomicInteger answered = AppB.answered(server, "/q100/lunbo");
        ActivityController<TabMenuActivity> controller = Robolectric.buildActivity(TabMenuActivity.class).setup();
        RecyclerView list = homeList(controller.get());
        View pager = list.findViewById(R.id.viewpager);
        // The tab asks for banners as it is made and as it first resumes: both are answered first.
        AppB.delivered(answered, 2);
        // No banners exist yet, so the pager stays hidden.
        assertEquals(View.GONE, pager.getVisibility());

        Map<String, Object> banner = new LinkedHashMap<>();
        // The banner's image is empty; the test clicks the image view only, whatever it shows.
        banner.put("img", "");
        banner.put("href", server.url() + "/event/1");
        banner.put("title", "周年庆");
        server.bLists.banners.add(banner);
        // Pausing and resuming makes the tab ask for banners again, and this time the answer holds
        // one.
        controller.pause().resume();
        Robo.waitFor(() -> pager.isShown() && pager.findViewById(R.id.image) != null, 10000);
        pager.findViewById(R.id.image).performClick();
        Intent page = Robo.nextStarted(10000);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The banner's href is passed as the url of the WebTransportModel under "msgBanner".
        assertEquals(banner.get("href"), ((WebTransportModel) page.getSerializableExtra("msgBanner")).url);
    }

    @Test
    public void accostLinesAreFetchedOnTheFirstHomeOfADay() {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("id", "1");
        line.put("content", "主播你好呀");
        server.bLists.accosts.add(line);
        Context app = RuntimeEnvironment.getApplication();
        // Stores "firstTime"/"time" as 86400000 ms, one day, before now, so this home counts as
        // the first one of a new day.
        SharedPreferencesTool.putValue(app, "firstTime", "time", System.currentTimeMillis() - 86400000L);
        Robolectric.buildActivity(TabMenuActivity.class).setup();

        // Opens the app's calrovel.db directly with flags 0, read-write, and closes it when done.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("calrovel.db").getPath(), null, 0)) {
            Robo.waitFor(() -> {
                // Polls the accost table until its first row's json holds the line the server
                // offered.
                try (Cursor rows = db.rawQuery("SELECT json FROM accost", null)) {
                    return rows.moveToFirst() && rows.getString(0).contains("主播你好呀");
                }
            }, 10000);
        }
    }

    @Test
    public void accostSendsTheDaysLineToTheListedAnchors() {
        BRoomApi.Room room = live("13900000001", "小紫", "");
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("id", "1");
        line.put("content", "主播你好呀");
        server.bLists.accosts.add(line);
        SharedPreferencesTool.putValue(RuntimeEnvironment.getApplication(), "firstTime", "time", System.currentTimeMillis() - 86400000L);
        // The IM session runs as the viewer, so the accost can be sent as a message from it.
        BChat.imLogin(String.valueOf(me.uid));
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        RecyclerView list = homeList(tabs);
        // Waits for both the room row and the cached accost lines, since the accost button needs
        // both.
        Robo.waitFor(() -> AppB.shows(list, "小紫") && !CacheAccostManager.getInstance().loadAll().isEmpty(), 10000);

        list.findViewById(R.id.btnAccost).performClick();
        Activity accost = BMe.next();
        // The accost screen's title names the listed anchor through the b_accost_to format.
        assertTrue(AppB.shows(accost.getWindow().getDecorView(), accost.getString(R.string.b_accost_to, "小紫")));
        EditText content = accost.findViewById(R.id.et_content);
        // The content field is prefilled with the day's line.
        assertEquals("主播你好呀", content.getText().toString());
        content.setText("");
        accost.findViewById(R.id.btn_submit).performClick();
        // Empty content is refused with a toast, and the screen stays open.
        assertEquals(accost.getString(R.string.b_accost_empty), ShadowToast.getTextOfLatestToast());
        content.setText("主播你好呀");
        accost.findViewById(R.id.btn_submit).performClick();
        assertTrue(accost.isFinishing());

        // Logs in as the anchor to read the C2C conversation with the viewer.
        BChat.imLogin(String.valueOf(room.host.uid));
        // getLastMsgs(1).get(0) is the newest message, and its element 0 holds the text.
        TIMTextElem said = (TIMTextElem) TIMManager.getInstance().getConversation(TIMConversationType.C2C,
                String.valueOf(me.uid)).getLastMsgs(1).get(0).getElement(0);
        assertEquals("主播你好呀", said.getText());
    }

    @Test
    public void theActivityColumnOpensAnActivitysPage() {
        Map<String, Object> activity = new LinkedHashMap<>();
        activity.put("title", "周年庆");
        activity.put("img", "");
        activity.put("href", server.url() + "/webview/activity");
        // One activity on the server, so the column's list should hold exactly one item.
        server.bLists.activities.add(activity);
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        RecyclerView list = homeList(tabs);
        // The btnActive view appears only after the list's header has loaded.
        Robo.waitFor(() -> list.findViewById(R.id.btnActive) != null, 10000);
        list.findViewById(R.id.btnActive).performClick();
        Activity column = BMe.next();
        ListView activities = column.findViewById(R.id.list_active);
        Robo.waitFor(() -> activities.getCount() == 1, 10000);
        // Clicks the first item; the view and id arguments are not needed here.
        activities.performItemClick(null, 0, 0);
        Intent page = Robo.nextStarted(5000);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(activity.get("href"), ((WebTransportModel) page.getSerializableExtra("msgBanner")).url);
    }
}
