/*
 * Checks the main tab screen on a local backend, with a user saved with a phone and loaded into
 * App before each test. One test follows the rank tab to its page and back. One has another IM
 * account send a message, so the active tab shows an unread count and its chat list shows the
 * text. One blanks the cached phone to bring up the bind-phone offer.
 */
package com.calrovel.live.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.fragment.PrivateChatListFragment;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.BackendServer;
import server.Users;
import testutil.AppB;
import testutil.BMe;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main tabs of Program B. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class TabMenuActivityTest {
    private BackendServer server;
    /**
     * The signed-in user, whose uid is the conversation peer that the other account writes to.
     */
    private Users.User me;

    @Before
    public void setUp() {
        server = AppB.start();
        me = AppB.saveUser(server, "13800000002");
        App.setUser(CacheDataManager.getInstance().loadUser());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A callback for IM calls whose result is not checked: success does nothing, and any error
     * fails the test with the error's description as the message.
     */
    private static <T> TIMValueCallBack<T> ignored() {
        return new TIMValueCallBack<T>() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess(T data) {
            }
        };
    }

    @Test
    public void rankTabOpensTheRankPageWhoseBackLeavesTheTabs() {
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        // The user has a phone, so the bind-phone bar stays hidden.
        assertEquals(View.GONE, tabs.findViewById(R.id.bindPhone).getVisibility());

        tabs.findViewById(R.id.layout_rank).performClick();
        Activity rank = Robo.launch(Robo.nextStarted(5000));
        rank.findViewById(R.id.tv_back).performClick();
        assertTrue(rank.isFinishing());
        // Back closes only the rank page, not the tabs under it.
        assertFalse(tabs.isFinishing());
    }

    @Test
    public void unreadPrivateMessagesShowOnTheActiveTab() {
        String myUid = String.valueOf(me.uid);
        // The IM library is signed in as another account first, so the message comes from a sender
        // other than the user.
        TIMManager.getInstance().login("20001", "sig", ignored());
        TIMMessage message = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("晚上好");
        message.addElement(text);
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, myUid).sendMessage(message, ignored());
        // Switching back to the user's own login with the saved sig leaves the message unread for
        // this user before the tabs are built.
        TIMManager.getInstance().login(myUid, App.user.sig, ignored());

        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        TextView dot = tabs.findViewById(R.id.active_pot);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // One unread message puts a count of 1 on the dot.
        assertEquals("1", dot.getText().toString());

        tabs.findViewById(R.id.layout_active).performClick();
        // The chat list is found by its tag; the wait ends once it is resumed and its dialog's
        // window shows the message text.
        Robo.waitFor(() -> {
            Fragment chats = tabs.getSupportFragmentManager().findFragmentByTag("PrivateChatListFragment");
            return chats instanceof PrivateChatListFragment && chats.isResumed()
                    && AppB.shows(((PrivateChatListFragment) chats).getDialog().getWindow().getDecorView(), "晚上好");
        }, 10000);
    }

    @Test
    public void aUserWithoutAPhoneIsOfferedToBindOne() {
        // Blanking the cached phone and reloading the user makes the tabs see a user without one.
        CacheDataManager.getInstance().update("cellphone", "", App.user.uid);
        App.setUser(CacheDataManager.getInstance().loadUser());
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.bindPhone).getVisibility());
        tabs.findViewById(R.id.btnBinding).performClick();
        TextView current = BMe.next().findViewById(R.id.tv_current);
        // The bind screen shows the no-phone text as the current number.
        assertEquals(tabs.getString(R.string.b_bind_none), current.getText().toString());
    }
}
