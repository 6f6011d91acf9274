/*
 * Robolectric tests for the web-based screens: a web dialog, the game and big-gift pages hosted as
 * the room hosts them, and images inside HTML text. Each test gets a fresh backend from AppB.start
 * and a user saved for a phone number, and the app's user is loaded from the cache before any
 * screen opens. dialogPage and host put a fragment on screen, and Web.load and Web.press drive the
 * shown page. Listener callbacks go into heard in the order they fire, so tests can compare the
 * whole sequence.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.utils.GlideImageGeter;
import com.calrovel.live.utils.NetWorkGlideImageGetter;
import com.calrovel.live.utils.ScreenUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import server.BackendServer;
import server.Users;
import testutil.AppB;
import testutil.Robo;
import testutil.Web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web dialog, the room's game and big-gift pages as the room hosts them, and images in text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class WebFragmentsTest {
    /**
     * Started in each setUp and stopped in tearDown, so no backend state carries from one test to
     * the next.
     */
    private BackendServer server;
    private Users.User me;
    /**
     * Compared through toString, so order and repeats matter, e.g. a single onReady gives
     * "[ready]".
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        server = AppB.start();
        me = AppB.saveUser(server, "13800000001");
        // The tests later match page data against me.uid and me.token, so the cached user must be
        // the one just saved.
        App.setUser(CacheDataManager.getInstance().loadUser());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Looks up the WebViewDailog by the same tag used as its fragment name and returns the WebView
     * inside its dialog window; this needs the dialog to exist by the time Robo.launch returns.
     */
    private WebView dialogPage(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentTransparentActivtiy.class);
        intent.putExtra("FRAGMENTNAME", "WebViewDailog");
        intent.putExtra("fragmentData", url);
        FragmentActivity host = (FragmentActivity) Robo.launch(intent);
        WebViewDailog dialog = (WebViewDailog) host.getSupportFragmentManager().findFragmentByTag("WebViewDailog");
        return Web.find(dialog.getDialog().getWindow().getDecorView());
    }

    @Test
    public void webDialogGivesItsPageTheUserAndClosesWhenThePageSays() {
        WebView view = dialogPage(server.url() + "/webview/activity");
        assertEquals(server.url() + "/webview/activity", shadowOf(view).getLastLoadedUrl());
        // Once the page loads, the dialog's last load is a javascript: call to uinfo with the uid
        // first and the token as a quoted argument.
        String page = Web.load(view);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:uinfo(\"" + me.uid + "\""));
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("\"" + me.token + "\""));
        // Runs the page's closeWebview handler, which must dismiss the dialog.
        Web.press(view, page, "closeWebview");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pageOfAnotherSiteGetsNoUserInfo() {
        WebView view = dialogPage(server.url() + "/webview/activity");
        view.loadUrl("http://other.example/page");
        // The shadow runs no page, so the client's finish callback is called by hand with the
        // foreign url. This is the step after which a server page got its uinfo call.
        shadowOf(view).getWebViewClient().onPageFinished(view, "http://other.example/page");
        // the dialog loads no javascript:uinfo(...) with the user's token into the other site's page
        assertEquals("http://other.example/page", shadowOf(view).getLastLoadedUrl());
    }

    /** An activity with a container, the fragment added to it under the tag as the room adds it. */
    private static AppCompatActivity host(Fragment fragment, String tag) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        // content + 1 keeps the container's id apart from the system content frame, so add() puts
        // the fragment into this FrameLayout.
        content.setId(android.R.id.content + 1);
        activity.setContentView(content);
        // commitNow attaches the fragment synchronously, so callers can read getView() right after
        // host returns.
        activity.getSupportFragmentManager().beginTransaction().add(content.getId(), fragment, tag).commitNow();
        return activity;
    }

    private static String asset(String name) {
        // The "\A" delimiter matches only at the start of input, so next() returns the whole asset
        // as one token. An empty asset would make next() throw NoSuchElementException.
        try (Scanner in = new Scanner(RuntimeEnvironment.getApplication().getAssets().open(name), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            // A missing asset fails the test instead of being passed on as a checked exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void gamePageRechargesAndClosesItself() {
        WebViewFragment game = new WebViewFragment();
        // The first string, "10", shows up as the url's shovelgold parameter below; the last two
        // arguments aren't checked here.
        game.setGameArgs(App.user, "10", "3", "主播");
        game.setListener(new WebViewFragment.Listener() {
            @Override
            public void onReady() {
                heard.add("ready");
            }

            @Override
            public void onClosed() {
                heard.add("closed");
            }
        });
        AppCompatActivity room = host(game, "webViewFragment");
        WebView view = Web.find(game.getView());
        String url = shadowOf(view).getLastLoadedUrl();
        // The game loads the bundled H5Game page with the token, shovelgold and the server url (as
        // domain) in its query.
        assertTrue(url, url.startsWith("file:///android_asset/H5Game/index.html?")
                && url.contains("token=" + me.token) && url.contains("shovelgold=10") && url.contains("domain=" + server.url()));
        // onReady has fired once by the time hosting returns, and onClosed has not fired.
        assertEquals("[ready]", heard.toString());
        // Web.press gets the page source together with the handler name it runs.
        String page = asset("H5Game/index.html");

        Web.press(view, page, "onNoCoins");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent recharge = Robo.nextStarted(1000);
        assertEquals(WebActivity.class.getName(), recharge.getComponent().getClassName());
        // The recharge screen gets its url through a WebTransportModel stored under "msgBanner".
        assertEquals(AppConfig.wxPayUrl, ((WebTransportModel) recharge.getSerializableExtra("msgBanner")).url);
        // The server records the entry as the uid followed by " zww", e.g. uid 12 gives "12 zww".
        Robo.waitFor(() -> server.bWeb.rechargeEntries.contains(me.uid + " zww"), 5000);

        Web.press(view, page, "onTreasureOver");
        // Flushes the removal that onTreasureOver queued, so isAdded reads false.
        room.getSupportFragmentManager().executePendingTransactions();
        assertFalse(game.isAdded());
        assertTrue(heard.contains("closed"));
    }

    @Test
    public void bigGiftPageShowsTheGiftAndHidesWhenDone() {
        ShowbiggrabWebFragment gift = new ShowbiggrabWebFragment();
        gift.setCallBack(() -> heard.add("closed"));
        host(gift, "showbiggrabWebFragment");
        WebView view = Web.find(gift.getView());
        // The page loads as soon as the fragment is hosted, before startShow is called.
        assertEquals(server.url() + "/webview/showbiggrab", shadowOf(view).getLastLoadedUrl());

        // The quote in the name checks escaping: the evaluated script must be
        // showStart("gift\"7","x10"), so the name cannot close the JS string early.
        gift.startShow("gift\"7", "x10");
        String page = Web.load(view);
        // The script is evaluated some time after the load, so this waits up to a second for it.
        Robo.waitFor(() -> shadowOf(view).getLastEvaluatedJavascript() != null, 1000);
        assertEquals("showStart(\"gift\\\"7\",\"x10\")", shadowOf(view).getLastEvaluatedJavascript());

        Web.press(view, page, "closeWebview");
        assertEquals(android.view.View.GONE, view.getVisibility());
        // Closing hides the view and also blanks it with about:blank, and the callback fires
        // exactly once.
        assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
        assertEquals("[closed]", heard.toString());
    }

    @Test
    public void htmlImagesLoadSizedForTheirText() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String html = "<img src='" + server.url() + "/webview/start.bmp'>";
        TextView medal = new TextView(activity);
        medal.setText(Html.fromHtml(html, new NetWorkGlideImageGetter(activity, medal), null));
        TextView chat = new TextView(activity);
        chat.setText(Html.fromHtml(html, new GlideImageGeter(activity, chat), null));
        // Html.fromHtml puts one object character for the img, and the ImageSpan over 0..1 holds
        // the drawable the getter returned. Its bounds are set only once the image arrives.
        Drawable medalImage = ((Spanned) medal.getText()).getSpans(0, 1, ImageSpan.class)[0].getDrawable();
        Drawable chatImage = ((Spanned) chat.getText()).getSpans(0, 1, ImageSpan.class)[0].getDrawable();
        // The image comes from the server, so this waits until both drawables have a nonzero
        // height.
        Robo.waitFor(() -> medalImage.getBounds().height() > 0 && chatImage.getBounds().height() > 0, 5000);
        // Each getter sets a fixed square size whatever the bitmap's own size: 33 dp for the medal
        // getter and 15 dp for the chat getter, e.g. 33×33 px at density 1.
        assertEquals(new Rect(0, 0, ScreenUtils.dp2px(activity, 33), ScreenUtils.dp2px(activity, 33)), medalImage.getBounds());
        assertEquals(new Rect(0, 0, ScreenUtils.dp2px(activity, 15), ScreenUtils.dp2px(activity, 15)), chatImage.getBounds());
    }
}
