/*
 * Drives Program A's main screen against a local backend server and checks the home screen's
 * pages: the hot page's lists and banner, the followed and newest tabs, the header colours over
 * each page, and what tapping a room does when the viewer is blacklisted, the room has closed or
 * the room has a password. setUp starts the server and signs a user in before each test. Each test
 * then fills the server with rooms, follows, blacklists or passwords and calls openMain only after
 * that, so the pages' first load already sees that data. Helpers wait until a list holds the
 * expected rows, tap a row and read the intent of the next started activity.
 */
package com.talbevia.live.activity.main.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.base.CommonPagerAdapter;
import com.galmeto.base.bean.EntenModel;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.bean.LoginModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;
import com.talbevia.live.R;
import com.talbevia.live.activity.main.MainActivity;
import com.talbevia.live.activity.main.homepage.pages.BaseHomeSubPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.AppAHomeApi;
import server.BackendServer;
import server.Users;
import testutil.AppA;
import testutil.AppAHome;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's pages, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Fresh for each test from AppA.start and stopped in tearDown; tests change its rooms,
     * banners, statistics and blacklists directly.
     */
    private BackendServer server;
    private Users.User user;
    /**
     * Null until openMain runs, which sets both this and home.
     */
    private MainActivity activity;
    private HomeFragment home;

    @Before
    public void setUp() {
        // AppA.start also clears any saved login, so the sign-in below leaves this user as the
        // only one saved.
        server = AppA.start();
        // Saves this user's uid, token and sig as the current login.
        user = AppAHome.signIn(server, "13800000004");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens a live room for a new anchor whose phone is built from i; for example i = 1 gives
     * 13700000111, and each i from 0 to 89 gives a distinct eleven-digit number.
     */
    private AppAHomeApi.Room room(int i, int online) {
        AppAHomeApi.Room room = server.aHome.openRoom(server.users.loginByPhone("137000001" + (10 + i)), "直播 " + i);
        // Callers order rooms by this count; room(i, 100 - i) makes i = 0 the busiest.
        room.online.set(online);
        return room;
    }

    private void openMain() {
        // setup() runs create, start and resume, so the fragments' first loads begin here.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.mainPager);
        // Assumes the main pager's first page is the HomeFragment; the cast fails otherwise.
        home = (HomeFragment) ((CommonPagerAdapter) pager.getAdapter()).getItem(0);
    }

    /** Shows a tab of the home screen by tapping its title; its page. */
    private BaseHomeSubPage<?> tab(int index, String title) {
        View titles = home.getView().findViewById(R.id.miHomeTabs);
        ArrayList<View> found = new ArrayList<>();
        titles.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        // Clicks only the first match; a title that is not shown makes get(0) throw
        // IndexOutOfBoundsException.
        found.get(0).performClick();
        ViewPager pages = home.getView().findViewById(R.id.vpHomePages);
        // The click must have moved the pager, so the index and the title passed in have to agree.
        assertEquals(index, pages.getCurrentItem());
        return (BaseHomeSubPage<?>) ((CommonPagerAdapter) pages.getAdapter()).getItem(index);
    }

    /**
     * Waits up to ten seconds for exactly count rows with the last one bound, so tap can reach any
     * row; count 0 skips the bound-row check because there is no position -1.
     */
    private static RecyclerView list(Fragment page, int id, int count) {
        RecyclerView list = page.getView().findViewById(id);
        Robo.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && (count == 0 || list.findViewHolderForAdapterPosition(count - 1) != null), 10000);
        return list;
    }

    private static void tap(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and this
        // line then throws NullPointerException.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String emptyText(Fragment page) {
        return ((TextView) page.getView().findViewById(R.id.tvEmpty)).getText().toString();
    }

    @Test
    public void hotPageSplitsTheRoomsAndEntersOne() {
        // Twelve rooms with online counts from 100 down to 89; only i = 10 and i = 11 are flagged
        // as recommended.
        for (int i = 0; i < 12; i++) {
            room(i, 100 - i).recommend = i >= 10;
        }
        server.aHome.banners.add(AppAHomeApi.banner(server.url() + "/banner.png", server.url() + "/h5/event.html", "活动"));
        openMain();
        Fragment hot = home.hotHomePageFragment;

        // The ten unflagged rooms are checked across the three lists as 4 + 4 + 2.
        RecyclerView top = list(hot, R.id.recyclertop, 4);
        list(hot, R.id.recyclerbottom, 4);
        list(hot, R.id.recycler, 2);
        assertEquals(View.VISIBLE, hot.getView().findViewById(R.id.newrecomlayout).getVisibility());
        assertEquals(5, ((RecyclerView) hot.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, hot.getView().findViewById(R.id.bannerView).getVisibility());

        // The first top row must be room 0, the one with the highest online count (100), hence the
        // title checked below.
        tap(top, 0);

        Intent room = AppA.waitForStart(ViewerLiveRoomActivity.class, 5000);
        LiveModel live = (LiveModel) room.getSerializableExtra("liveModel");
        assertEquals("直播 0", live.getTitle());
        assertEquals("room" + live.getHost().getUid(), ((EntenModel) room.getSerializableExtra("entenModel")).getAvRoomId());
        assertEquals("rm", room.getSerializableExtra("fromType"));
        // The intent carries all 12 rooms, the recommended ones included.
        assertEquals(12, ((List<?>) room.getSerializableExtra("ROOM_LIST")).size());
    }

    @Test
    public void headerTitlesReadOverThePageTopInBothThemes() {
        room(1, 5);
        openMain();
        View header = home.getView().findViewById(R.id.ivMsg);
        View hot = home.hotHomePageFragment.getView();
        View top = hot.findViewById(R.id.iv_back);
        // the hot page at its top: the white theme, over the page's dark top
        Robo.waitFor(() -> home.getTabViews().get(0).getCurrentTextColor() == 0xB5FFFFFF, 10000);
        // Only vertical placement is checked: the header lies within the top view, and that view
        // is fully opaque, so its colour is what the titles are drawn over.
        assertTrue(within(header, top) && top.getAlpha() == 1f);
        assertReadable(((ColorDrawable) top.getBackground()).getColor());
        assertTrue(below(hot.findViewById(R.id.refreshLayout), header));

        // another page: the red theme, over the page's white, its list below the header
        View newest = tab(2, "最新").getView();
        // Opaque grey 0x9B has a luminance of about 0.33, so on white the contrast is 1.05 / 0.38
        // ≈ 2.8, just above the 2.5 floor.
        assertEquals(0xFF9B9B9B, home.getTabViews().get(0).getCurrentTextColor());
        assertTrue(below(newest.findViewById(R.id.refreshLayout), header));
        assertReadable(Color.WHITE);
    }

    /**
     * Index 1, the y position in window coordinates, is the only one the checks below use.
     */
    private static int[] at(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return xy;
    }

    /**
     * True when both edges of inner fall within outer's height; x is not compared.
     */
    private static boolean within(View inner, View outer) {
        return at(inner)[1] >= at(outer)[1] && at(inner)[1] + inner.getHeight() <= at(outer)[1] + outer.getHeight();
    }

    /**
     * Edges that touch count as below.
     */
    private static boolean below(View lower, View upper) {
        return at(lower)[1] >= at(upper)[1] + upper.getHeight();
    }

    /** Each tab title stands out from the background (contrast at least 2.5, as WCAG reckons it). */
    private void assertReadable(int background) {
        for (TextView title : home.getTabViews()) {
            int text = title.getCurrentTextColor();
            float alpha = Color.alpha(text) / 255f;
            // Blends the title colour over the background by its alpha, channel by channel,
            // truncating to int; for example 0xB5FFFFFF over black gives a grey near 181.
            int shown = Color.rgb((int) (Color.red(text) * alpha + Color.red(background) * (1 - alpha)),
                    (int) (Color.green(text) * alpha + Color.green(background) * (1 - alpha)),
                    (int) (Color.blue(text) * alpha + Color.blue(background) * (1 - alpha)));
            double[] l = {Color.luminance(shown), Color.luminance(background)};
            // Adding 0.05 keeps black from dividing by zero; black on white gives 1.05 / 0.05 =
            // 21, the largest ratio possible.
            double ratio = (Math.max(l[0], l[1]) + 0.05) / (Math.min(l[0], l[1]) + 0.05);
            assertTrue(title.getText() + " contrast " + ratio, ratio >= 2.5);
        }
    }

    @Test
    public void followedTabListsFollowedAnchorsOnly() {
        // Room 1 stays unfollowed, so a list of exactly one row shows the tab filters by follows.
        room(1, 5);
        AppAHomeApi.Room followed = room(2, 3);
        user.follows.add(followed.anchor);
        openMain();

        BaseHomeSubPage<?> page = tab(0, "关注");
        RecyclerView rooms = list(page, R.id.recycler_view, 1);
        tap(rooms, 0);
        Intent intent = Robo.nextStarted(5000);
        assertEquals(String.valueOf(followed.anchor), ((LiveModel) intent.getSerializableExtra("liveModel")).getHost().getUid());
        assertEquals("gz", intent.getSerializableExtra("fromType"));
        assertEquals(Integer.valueOf(1), server.aHome.statistics.get("gz"));

        // Once no follows are left, a refresh must empty the list and show the no-live text, not
        // the failed-load text.
        user.follows.clear();
        home.refreshCurrentPage();
        list(page, R.id.recycler_view, 0);
        Robo.waitFor(() -> "暂时没有直播".equals(emptyText(page)), 5000);
    }

    @Test
    public void newestTabShowsARoomOpenedSinceOnRefresh() {
        room(1, 50);
        openMain();
        BaseHomeSubPage<?> page = tab(2, "最新");
        list(page, R.id.recycler_view, 1);

        // Opened with 0 online after the first load, yet it must be at position 0 after the
        // refresh.
        AppAHomeApi.Room opened = room(2, 0);
        home.refreshCurrentPage();

        RecyclerView rooms = list(page, R.id.recycler_view, 2);
        tap(rooms, 0);
        Intent intent = Robo.nextStarted(5000);
        assertEquals(String.valueOf(opened.anchor), ((LiveModel) intent.getSerializableExtra("liveModel")).getHost().getUid());
        assertEquals("zx", intent.getSerializableExtra("fromType"));
    }

    @Test
    public void blacklistedViewerIsKeptOut() {
        AppAHomeApi.Room room = room(1, 5);
        // Maps an anchor's uid to the viewers it bars; here only the signed-in user.
        server.aHome.blacklists.put(room.anchor, Collections.singleton(user.uid));
        openMain();

        tap(list(home.hotHomePageFragment, R.id.recyclertop, 1), 0);

        CommonTipDialog tip = AppAHome.waitForDialog(activity, CommonTipDialog.class, 5000);
        assertEquals("你已被主播拉黑，无法进入直播间",
                ((TextView) tip.getView().findViewById(R.id.tvTipContent)).getText().toString());
        // The tip is the only result of the tap: no activity was started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void roomEndedSinceListingOpensWithoutEntry() {
        AppAHomeApi.Room room = room(1, 5);
        openMain();
        RecyclerView top = list(home.hotHomePageFragment, R.id.recyclertop, 1);
        // Closed after the list has loaded, so the row is still there to tap.
        room.open = false;

        tap(top, 0);

        Intent intent = Robo.nextStarted(5000);
        assertNotNull(intent.getSerializableExtra("liveModel"));
        assertNull(intent.getSerializableExtra("entenModel"));
    }

    @Test
    public void secretRoomNeedsItsPassword() {
        room(1, 5).password = "1234";
        openMain();
        RecyclerView top = list(home.hotHomePageFragment, R.id.recyclertop, 1);

        tap(top, 0);
        // The wrong answer shows the error toast and starts nothing, so the same row can be tapped
        // again.
        answer("0000");
        AppAHome.waitForToast("房间密码错误", 5000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        tap(top, 0);
        answer("1234");
        assertNotNull(Robo.nextStarted(5000).getSerializableExtra("entenModel"));
    }

    /**
     * Waits for an AlertDialog that is both the latest and showing, fills its first text field and
     * presses its positive button.
     */
    private static void answer(String password) {
        Robo.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(dialog.getWindow().getDecorView()).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first search in child order; returns the first EditText it meets, or null when the
     * tree has none.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void failedListIsShownWithRetryText() {
        // Uid 999 has no account on the server and is given no token; this login replaces the one
        // setUp saved.
        LoginModel stranger = new LoginModel();
        stranger.setUid(999);
        UserInfoManager.INSTANCE.updateLoginModel(stranger);
        openMain();

        BaseHomeSubPage<?> page = tab(0, "关注");

        // The failed load shows the retry text in the empty view rather than the no-live text.
        Robo.waitFor(() -> "加载失败，下拉重试".equals(emptyText(page)), 5000);
    }
}
