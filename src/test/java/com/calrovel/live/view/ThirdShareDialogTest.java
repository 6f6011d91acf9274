/*
 * Robolectric tests of sharing. They cover the invitation web page opened in WebActivity, the
 * share dialog its invite button raises, and WeChat sign-in on the start screen when no WeChat
 * client is installed. setUp starts a backend, points AppConfig.wtHost at it, and saves and loads
 * a signed-in user; tearDown stops the backend. invitePage builds the page URL from wtHost, the
 * share path and the user's uid. The invited count set on server.bWeb decides whether pressing
 * invite offers a share.
 */
package com.calrovel.live.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.calrovel.live.R;
import com.calrovel.live.activity.StartActivity;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.model.WebTransportModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Users;
import testutil.AppB;
import testutil.Robo;
import testutil.Web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share: sign-in and sharing through the share service, and the invitation page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ThirdShareDialogTest {
    private BackendServer server;
    private Users.User me;

    @Before
    public void setUp() {
        server = AppB.start();
        // wtHost must point at the local backend before any page URL is built from it.
        AppConfig.wtHost = server.url();
        me = AppB.saveUser(server, "13800000001");
        App.setUser(CacheDataManager.getInstance().loadUser());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The invitation page, opened as the share dialog's "invite friends" entry opens it. */
    private String invitePage(WebView[] view) {
        // view is a one-element array so the WebView can be passed back along with the page text.
        WebTransportModel model = new WebTransportModel();
        model.url = AppConfig.wtHost + AppConfig.newUserSharePath + "?uid=" + me.uid;
        model.title = "邀好友，抽大奖";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("msgBanner", model);
        Activity web = Robo.launch(intent);
        view[0] = Web.find(web.findViewById(R.id.layou));
        // The returned page text is what the tests search and pass to Web.press.
        return Web.load(view[0]);
    }

    @Test
    public void invitationPageSharesAndLeadsToItself() {
        // With 3 invited, the page embeds the count as HTML-escaped JSON, hence the &quot; in the
        // check.
        server.bWeb.invited.put(me.uid, 3);
        WebView[] view = new WebView[1];
        String page = invitePage(view);
        assertTrue(page.contains("&quot;person&quot;:3"));

        Web.press(view[0], page, "invite");
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.shareWeiChat).performClick(); // no WeChat client: nothing is shared
        // The dialog is closed after the share attempt.
        assertTrue(!share.isShowing());

        // A second press gives a new dialog. Its new-user share entry opens WebActivity on the
        // share page for the same uid, with auid set to that uid.
        Web.press(view[0], page, "invite");
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.ll_newUserShare).performClick();
        WebTransportModel next = (WebTransportModel) Robo.nextStarted(1000).getSerializableExtra("msgBanner");
        assertEquals(server.url() + "/newuser/share?uid=" + me.uid, next.url);
        assertEquals(String.valueOf(me.uid), next.auid);
    }

    @Test
    public void finishedInvitationOffersNoShare() {
        // With 50 invited, pressing invite must raise no dialog at all.
        server.bWeb.invited.put(me.uid, 50);
        WebView[] view = new WebView[1];
        String page = invitePage(view);
        Web.press(view[0], page, "invite");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void weChatSignInWithoutTheClientSaysSo() {
        // Clearing App.user and the cache leaves no signed-in user before StartActivity is built.
        App.setUser(null);
        CacheDataManager.getInstance().deleteAll();
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Robo.waitFor(() -> start.findViewById(R.id.btnWeChat).getVisibility() == View.VISIBLE, 10000);
        start.findViewById(R.id.btnWeChat).performClick();
        // Without the client, the tap only shows a toast and starts no activity.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
