/*
 * Robolectric test that fills the host application form with a name, an ID number, a phone and a
 * WeChat number, submits it, and follows the flow to the identity check and then the me page.
 * setUp starts a backend and signs a user in through BMe, and tearDown stops the backend. Once the
 * identity check's page has loaded, the me tab of a new TabMenuActivity must show the in-audit
 * text.
 */
package com.calrovel.live.peiliao.fragment;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.TabMenuActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.fragment.MeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.BackendServer;
import testutil.AppB;
import testutil.BMe;
import testutil.Robo;
import testutil.Web;

import static org.junit.Assert.assertTrue;

/** Applying to be a host of the paid chat; the me page then shows the application in audit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ApplyFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppB.start();
        BMe.signIn(server, "13800000061");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aValidApplicationOpensTheIdentityCheckAndIsInAudit() {
        // BMe.host places ApplyFragment inside a FragmentTransparentActivtiy.
        FragmentActivity apply = BMe.host(FragmentTransparentActivtiy.class, "ApplyFragment");
        ((EditText) apply.findViewById(R.id.relName)).setText("张三");
        ((EditText) apply.findViewById(R.id.strCdCard)).setText("11010119900307123X");
        ((EditText) apply.findViewById(R.id.et_phone)).setText("13800000061");
        ((EditText) apply.findViewById(R.id.et_wx_chat_num)).setText("zhangsan");
        apply.findViewById(R.id.btnConfirm).performClick();
        // The confirm click must start the next screen, whose toolbar shows 芝麻认证.
        Activity check = BMe.next();
        assertTrue(AppB.shows(check.findViewById(R.id.toolbar), "芝麻认证"));
        // The identity check's WebView page is loaded before the tabs are opened.
        Web.load(Web.find(check.findViewById(R.id.layou)));

        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        tabs.findViewById(R.id.layout_people).performClick();
        // Tapping layout_people brings up MeFragment, which BMe.fragment then fetches from the
        // tabs.
        MeFragment page = BMe.fragment(tabs, MeFragment.class);
        // The in-audit text is taken from the string resources, so this check follows any change
        // to its wording.
        Robo.waitFor(() -> AppB.shows(page.getView(), tabs.getString(R.string.identitiy_inaudit)), 10000);
    }
}
