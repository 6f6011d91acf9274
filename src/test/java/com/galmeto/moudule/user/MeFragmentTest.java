/*
 * Checks the "me" page for a signed-in user against a local backend started and stopped around
 * each test. The test seeds the user's coins on the backend, hosts MeFragment and waits for the
 * balance to load. It then clicks the settings, customer service and invite entries in turn,
 * checking the statistic counter, the WebActivity intents and their URLs. Web pages are fetched
 * from the local server through Web.fetch to confirm their content.
 */
package com.galmeto.moudule.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.model.WebTransportModel;
import com.galmeto.moudule.user.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;
import server.Users;
import testutil.AUser;
import testutil.AppA;
import testutil.Robo;
import testutil.Web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The "me" page. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppA.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheUserFromTheServerAndOpensItsEntries() {
        // Registers the number with a nickname; coins set on the returned record are what the page
        // loads.
        Users.User me = AUser.signIn(server, "13800000001", "小明");
        me.coins = 520;
        MeFragment fragment = AUser.hostMe("小明");
        View view = fragment.getView();

        // The balance label is the coin count followed by the coin word, for example "520金币".
        Robo.waitFor(() -> "520金币".equals(text(view, R.id.tvMyBalance)), 10000);
        assertEquals("0", text(view, R.id.tvFollowNumber));
        assertEquals(View.GONE, view.findViewById(R.id.clTipBind).getVisibility());

        view.findViewById(R.id.clSetting).performClick();
        AUser.open(SettingActivity.class);
        // Opening settings raises the backend's "sz" statistic to 1.
        Robo.waitFor(() -> Integer.valueOf(1).equals(server.aHome.statistics.get("sz")), 10000);

        view.findViewById(R.id.clCustomer).performClick();
        Intent web = Robo.nextStarted(1000);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // WebActivity gets its page as a WebTransportModel under "msgBanner", and the URL must
        // carry the user's uid.
        WebTransportModel model = (WebTransportModel) web.getSerializableExtra("msgBanner");
        assertTrue(model.url, model.url.contains("uid=" + me.uid));
        assertTrue(Web.fetch(model.url).contains("在线客服"));

        view.findViewById(R.id.ivInvite).performClick();
        // Same extra as the customer page; up to 5 s is allowed for the start.
        String invite = ((WebTransportModel) Robo.nextStarted(5000).getSerializableExtra("msgBanner")).url;
        assertTrue(invite, invite.contains("uid=" + me.uid));
        assertTrue(Web.fetch(invite).contains("邀请好友"));
        // the recharge page (openGetCoinWeb, which nothing calls) is the billing stand-in's: unpaid
        assertTrue(Web.fetch(com.galmeto.base.env.WebUrlConfig.INSTANCE.getGET_COIN()).contains("未支付"));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
