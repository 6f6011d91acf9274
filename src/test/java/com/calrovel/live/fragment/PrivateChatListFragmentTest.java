/*
 * Robolectric tests that open TabMenuActivity's active tab, where PrivateChatListFragment shows as
 * a dialog. They check its conversation rows, unread badges and official-notice entry against a
 * BackendServer started afresh for each test. setUp signs a user in, sets it on App and logs its
 * uid into chat; messages and notices are seeded before the tab opens. openActiveTab returns the
 * dialog's decor view, which the tests search by text while Robo.waitFor polls for asynchronous
 * loads. The activity controller is kept in a field so tests can pause and resume TabMenuActivity
 * and then check the badges again after a chat or the notice list has been read.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.TabMenuActivity;
import com.calrovel.live.activity.mgr.TCPrivateChatMgr;
import com.calrovel.live.application.App;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.model.PrivateChatListModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import server.BackendServer;
import testutil.AppB;
import testutil.BChat;
import testutil.BMe;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The conversation list of the active tab, opening a chat, official notices. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PrivateChatListFragmentTest {
    private BackendServer server;
    private String me;
    /**
     * Set by openActiveTab, so it stays null in a test until that method runs.
     */
    private ActivityController<TabMenuActivity> controller;

    @Before
    public void setUp() {
        server = AppB.start();
        me = String.valueOf(AppB.saveUser(server, "13800000021").uid);
        App.setUser(CacheDataManager.getInstance().loadUser());
        BChat.imLogin(me);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View openActiveTab() {
        controller = Robolectric.buildActivity(TabMenuActivity.class).setup();
        controller.get().findViewById(R.id.layout_active).performClick();
        // A one-element array lets the polling lambda store the fragment it finds, since a lambda
        // cannot assign a local variable.
        PrivateChatListFragment[] list = new PrivateChatListFragment[1];
        // Waits until the fragment is both attached under its tag and resumed; its dialog is only
        // read after that.
        Robo.waitFor(() -> (list[0] = (PrivateChatListFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("PrivateChatListFragment")) != null && list[0].isResumed(), 5000);
        // The list lives in the fragment's dialog window, not the activity layout, so searches
        // must start from that window's decor view.
        return list[0].getDialog().getWindow().getDecorView();
    }

    @Test
    public void chatsShowTheirUnreadCountAndOpeningOneReadsIt() {
        BChat.say("20001", "小红", me, "在吗");
        BChat.say("20001", "小红", me, "晚上好");
        BChat.say("20002", "小明", me, "你好");
        View list = openActiveTab();
        // The badge is in the activity, outside the dialog.
        View dot = controller.get().findViewById(R.id.active_pot);
        // 3 unread: two from peer 20001 and one from 20002.
        assertEquals("3", ((android.widget.TextView) dot).getText().toString());
        // 小红's row shows her latest message 晚上好 and her own unread count of 2.
        Robo.waitFor(() -> AppB.shows(list, "小红") && AppB.shows(list, "晚上好") && AppB.shows(list, "2")
                && AppB.shows(list, "小明"), 5000);

        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // Scans the visible rows for 小红; the last match wins, and if none matches, row stays null
        // and the click below fails the test with a NullPointerException.
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppB.shows(rows.getChildAt(i), "小红")) {
                row = rows.getChildAt(i);
            }
        }
        row.performClick();
        Intent chat = Robo.nextStarted(5000);
        // The chat opens in FragmentTransparentActivtiy hosting FullScreenChatFragment.
        assertEquals(FragmentTransparentActivtiy.class.getName(), chat.getComponent().getClassName());
        assertEquals("FullScreenChatFragment", chat.getStringExtra("FRAGMENTNAME"));
        assertEquals("20001", ((PrivateChatListModel) chat.getSerializableExtra("position")).getPeer());
        // Opening the chat clears its unread count at once, before the chat page itself runs.
        assertEquals(0, TCPrivateChatMgr.getInstance().getConversation("20001").getUnreadMessageNum());

        // After pause and resume the badge drops from 3 to 1: 小红's 2 are read, and 小明's single
        // message remains.
        controller.pause().resume();
        assertEquals("1", ((android.widget.TextView) dot).getText().toString());

        // the chat's menu names each of its items
        FragmentActivity talk = (FragmentActivity) Robo.launch(chat);
        // Launches the captured chat intent and taps the more button inside
        // FullScreenChatFragment's view.
        BMe.fragment(talk, FullScreenChatFragment.class).getView().findViewById(R.id.tv_full_chat_more).performClick();
        // The menu is a PopupWindow, so it is found through the shadow application's latest popup
        // rather than through the view tree.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (String item : new String[]{"关注", "加入黑名单", "举报", "清空", "取消"}) {
            assertTrue(item, AppB.shows(menu.getContentView(), item));
        }
        // Cancel must dismiss the popup.
        menu.getContentView().findViewById(R.id.tv_cancel).performClick();
        assertFalse(menu.isShowing());
    }

    @Test
    public void officialNoticesCountUntilTheirListIsOpened() {
        // Publish times are in seconds, so the second notice is 60 s older and 直播规范更新 is the
        // newest, which is the one the notice row shows.
        long now = System.currentTimeMillis() / 1000;
        notice("直播规范更新", now);
        notice("周末活动", now - 60);
        View list = openActiveTab();
        // "2" is the unread count of the two seeded notices.
        Robo.waitFor(() -> AppB.shows(list, "直播规范更新") && AppB.shows(list, "2"), 5000);

        list.findViewById(R.id.ll_notice_root).performClick();
        Intent intent = Robo.nextStarted(5000);
        assertEquals("OfficialNoticeFragment", intent.getStringExtra("FRAGMENTNAME"));
        // Launches the notice list from the captured intent and waits for both titles to appear.
        View notices = Robo.launch(intent).getWindow().getDecorView();
        Robo.waitFor(() -> AppB.shows(notices, "直播规范更新") && AppB.shows(notices, "周末活动"), 5000);

        // Once the notice list has been opened, the count view is hidden with GONE after the tab
        // resumes, rather than showing 0.
        controller.pause().resume();
        Robo.waitFor(() -> list.findViewById(R.id.tv_private_chat_msg_count).getVisibility() == View.GONE, 5000);
    }

    /**
     * Appends one notice to the server's list with the given title, empty content and publish
     * time; LinkedHashMap keeps the keys in the order they are put.
     */
    private void notice(String title, long pubtime) {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("title", title);
        notice.put("content", "");
        notice.put("pubtime", pubtime);
        server.b.notices.add(notice);
    }
}
