/*
 * Checks the winning page reached from the me tab, with the user signed in through BMe on a fresh
 * local backend for each test. Envelopes and addresses are put on the server directly, and the
 * page's HTML is then loaded to see them. The address form is filled and submitted, and the page
 * is reloaded to show the new address. The address book test deletes one saved address, makes the
 * other the default, picks it into the form and submits it. The last test checks that a file
 * picked for the page reaches it without a reload.
 */
package com.calrovel.live.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.application.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.BGiftApi;
import server.BackendServer;
import server.Users;
import testutil.AppB;
import testutil.BMe;
import testutil.Robo;
import testutil.Web;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Winning: the me tab's winning page lists the envelopes the user won, shares them and takes the prize address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class WinningActivityTest {
    private BackendServer server;
    private Users.User me;

    @Before
    public void setUp() {
        server = AppB.start();
        me = BMe.signIn(server, "13800000021");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void winningPageListsWinsAndSharesThem() {
        // An envelope of 70 coins in 2 shares, flagged hb1_1_1, from the account with uid 1 and
        // ending now; the user is marked as having won 30 of it, so the page lists a 30-coin win.
        BGiftApi.Envelope envelope = new BGiftApi.Envelope("hb1_1_1", 1, 70, 2, System.currentTimeMillis() / 1000);
        envelope.won.put(me.uid, 30L);
        // The server keeps envelopes keyed by their flag.
        server.bGift.envelopes.put(envelope.flag, envelope);
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        tabs.findViewById(R.id.layout_people).performClick();
        // The winning button is on the me tab, so that tab is opened first.
        tabs.findViewById(R.id.btnWinning).performClick();

        Activity winning = BMe.next();
        assertEquals(WinningActivity.class, winning.getClass());
        WebView view = Web.find(winning.findViewById(R.id.layou));
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, view.getSettings().getMixedContentMode()); // no plain-http scripts beside the bridge
        String page = Web.load(view);
        assertTrue(page.contains("<p>红包 30金币</p>"));
        // Showing the detail copies the share text with the 30 coins won to the clipboard and
        // answers with a toast, which the test waits for.
        Web.press(view, page, "showDetail");
        Robo.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 2000);
        ClipboardManager clip = (ClipboardManager) winning.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("我在直播间抢红包赢了30金币", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAddressSubmittedShowsOnTheWinningPage() {
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        tabs.findViewById(R.id.layout_people).performClick();
        tabs.findViewById(R.id.btnWinning).performClick();
        Activity winning = BMe.next();
        winning.findViewById(R.id.btnAddress).performClick();
        Activity address = BMe.next();
        int[] ids = {R.id.et_name, R.id.et_phone, R.id.et_province, R.id.et_city, R.id.et_region, R.id.et_area};
        String[] values = {"张三", "13800000022", "广东省", "深圳市", "南山区", "科技园1号"};
        // Fills every field but the last one, the area, so the first submit is refused as
        // incomplete.
        for (int i = 0; i < ids.length - 1; i++) {
            ((EditText) address.findViewById(ids[i])).setText(values[i]);
        }
        address.findViewById(R.id.btn_submit).performClick();
        assertEquals(address.getString(R.string.b_address_incomplete), ShadowToast.getTextOfLatestToast());
        ((EditText) address.findViewById(R.id.et_area)).setText(values[5]);
        address.findViewById(R.id.btn_submit).performClick();
        // A complete form is saved and closes the address screen.
        Robo.waitFor(address::isFinishing, 10000);

        // The reloaded page shows all six fields joined by spaces.
        assertTrue(Web.load(Web.find(winning.findViewById(R.id.layou))).contains("<p>收货地址：" + String.join(" ", values) + "</p>"));
        winning.findViewById(R.id.btnAddress).performClick();
        Activity again = BMe.next();
        // The reopened form is filled again with the saved address; the wait is on the area field,
        // which is filled only after the address is fetched.
        Robo.waitFor(() -> "科技园1号".equals(((EditText) again.findViewById(R.id.et_area)).getText().toString()), 10000);
    }

    @Test
    public void anAddressPickedFromTheBookIsTheOneSubmitted() throws Exception {
        String[] home = {"李四", "13800000023", "北京市", "北京市", "朝阳区", "建国路2号"};
        String[] office = {"王五", "13800000024", "上海市", "上海市", "浦东新区", "世纪大道3号"};
        // Saves two addresses for the user; fields.size() steps through values in key order,
        // because the map grows by one entry per key.
        for (String[] values : new String[][]{home, office}) {
            Map<String, String> fields = new LinkedHashMap<>();
            for (String key : new String[]{"name", "phone", "province", "city", "region", "area"}) {
                fields.put(key, values[fields.size()]);
            }
            // Home is made the default, found by comparing the array reference.
            server.bMe.saveAddress(me.uid, "", fields, values == home);
        }
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        tabs.findViewById(R.id.layout_people).performClick();
        tabs.findViewById(R.id.btnWinning).performClick();
        Activity winning = BMe.next();
        winning.findViewById(R.id.btnAddress).performClick();
        Activity address = BMe.next();
        ListView list = address.findViewById(R.id.lv_address);
        EditText name = address.findViewById(R.id.et_name);
        // Once both rows are listed, the form starts out filled with the default address, home.
        Robo.waitFor(() -> list.getCount() == 2 && name.getText().toString().equals(home[0]), 10000);
        // The first row is the default, marked with a prefix before its joined fields.
        assertEquals("[默认] " + String.join(" ", home), row(list).getText().toString());

        // Deleting the first row, home, leaves only office.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_delete).performClick();
        Robo.waitFor(() -> list.getCount() == 1, 10000);
        // Making office the default adds the prefix to its row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_default).performClick();
        Robo.waitFor(() -> row(list).getText().toString().equals("[默认] " + String.join(" ", office)), 10000);
        // Picking the row fills the form with office, which the submit then saves.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Robo.waitFor(() -> name.getText().toString().equals(office[0]), 10000);
        address.findViewById(R.id.btn_submit).performClick();
        Robo.waitFor(address::isFinishing, 10000);

        assertTrue(Web.load(Web.find(winning.findViewById(R.id.layou))).contains("<p>收货地址：" + String.join(" ", office) + "</p>"));
        // After the delete and the submit, the server holds one address for the user.
        assertEquals(1, server.bMe.addresses.get(me.uid).size());
    }

    @Test
    public void aFilePickedForThePageReachesItWithoutAReload() {
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        tabs.findViewById(R.id.layout_people).performClick();
        tabs.findViewById(R.id.btnWinning).performClick();
        // The screen is built from the intent that the tap started, through a controller, so the
        // test can move it through pause, stop and restart.
        ActivityController<WinningActivity> controller = Robolectric.buildActivity(WinningActivity.class, Robo.nextStarted(5000)).setup();
        WebView view = Web.find(controller.get().findViewById(R.id.layou));
        String page = shadowOf(view).getLastLoadedUrl();
        Web.load(view);
        assertEquals("content://media/external/images/2", Web.pick(controller, view, "content://media/external/images/2")[0].toString());
        assertNotEquals(page, shadowOf(view).getLastLoadedUrl()); // not loaded again: the last load is still the page's script
        controller.pause().stop().restart().resume(); // back from the address screen the page loads afresh
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
    }

    /**
     * Builds a fresh view for row 0 from the adapter, so it reflects the list's current data
     * rather than a view already on screen.
     */
    private static TextView row(ListView list) {
        return list.getAdapter().getView(0, null, list).findViewById(R.id.tv_address);
    }
}
