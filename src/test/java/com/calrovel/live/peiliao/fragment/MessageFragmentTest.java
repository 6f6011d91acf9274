/*
 * Robolectric test of the paid chat's message tab. It sets up an answered call, a missed call, a
 * chat line and a missed-call count, then opens MessageFragment in FragmentMgrActivity. It checks
 * the chats page, the call history list and the missed-call dot. A backend is started before the
 * test and stopped after it.
 */
package com.calrovel.live.peiliao.fragment;

import android.content.Intent;
import android.view.View;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.utils.SharedPreferencesTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.BackendServer;
import server.Users;
import testutil.AppB;
import testutil.BChat;
import testutil.Robo;

import static org.junit.Assert.assertEquals;

/** The paid chat's message tab, its chats and its call history with the missed-call dot. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MessageFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppB.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void chatsThenCallHistoryClearingTheMissedCallDot() {
        Users.User me = AppB.saveUser(server, "13800000051");
        App.setUser(CacheDataManager.getInstance().loadUser());
        Users.User girl = server.users.loginByPhone("13800000052");
        girl.nickname = "小美";
        server.peiLiao.host(girl, 10);
        // The accepted call gives the history an answered entry alongside the missed one.
        server.peiLiao.accept(me, girl);
        HttpAction.getInstance().setAgentFlag(App.user.uid, String.valueOf(girl.uid), false, false, null); // my call hung up unanswered
        // Waiting until the backend has one missed call keeps the next steps from running ahead of
        // the request.
        Robo.waitFor(() -> server.peiLiao.missed.size() == 1, 5000);
        BChat.say(String.valueOf(girl.uid), "小美", App.user.uid, "在吗");
        // Raises the stored missed-call count so iv_pot is visible when the page opens.
        SharedPreferencesTool.incrementUnMissedPhone(RuntimeEnvironment.getApplication());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentMgrActivity.class)
                .putExtra("FRAGMENTNAME", "MessageFragment");
        ActivityController<FragmentMgrActivity> page = Robolectric.buildActivity(FragmentMgrActivity.class, intent).setup();
        // A pause and a resume run the page's resume path again after setup.
        page.pause().resume();
        View pager = page.get().findViewById(R.id.vp_message);
        Robo.waitFor(() -> AppB.shows(pager, "在吗"), 5000);
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.iv_pot).getVisibility());

        page.get().findViewById(R.id.rb_call_history).performClick();
        // Formats the missed call's start with the pattern yyyy-MM-dd HH:mm in local time, the
        // form the row is expected to show.
        String at = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(server.peiLiao.missed.get(0).start));
        Robo.waitFor(() -> AppB.shows(pager, "呼出未接听") && AppB.shows(pager, at), 5000); // the newest call first
        ((android.support.v7.widget.RecyclerView) page.get().findViewById(R.id.xr_list)).scrollToPosition(2);
        Robo.waitFor(() -> AppB.shows(pager, "已接通"), 5000);
        // Opening the call history must hide the dot.
        assertEquals(View.GONE, page.get().findViewById(R.id.iv_pot).getVisibility());
    }
}
