/*
 * Robolectric tests that host NewChatPrivateFragment inside FragmentMgrActivity, chosen by the
 * FRAGMENTNAME extra, against a BackendServer that each test starts afresh. setUp saves a user on
 * that server, sets App's user from CacheDataManager and logs that uid into chat, so every test
 * runs as the same signed-in user; tearDown stops the server. Chat messages are injected with
 * BChat.say before or after the page opens. Assertions poll the page's RecyclerView with
 * Robo.waitFor because rows appear asynchronously. Started intents are captured with
 * Robo.nextStarted, and some are launched again to check the page they open.
 */
package com.calrovel.live.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentMgrActivity;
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
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Users;
import testutil.AppB;
import testutil.BChat;
import testutil.BMe;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The messages page (chats with search and new messages as they come, a new chat with a followed user) and the public number. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class NewChatPrivateFragmentTest {
    /**
     * Created in setUp and stopped in tearDown, so no backend state carries from one test to the
     * next.
     */
    private BackendServer server;
    /**
     * The signed-in user's uid as text: BChat.say addresses messages to it, and the follow test
     * parses it back to look the user up on the server.
     */
    private String me;

    @Before
    public void setUp() {
        server = AppB.start();
        // The cache is read only after saveUser has run, and the chat login reuses the same uid,
        // so App and chat agree on who is signed in.
        me = String.valueOf(AppB.saveUser(server, "13800000041").uid);
        App.setUser(CacheDataManager.getInstance().loadUser());
        BChat.imLogin(me);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Looks the list up on every call instead of holding one reference, so each poll checks the
     * view the activity holds at that moment.
     */
    private static RecyclerView rows(ActivityController<FragmentMgrActivity> page) {
        return page.get().findViewById(R.id.recyclerview);
    }

    @Test
    public void chatsListSearchAndTakeNewMessages() {
        BChat.say("20011", "张三", me, "明天见");
        BChat.say("20012", "李四", me, "收到");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentMgrActivity.class)
                .putExtra("FRAGMENTNAME", "NewChatPrivateFragment");
        ActivityController<FragmentMgrActivity> page = Robolectric.buildActivity(FragmentMgrActivity.class, intent).setup();
        // Cycles the activity through pause and resume once more after setup; the wait below
        // requires both chats said beforehand to still be listed afterwards.
        page.pause().resume();
        Robo.waitFor(() -> AppB.shows(rows(page), "张三") && AppB.shows(rows(page), "李四"), 5000);

        ((EditText) page.get().findViewById(R.id.edit_search)).setText("zhang");
        Robo.waitFor(() -> AppB.shows(rows(page), "张三") && !AppB.shows(rows(page), "李四"), 5000);
        ((EditText) page.get().findViewById(R.id.edit_search)).setText("");

        // A second message from peer 20012: its row must show the newest text "到哪了" and an unread
        // count of 2, the earlier "收到" plus this one.
        BChat.say("20012", "李四", me, "到哪了");
        Robo.waitFor(() -> AppB.shows(rows(page), "到哪了") && AppB.shows(rows(page), "2"), 5000);
    }

    @Test
    public void aFirstChatArrivingOnAnEmptyListIsShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentMgrActivity.class)
                .putExtra("FRAGMENTNAME", "NewChatPrivateFragment");
        ActivityController<FragmentMgrActivity> page = Robolectric.buildActivity(FragmentMgrActivity.class, intent).setup();
        // Nothing was said before setup, so this message reaches a list that held no rows and must
        // add one for a new peer.
        BChat.say("20013", "王二", me, "你好");
        Robo.waitFor(() -> AppB.shows(rows(page), "王二") && AppB.shows(rows(page), "你好"), 5000);
    }

    @Test
    public void officialServiceOpensThePublicNumber() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentMgrActivity.class)
                .putExtra("FRAGMENTNAME", "NewChatPrivateFragment");
        FragmentMgrActivity page = Robolectric.buildActivity(FragmentMgrActivity.class, intent).setup().get();
        // The click must start an intent whose FRAGMENTNAME is PublicNumberFragment; that intent
        // is then launched to test the public number page itself.
        page.findViewById(R.id.tv_official_service).performClick();
        Intent opened = Robo.nextStarted(5000);
        assertEquals("PublicNumberFragment", opened.getStringExtra("FRAGMENTNAME"));

        FragmentMgrActivity number = (FragmentMgrActivity) Robo.launch(opened);
        assertFalse(number.isFinishing());
        // The button copies the account name to the clipboard, and with no WeChat client in the
        // test environment the not-installed toast is expected.
        number.findViewById(R.id.btnGoWx).performClick();
        ClipboardManager clipboard = (ClipboardManager) number.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("示例直播", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // The back button must finish the public number page.
        number.findViewById(R.id.btnBack).performClick();
        assertTrue(number.isFinishing());
    }

    @Test
    public void aNewChatIsStartedWithAFollowedUser() {
        // The friend is created and added to the signed-in user's follows directly in server
        // state, so the follow list has exactly one entry to show.
        Users.User friend = server.users.loginByPhone("13800000042");
        friend.nickname = "王五";
        server.users.get(Integer.parseInt(me)).follows.add(friend.uid);
        FragmentActivity page = BMe.host(FragmentMgrActivity.class, "NewChatPrivateFragment");
        page.findViewById(R.id.iv_my_friends).performClick();
        // BMe.next gives the activity started by the friends button.
        FragmentActivity follows = (FragmentActivity) BMe.next();
        RecyclerView list = follows.findViewById(R.id.recyclerview);
        Robo.waitFor(() -> AppB.shows(list, "王五"), 10000);
        // Adapter position 0 is the friend, the only followed user.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chat = Robo.nextStarted(5000);
        assertEquals("FullScreenChatFragment", chat.getStringExtra("FRAGMENTNAME"));
        // The chat intent carries a PrivateChatListModel under the key "position" whose peer is
        // the friend's uid as a string.
        assertEquals(String.valueOf(friend.uid), ((PrivateChatListModel) chat.getSerializableExtra("position")).getPeer());
        // Picking a friend must also close the follow list.
        assertTrue(follows.isFinishing());
    }
}
