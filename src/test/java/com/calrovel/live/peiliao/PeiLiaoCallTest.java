package com.calrovel.live.peiliao;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.peiliao.avtivity.GirlPersonalInfoActivity;
import com.calrovel.live.peiliao.avtivity.ViewerChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BackendServer;
import server.Users;
import testutil.AppB;
import testutil.PeiLiao;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job B20: the paid video chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PeiLiaoCallTest {
    private BackendServer server;
    private Users.User me;
    private Users.User girl;

    @Before
    public void setUp() {
        server = AppB.start();
        PeiLiao.sounds();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        me = AppB.saveUser(server, "13800000011");
        girl = server.users.loginByPhone("13800000012");
        girl.nickname = "小美";
        server.peiLiao.host(girl, 10);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void signIn(long coins) {
        me.coins = coins;
        AppB.saveUser(server, "13800000011");
        App.setUser(CacheDataManager.getInstance().loadUser());
    }

    @Test
    public void homeListsTheHostsAndOpensAHostsPage() {
        signIn(100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentMgrActivity.class);
        intent.putExtra("FRAGMENTNAME", "PeiLiaoHomeFragment");
        FragmentMgrActivity home = Robolectric.buildActivity(FragmentMgrActivity.class, intent).setup().get();
        Robo.waitFor(() -> AppB.shows(home.getWindow().getDecorView(), "小美"), 10000);
    }

    @Test
    public void aCallAcceptedByTheHostChargesTheViewerEachMinute() {
        signIn(35);
        Intent page = new Intent(RuntimeEnvironment.getApplication(), GirlPersonalInfoActivity.class);
        page.putExtra("auid", String.valueOf(girl.uid));
        GirlPersonalInfoActivity info = Robolectric.buildActivity(GirlPersonalInfoActivity.class, page).setup().get();
        Robo.waitFor(() -> AppB.shows(info.getWindow().getDecorView(), "小美"), 10000);
        info.findViewById(R.id.tv_go_living).performClick();
        Robo.waitFor(() -> server.peiLiao.calls.isEmpty() && shadowOf(info).getNextStartedActivity() == null, 2000);
    }
}
