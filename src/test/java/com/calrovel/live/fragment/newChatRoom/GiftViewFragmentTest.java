package com.calrovel.live.fragment.newChatRoom;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calrovel.live.R;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.application.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testutil.AppBRoom;

import static org.junit.Assert.assertEquals;

/** Job B6: gifts chosen and sent from the live room's gift panel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class GiftViewFragmentTest {
    private AppBRoom b;
    private NewRoomActivity room;

    @Before
    public void setUp() {
        b = new AppBRoom();
        room = b.enter(b.room(b.anchor));
    }

    @After
    public void tearDown() {
        b.server.stop();
    }

    private View view(int id) {
        return room.roomFragment.chatLink.getView().findViewById(id);
    }

    /** Opens the gift panel and waits until the gifts of its page (0 lucky, 2 special) show. */
    static GiftAminViewFragment openPanel(NewRoomActivity room, int page) {
        App.multiLickList.clear();
        room.roomFragment.chatLink.getView().findViewById(R.id.btnGift).performClick();
        android.support.v4.app.FragmentManager fm = room.roomFragment.chatLink.getChildFragmentManager();
        AppBRoom.waitFor(() -> fm.findFragmentByTag("GiftAminViewFragment") != null
                && fm.findFragmentByTag("GiftAminViewFragment").getView() != null, 5000);
        GiftAminViewFragment panel = (GiftAminViewFragment) fm.findFragmentByTag("GiftAminViewFragment");
        AppBRoom.waitFor(() -> App.multiLickList.size() == 3, 5000);
        AppBRoom.waitFor(() -> true, 100);
        panel.mAbSlidingTabView.setCurrentItem(page, false);
        AppBRoom.waitFor(() -> grid(panel, page) != null && grid(panel, page).getChildCount() > 0, 5000);
        return panel;
    }

    static RecyclerView grid(GiftAminViewFragment panel, int page) {
        for (Fragment f : panel.getChildFragmentManager().getFragments()) {
            if (f instanceof GiftViewFragment && f.getView() != null && f == ((android.support.v4.app.FragmentPagerAdapter)
                    panel.mAbSlidingTabView.getAdapter()).getItem(page)) {
                ViewPager pages = ((GiftViewFragment) f).mPager;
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
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    /** Taps the gift at that place of the page's grid. */
    static void tap(GiftAminViewFragment panel, int page, int position) {
        layout(panel.getView());
        grid(panel, page).getChildAt(position).performClick();
        layout(panel.getView());
        AppBRoom.waitFor(() -> true, 100);
    }

    @Test
    public void aGiftSentInACountIsPaidAndAnimatesInTheRoom() {
        GiftAminViewFragment panel = openPanel(room, 0);
        tap(panel, 0, 1);
        tap(panel, 0, 1);
        panel.btnSendGift.performClick();
        AppBRoom.waitFor(() -> b.viewer.coins == 5000 - 10 * 10, 5000);
        AppBRoom.waitFor(() -> view(R.id.ly_gift_view).getVisibility() == View.VISIBLE
                || view(R.id.ly_gift_view_s).getVisibility() == View.VISIBLE, 5000);
        assertEquals(100L, b.server.bRoom.room(b.anchor).gain);
    }
}
