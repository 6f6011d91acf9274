package com.calrovel.live.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.activity.TabMenuActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.model.LiveModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.BListsApi;
import server.BackendServer;
import server.Users;
import testutil.AppB;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job B3: the home tab's room lists and entering a room from them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class HomeTabFragmentTest {
    private BackendServer server;
    private Users.User me;

    @Before
    public void setUp() {
        server = AppB.start();
        me = AppB.saveUser(server, "13800000003");
        App.setUser(CacheDataManager.getInstance().loadUser());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private BListsApi.Room live(String phone, String name, String password) {
        Users.User anchor = server.users.loginByPhone(phone);
        anchor.nickname = name;
        return server.bLists.openRoom(anchor, name + "的直播", password);
    }

    private RecyclerView homeList(TabMenuActivity tabs) {
        return tabs.getSupportFragmentManager().findFragmentByTag("HomeTabFragment").getView().findViewById(R.id.recyclerview);
    }

    /** The room list's row (its first row is the refresh header, then the home header). */
    private static void tap(RecyclerView list, int room) {
        list.findViewHolderForAdapterPosition(room + 2).itemView.performClick();
    }

    @Test
    public void homeTabListsTheLiveRoomsAndATapEntersOne() {
        BListsApi.Room room = live("13900000001", "小红", "");
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        RecyclerView list = homeList(tabs);
        Robo.waitFor(() -> AppB.shows(list, "小红"), 10000);

        tap(list, 0);
        Intent enter = Robo.nextStarted(10000);
        assertEquals(NewRoomActivity.class.getName(), enter.getComponent().getClassName());
        LiveModel entered = (LiveModel) enter.getSerializableExtra("chatRoomMsg");
        assertEquals(String.valueOf(room.host.uid), entered.getHost().getUid());
        assertEquals(1, entered.getSteamurl().size());
        assertTrue(room.viewers.contains(me.uid));
    }
}
