/*
 * Checks the web page screen, opened from the start page's image or from intents that carry a
 * WebTransportModel under the msgBanner extra, with a local backend per test. Pages are loaded
 * through the Web helper and their bridge calls are pressed from the page, so the tests see what
 * the screen loads, which header it sends, which screens it starts and what it changes on the
 * server. The guard tests sign in a user who guards one anchor, then renew through a price dialog
 * and quit through the menu and a confirm dialog. The last test checks that a picked file reaches
 * the page without a reload.
 */
package com.calrovel.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import com.calrovel.live.R;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import server.AppAApi;
import server.BackendServer;
import server.Users;
import testutil.AppB;
import testutil.Robo;
import testutil.Web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen, its pages on the stand-in and the bridge they call. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class WebActivityTest {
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
    public void startPageOpensItsWebPageWhichClosesItself() {
        // The start page points its image at a page on the local server with a title, so tapping
        // the welcome image opens that page.
        server.b.startPage = AppAApi.bootImg(server.url() + "/webview/start.bmp", server.url() + "/webview/activity", "活动");
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The skip control turning visible marks the start image as shown and ready to tap.
        Robo.waitFor(() -> start.findViewById(R.id.iv_skip_imgs).getVisibility() == View.VISIBLE, 10000);
        start.findViewById(R.id.welcome2).performClick();

        Activity web = Robo.launch(Robo.nextStarted(5000));
        assertTrue(AppB.shows(web.findViewById(R.id.toolbar), "活动"));
        WebView view = Web.find(web.findViewById(R.id.layou));
        // A time parameter is appended to the page URL, after ?time= because that URL has no
        // query.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(server.url() + "/webview/activity?time="));
        // The load also sends a fixed Referer header.
        assertEquals("http://i.portal.example", shadowOf(view).getLastAdditionalHttpHeaders().get("Referer"));
        String page = Web.load(view);
        Web.press(view, page, "closeWebview");
        assertTrue(web.isFinishing());
        // The page's close call finishes the screen with result code 3.
        assertEquals(3, shadowOf(web).getResultCode());
    }

    @Test
    public void aPayLinkWithAQueryGetsItsTimeAsOneMoreParameter() {
        WebTransportModel model = new WebTransportModel();
        // The URL already has a query, so the time must be joined with an ampersand: for a URL
        // ending in ?aid=7 the load starts with that URL followed by &time=.
        model.url = AppConfig.wxPayUrl + "?aid=7";
        model.title = "充值";
        Activity web = Robo.launch(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("msgBanner", model));
        String loaded = shadowOf(Web.find(web.findViewById(R.id.layou))).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(model.url + "&time="));
    }

    /** Opens "my guards" as the me tab does, with a signed-in user who guards one anchor. */
    private Activity myGuards(Users.User anchor) {
        // The user must be in both the cache and App before the screen opens, so the page works
        // for a signed-in user.
        Users.User me = AppB.saveUser(server, "13800000001");
        App.setUser(CacheDataManager.getInstance().loadUser());
        // Records this user as a guard of the anchor, so the page has a team to renew or quit.
        server.bRank.guard(anchor.uid, me.uid, 1);
        WebTransportModel model = new WebTransportModel();
        model.url = AppConfig.anchorGuardsViewUrl;
        model.title = "我的守护";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("msgBanner", model);
        return Robo.launch(intent);
    }

    private static void quit(Activity web) {
        // Quitting goes through the menu item and then the positive button of the confirm dialog
        // that it raises.
        shadowOf(web).clickMenuItem(R.id.btnQuit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void guardPageRenewsAndQuitsTheGuardTeam() {
        Users.User anchor = server.users.loginByPhone("13800000009");
        String auid = String.valueOf(anchor.uid);
        Activity web = myGuards(anchor);
        WebView view = Web.find(web.findViewById(R.id.layou));
        String page = Web.load(view);

        // The renew call opens a price dialog, and choosing the 300-for-3-months option starts the
        // guard payment screen.
        Web.press(view, page, "renewClick", auid);
        Web.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "300元/3月").performClick();
        Intent renew = Robo.nextStarted(1000);
        assertEquals(GuardWebActivity.class.getName(), renew.getComponent().getClassName());
        WebTransportModel order = (WebTransportModel) renew.getSerializableExtra("msgBanner");
        // The order carries 300 and 3 both in the URL query and as fields, together with the
        // anchor's uid and the user's uid.
        assertEquals(AppConfig.guarderUrl + "?money=300&months=3", order.url);
        assertEquals(auid + " " + App.user.uid + " 300 3", order.auid + " " + order.uid + " " + order.money + " " + order.months);

        Web.press(view, page, "quitGuards", auid);
        quit(web);
        // A confirmed quit from a team the user belongs to closes the screen and leaves the anchor
        // with no guards.
        Robo.waitFor(web::isFinishing, 10000);
        assertTrue(server.bRank.guardsOf(anchor.uid).isEmpty());
    }

    @Test
    public void quittingATeamOneIsNotInKeepsThePage() {
        Users.User anchor = server.users.loginByPhone("13800000009");
        Users.User other = server.users.loginByPhone("13800000008");
        Activity web = myGuards(anchor);
        WebView view = Web.find(web.findViewById(R.id.layou));
        String page = Web.load(view);
        // Quits the team of an anchor this user does not guard, so there is nothing on the server
        // to remove.
        Web.press(view, page, "quitGuards", String.valueOf(other.uid));
        quit(web);
        // Lets one second pass, within a 2000 ms limit, before checking that the real guard is
        // still there and the screen stayed open.
        long answered = System.currentTimeMillis() + 1000;
        Robo.waitFor(() -> System.currentTimeMillis() > answered, 2000);
        assertEquals(1, server.bRank.guardsOf(anchor.uid).size());
        assertFalse(web.isFinishing());
    }

    @Test
    public void aFilePickedForThePageReachesItWithoutAReload() {
        WebTransportModel model = new WebTransportModel();
        model.url = AppConfig.contactUsUrl;
        model.title = "联系我们";
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("msgBanner", model)).setup();
        WebView view = Web.find(controller.get().findViewById(R.id.layou));
        String page = shadowOf(view).getLastLoadedUrl();
        Web.load(view);
        // Web.pick returns the URIs the page received; the picked one comes back first.
        assertEquals("content://media/external/images/1", Web.pick(controller, view, "content://media/external/images/1")[0].toString());
        assertNotEquals(page, shadowOf(view).getLastLoadedUrl()); // not loaded again: the last load is still the page's script
        controller.pause().stop().restart().resume(); // back from any other screen the page loads afresh
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
    }
}
