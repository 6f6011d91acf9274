/*
 * Robolectric tests of the gift panel in a live room entered through AppBRoom. openPanel opens the
 * panel from the chat fragment and waits for its balance, its multiLickList fill and the chosen
 * page's grid. tap clicks a grid cell between forced layout passes, and send presses the send
 * button. Results are read back from the fake server's balances and room gain, and from the chat
 * fragment's gift lanes. The helpers are static and take the room helper and activity as
 * arguments.
 */
package com.calrovel.live.fragment.newChatRoom;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.application.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.calrovel.live.fragment.BackpackFragment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BGiftApi;
import testutil.AppB;
import testutil.AppBRoom;
import testutil.BMe;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Gifts chosen and sent from the live room's gift panel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class GiftViewFragmentTest {
    private AppBRoom b;
    private NewRoomActivity room;

    @Before
    public void setUp() {
        // A fresh room helper for each test; the viewer enters the anchor's room.
        b = new AppBRoom();
        room = b.enter(b.room(b.anchor));
    }

    @After
    public void tearDown() {
        b.stop();
    }

    private View view(int id) {
        // Looks only inside the chat fragment's view, which holds the gift lanes, the gift button
        // and the coins view.
        return room.roomFragment.chatLink.getView().findViewById(id);
    }

    /**
     * Opens the gift panel and waits until it shows the viewer's balance (the send checks the
     * balance that the panel fetched) and the gifts of its page (0 lucky, 2 special).
     */
    public static GiftAminViewFragment openPanel(AppBRoom b, NewRoomActivity room, int page) {
        // Emptied first, so the size check below passes only after this opening has filled the
        // list again.
        App.multiLickList.clear();
        room.roomFragment.chatLink.getView().findViewById(R.id.btnGift).performClick();
        android.support.v4.app.FragmentManager fm = room.roomFragment.chatLink.getChildFragmentManager();
        AppBRoom.waitFor(() -> fm.findFragmentByTag("GiftAminViewFragment") != null
                && fm.findFragmentByTag("GiftAminViewFragment").getView() != null, 5000);
        GiftAminViewFragment panel = (GiftAminViewFragment) fm.findFragmentByTag("GiftAminViewFragment");
        // The shown text must equal the server-side balance as a decimal string, e.g. 5000 gives
        // "5000".
        AppBRoom.waitFor(() -> String.valueOf(b.viewer.coins).equals(panel.strCoins.getText().toString()), 5000);
        AppBRoom.waitFor(() -> App.multiLickList.size() == 3, 5000);
        // The condition is already true, so this is only a short pass through waitFor before the
        // page is switched.
        AppBRoom.waitFor(() -> true, 100);
        // false switches without smooth scrolling, so the page changes at once.
        panel.mAbSlidingTabView.setCurrentItem(page, false);
        // Waits until the page's grid exists and holds at least one cell.
        AppBRoom.waitFor(() -> grid(panel, page) != null && grid(panel, page).getChildCount() > 0, 5000);
        return panel;
    }

    static RecyclerView grid(GiftAminViewFragment panel, int page) {
        // Only a GiftViewFragment with a view that is the very object the adapter returns for that
        // page counts. The result is null while no such fragment exists or its pager has no pages,
        // and callers treat null as not ready.
        for (Fragment f : panel.getChildFragmentManager().getFragments()) {
            if (f instanceof GiftViewFragment && f.getView() != null && f == ((android.support.v4.app.FragmentPagerAdapter)
                    panel.mAbSlidingTabView.getAdapter()).getItem(page)) {
                ViewPager pages = ((GiftViewFragment) f).mPager;
                // The pager's first child is taken to be the RecyclerView of that page's first
                // screen of gifts.
                return pages.getChildCount() > 0 ? (RecyclerView) pages.getChildAt(0) : null;
            }
        }
        return null;
    }

    /**
     * Lays the room's window out: its traversals wait while the window is not app-visible, so the
     * grids would keep their old rows after a change.
     */
    static void layout(View any) {
        View root = any.getRootView();
        // Measures exactly at the current size and lays out at the same bounds, so the window size
        // never changes and only pending rows get rebound.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    /** Taps the gift at that place of the page's grid. */
    public static void tap(GiftAminViewFragment panel, int page, int position) {
        // The first pass makes sure the cell exists at that position; the second shows the changed
        // selection before the short wait.
        layout(panel.getView());
        grid(panel, page).getChildAt(position).performClick();
        layout(panel.getView());
        AppBRoom.waitFor(() -> true, 100);
    }

    public static void send(GiftAminViewFragment panel) {
        panel.btnSendGift.performClick();
    }

    @Test
    public void aGiftSentInACountIsPaidAndAnimatesInTheRoom() {
        GiftAminViewFragment panel = openPanel(b, room, 0);
        // Taps cell 1 of page 0 twice before sending.
        tap(panel, 0, 1);
        tap(panel, 0, 1);
        send(panel);
        // The balance must fall from 5000 by 10 × 10 to 4900, and the anchor's gain must be 100.
        AppBRoom.waitFor(() -> b.viewer.coins == 5000 - 10 * 10, 5000);
        // Either of the two lanes may show the gift.
        AppBRoom.waitFor(() -> view(R.id.ly_gift_view).getVisibility() == View.VISIBLE
                || view(R.id.ly_gift_view_s).getVisibility() == View.VISIBLE, 5000);
        assertEquals(100L, b.server.bRoom.room(b.anchor).gain);
    }

    /**
     * Sees the gift lanes' events as each is posted, on the lane's thread and before the room's
     * main-thread delivery is queued; the first one waits until the test stops running the main
     * looper.
     */
    public static class LanePosts {
        /**
         * Written on the lane's thread and read by the test thread, hence a copy-on-write list.
         */
        final java.util.List<Integer> types = new java.util.concurrent.CopyOnWriteArrayList<>();
        /**
         * Released once by the test; until then each post waits in posted().
         */
        final java.util.concurrent.CountDownLatch mainBusy = new java.util.concurrent.CountDownLatch(1);

        /**
         * With EventBus's default posting thread mode this runs on the thread that posts, so
         * waiting here holds the lane. Priority 1 puts it ahead of default-priority subscribers of
         * the same mode.
         */
        @org.greenrobot.eventbus.Subscribe(priority = 1)
        public void posted(com.calrovel.live.model.GiftAnimationModel model) throws InterruptedException {
            types.add(model.getAnimatorType());
            // The await result is ignored, so after 5 s the post goes on even if the latch was
            // never released.
            mainBusy.await(5, java.util.concurrent.TimeUnit.SECONDS);
        }
    }

    /** The main thread is busy while a gift's entry and then its count are posted: the lane still comes in. */
    @Test
    public void aGiftsLaneComesInWhenItsCountIsPostedBeforeTheEntryIsDelivered() throws InterruptedException {
        LanePosts posts = new LanePosts();
        // Registered before the panel opens, so the first post of the send is seen.
        org.greenrobot.eventbus.EventBus.getDefault().register(posts);
        GiftAminViewFragment panel = openPanel(b, room, 0);
        tap(panel, 0, 1);
        send(panel);
        // Once the entry's type is seen, the lane is blocked in posted() while the main thread is
        // still free.
        AppBRoom.waitFor(() -> !posts.types.isEmpty(), 5000);
        // Releases the lane; from now on await returns at once for every later post.
        posts.mainBusy.countDown();
        // Polls every 5 ms for up to 5000 ms until a second type, the count, has been posted, and
        // fails once the deadline passes.
        long end = System.currentTimeMillis() + 5000;
        while (posts.types.size() < 2) {
            assertTrue("the count was not posted", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
        AppBRoom.waitFor(() -> view(R.id.ly_gift_view).getVisibility() == View.VISIBLE
                || view(R.id.ly_gift_view_s).getVisibility() == View.VISIBLE, 5000);
    }

    /** The gift counts in the anchor's contribution ranking and profit. */
    @Test
    public void aGiftCountsOnTheBoardsAndInTheAnchorsProfit() {
        GiftAminViewFragment panel = openPanel(b, room, 0);
        tap(panel, 0, 1);
        tap(panel, 0, 1);
        send(panel);
        AppBRoom.waitFor(() -> b.viewer.coins == 5000 - 10 * 10, 5000);

        // The coins view opens the ranking screen, which is started and then launched by hand.
        view(R.id.strMyCoins).performClick();
        FragmentActivity ranking = (FragmentActivity) Robo.launch(Robo.nextStarted(5000));
        AppBRoom.waitFor(() -> {
            Fragment control = ranking.getSupportFragmentManager().getFragments().get(0);
            // "android:switcher:<pager id>:0" is the tag FragmentPagerAdapter gives its first
            // page, the daily tab here.
            Fragment daily = control.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.mAbSlidingTabView + ":0");
            // Needs the viewer's display name and a contribution of 100 shown with two decimals.
            return daily != null && daily.getView() != null && AppB.shows(daily.getView(), "观众二")
                    && AppB.shows(daily.getView(), "贡献：100.00");
        }, 10000);

        // Switches to the anchor so the profit screen shows the anchor's shells, expected to be
        // 100.
        b.signIn(b.anchor);
        FragmentActivity profit = BMe.host(FragmentTransparentActivtiy.class, "MyProfitFragment");
        AppBRoom.waitFor(() -> "100".equals(((TextView) profit.findViewById(R.id.strShell)).getText().toString()), 10000);
    }

    @Test
    public void noGiftChosenOrTooFewCoinsSendsNothing() {
        // Set before the panel opens, so the balance the panel fetches is 5.
        b.viewer.coins = 5;
        GiftAminViewFragment panel = openPanel(b, room, 1);
        send(panel);
        // With nothing chosen, the send only shows this toast.
        assertEquals("嗯，考虑一下，选什么", ShadowToast.getTextOfLatestToast());
        // Chooses cell 0 of page 1, which costs more than the 5 coins held, so the send opens the
        // insufficient-coins dialog.
        tap(panel, 1, 0);
        send(panel);
        AppBRoom.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000);
        assertTrue(AppB.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), room.getString(R.string.dialog_coins_insufficient_recharge)));
        // Neither the viewer's balance nor the anchor's gain changed.
        assertEquals(5, b.viewer.coins);
        assertEquals(0L, b.server.bRoom.room(b.anchor).gain);
    }

    @Test
    public void backpackPropsAreListedAndUsed() {
        // The last argument, 2, is the count: after one use both App.propList and the server's bag
        // hold 1.
        b.server.bGift.give(b.viewer.uid, new BGiftApi.Prop("90", "1", "直升令", "升一级", 2));
        GiftAminViewFragment panel = openPanel(b, room, 0);
        panel.menu2.performClick();
        // Backpack is the adapter's item 4, reached through menu2.
        BackpackFragment bag = (BackpackFragment) ((android.support.v4.app.FragmentPagerAdapter) panel.mAbSlidingTabView.getAdapter()).getItem(4);
        AppBRoom.waitFor(() -> bag.getView() != null && ((ViewPager) bag.getView().findViewById(R.id.packback_viewpager)).getChildCount() > 0, 5000);
        // Lays the window out so the prop grid has its rows before the first cell is read.
        layout(panel.getView());
        RecyclerView props = (RecyclerView) ((ViewPager) bag.getView().findViewById(R.id.packback_viewpager)).getChildAt(0);
        assertTrue(AppB.shows(props.getChildAt(0), "直升令"));
        props.getChildAt(0).performClick();
        bag.getView().findViewById(R.id.btn_use_prop).performClick();
        AppBRoom.waitFor(() -> App.propList.get(0).getNum() == 1, 5000);
        assertEquals(1, b.server.bGift.bag(b.viewer.uid).values().iterator().next().num);
        // Using the prop raises the level to 2 on the server and in App.user.
        assertEquals(2, b.viewer.level);
        assertEquals(2, App.user.level);
    }
}
