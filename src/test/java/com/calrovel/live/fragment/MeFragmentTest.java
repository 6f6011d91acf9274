/*
 * Tests the me tab of TabMenuActivity and the screens it opens: name, sex and avatar editing, the
 * guard page, recharge, real-name verification and the room managers. Each test starts a
 * BackendServer and signs a user in through BMe.signIn, then drives views. Results are checked in
 * the page, on the server's user record, and often in App.userInfo, so each change must reach both
 * the server and the app's cached user. Screens opened by taps are followed with BMe.next, or with
 * Robo.nextStarted plus Robo.launch. Results returned to an activity are delivered with
 * receiveResult or BMe.answer.
 */
package com.calrovel.live.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.TabMenuActivity;
import com.calrovel.live.application.App;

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

import java.io.File;
import java.io.FileOutputStream;

import server.BackendServer;
import server.Users;
import testutil.AppB;
import testutil.BMe;
import testutil.Robo;
import testutil.Web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab, the profile edit (name, avatar), real-name verification and the room managers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class MeFragmentTest {
    private BackendServer server;
    private Users.User me;

    @Before
    public void setUp() {
        server = AppB.start();
        // Signs in a user whose default nickname is "用户" plus its uid, as later assertions expect.
        me = BMe.signIn(server, "13800000011");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MeFragment meTab(TabMenuActivity tabs) {
        // Switches to the me tab by clicking layout_people, then fetches the MeFragment hosted in
        // the tabs.
        tabs.findViewById(R.id.layout_people).performClick();
        return BMe.fragment(tabs, MeFragment.class);
    }

    @Test
    public void aNameEditShowsOnTheMePage() throws Exception {
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        MeFragment page = meTab(tabs);
        Robo.waitFor(() -> AppB.shows(page.getView(), "用户" + me.uid), 10000);
        // the me tab shows its own items only, not Program A's
        assertTrue(AppB.shows(page.getView(), "我的金币"));
        // The signature view is absent from this layout, and the settings icon must have a
        // drawable.
        assertNull(page.getView().findViewById(R.id.tvUserSign));
        assertNotNull(((ImageView) page.getView().findViewById(R.id.setting)).getDrawable());

        page.getView().findViewById(R.id.editInfo).performClick();
        FragmentActivity edit = (FragmentActivity) BMe.next();
        edit.findViewById(R.id.layout_nickname).performClick();
        // The nickname row starts a FragmentMgrActivity, which is then launched by hand.
        Intent nameIntent = Robo.nextStarted(5000);
        assertEquals(FragmentMgrActivity.class.getName(), nameIntent.getComponent().getClassName());
        FragmentActivity name = (FragmentActivity) Robo.launch(nameIntent);
        EditText input = name.findViewById(R.id.editText);
        // The name field starts with the current name.
        assertEquals("用户" + me.uid, input.getText().toString());
        input.setText("小明");
        name.findViewById(R.id.menu).performClick();
        // Saving is asynchronous: the server's nickname changes first, then the screen finishes.
        Robo.waitFor(() -> "小明".equals(me.nickname) && name.isFinishing(), 10000);
        assertEquals("小明", App.userInfo.nickname);

        // Delivers result code 200 for the EditInfoFragment request back to the tabs. The page is
        // then expected to show the new name.
        shadowOf(tabs).receiveResult(new Intent(tabs, FragmentTransparentActivtiy.class)
                .putExtra("FRAGMENTNAME", "EditInfoFragment"), 200, null);
        Robo.waitFor(() -> AppB.shows(page.getView(), "小明"), 10000);
    }

    /** A guard's me page shows "my guards", whose page lists the team and opens its ranking. */
    @Test
    public void aGuardSeesMyGuardsWithItsTeam() {
        Users.User anchor = server.users.loginByPhone("13800000019");
        anchor.nickname = "主播九";
        // Makes the viewer a guard of this anchor, so the me page shows the my-guards button.
        server.bRank.guard(anchor.uid, me.uid, 1);
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        MeFragment page = meTab(tabs);
        View myGuards = page.getView().findViewById(R.id.btn_my_guard);
        // The button turns visible only after the me page's data has loaded.
        Robo.waitFor(() -> myGuards.getVisibility() == View.VISIBLE, 10000);

        myGuards.performClick();
        Activity web = BMe.next();
        WebView view = Web.find(web.findViewById(R.id.layou));
        String html = Web.load(view);
        assertTrue(html.contains("主播九的守护团"));
        // Web.press triggers the "guardlist" element of the loaded page, which starts the ranking
        // screen.
        Web.press(view, html, "guardlist");
        Intent ranking = Robo.nextStarted(5000);
        assertEquals("MyGuardRankFragment", ranking.getStringExtra("FRAGMENTNAME"));
        // The ranking gets the anchor's uid as a string under "fragmentData".
        assertEquals(String.valueOf(anchor.uid), ranking.getStringExtra("fragmentData"));
    }

    /** The recharge page is the billing stand-in's: it takes no money and answers unpaid. */
    @Test
    public void rechargeOpensTheUnpaidBillingPage() {
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        meTab(tabs).getView().findViewById(R.id.btn_coin).performClick();
        Activity pay = BMe.next();
        String html = Web.load(Web.find(pay.findViewById(R.id.layou)));
        assertTrue(html.contains("未支付"));
        // The coins stay at 0 after the recharge page is opened.
        assertEquals(0, me.coins);
        // so is the vip purchase page (MemberAriListFragment's vip branch, which no screen reaches)
        assertTrue(Web.fetch(com.calrovel.live.application.AppConfig.wxPayBuyVipUrl).contains("未支付"));
    }

    @Test
    public void nameRulesFollowEditTextFilter() {
        // Hosts the name editor directly, under its fragment name as spelled.
        FragmentActivity host = (FragmentActivity) Robo.launch(new Intent(App.getContext(), FragmentMgrActivity.class)
                .putExtra("FRAGMENTNAME", "EditNameFargment"));
        EditText input = host.findViewById(R.id.editText);
        input.setText("abcdefghijklmnopqrstuvwxyz");
        // The 26 letters are cut to 20, while the 7 Chinese characters are cut to 6.
        assertEquals("abcdefghijklmnopqrst", input.getText().toString());
        input.setText("一二三四五六七");
        assertEquals("一二三四五六", input.getText().toString());

        input.setText("");
        host.findViewById(R.id.menu).performClick();
        // An empty name is refused at once with tips_illegal_string.
        assertEquals(host.getString(R.string.tips_illegal_string), ShadowToast.getTextOfLatestToast());
        input.setText("<b>小明!</b>");
        host.findViewById(R.id.menu).performClick();
        // Markup and punctuation are refused with a toast. The server's name stays the default,
        // and the screen stays open.
        Robo.waitFor(() -> ShadowToast.getTextOfLatestToast().equals("只能输入中文，字母，数字"), 2000);
        assertEquals("用户" + me.uid, me.nickname);
        assertFalse(host.isFinishing());
    }

    @Test
    public void anAvatarIsCroppedAndUploadedThreeTimesADay() throws Exception {
        // Camera permission is granted first; the tip starts at 3 uploads left.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity edit = BMe.host(FragmentTransparentActivtiy.class, "EditInfoFragment");
        TextView tip = edit.findViewById(R.id.tv_head_tip);
        assertTrue(tip.getText().toString().contains("3次"));
        edit.findViewById(R.id.layout_head).performClick();
        // Tapping the avatar opens a content picker.
        assertEquals(Intent.ACTION_GET_CONTENT, Robo.nextStarted(5000).getAction());
        // Answers the picker with an image uri, which makes the editor start a crop.
        BMe.answer(edit, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = Robo.nextStarted(5000);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop intent names its output file in EXTRA_OUTPUT. The test writes a 40x40 JPEG
        // there in place of the crop app's result.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An OK crop result starts the upload.
        BMe.answer(edit, Activity.RESULT_OK, new Intent());
        Robo.waitFor(() -> !me.avatar.isEmpty() && App.userInfo.avatar.equals(me.avatar), 10000);
        // One upload lowers the count from 3 to 2.
        assertTrue(tip.getText().toString().contains("2次"));
    }

    @Test
    public void theSexChosenInTheDialogIsSaved() {
        FragmentActivity edit = BMe.host(FragmentTransparentActivtiy.class, "EditInfoFragment");
        edit.findViewById(R.id.layout_six).performClick();
        // The btnCamera button of the sex dialog picks "男", as the assertion below shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera).performClick();
        assertEquals("男", ((TextView) edit.findViewById(R.id.six)).getText().toString());
        edit.findViewById(R.id.menu).performClick();
        // On the server, sex is stored as 1 for "男".
        Robo.waitFor(() -> me.sex == 1 && "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("男", App.userInfo.sex);
    }

    @Test
    public void aVerifiedUserManagesTheRoomManagers() {
        Users.User helper = server.users.loginByPhone("13800000012");
        helper.nickname = "场控小王";
        // Adds the helper to the viewer's own room managers.
        server.bRoom.room(me).managers.add(helper.uid);
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        MeFragment page = meTab(tabs);
        // The identity_no_submit text shows until real-name verification is done.
        Robo.waitFor(() -> AppB.shows(page.getView(), tabs.getString(R.string.identity_no_submit)), 10000);
        page.getView().findViewById(R.id.btnAuthentication).performClick();
        Intent request = Robo.nextStarted(5000);
        FragmentActivity auth = (FragmentActivity) Robo.launch(request);
        auth.findViewById(R.id.btn_submit).performClick();
        // An empty form is refused at once with b_auth_empty.
        assertEquals(auth.getString(R.string.b_auth_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) auth.findViewById(R.id.et_name)).setText("王小明");
        ((EditText) auth.findViewById(R.id.et_card)).setText("1101011990");
        auth.findViewById(R.id.btn_submit).performClick();
        // A ten-digit card number is refused, while the 18-character one ending in X below is
        // accepted.
        Robo.waitFor(() -> "身份证号码格式不正确".equals(ShadowToast.getTextOfLatestToast()), 10000);
        ((EditText) auth.findViewById(R.id.et_card)).setText("11010119900101123X");
        auth.findViewById(R.id.btn_submit).performClick();
        Robo.waitFor(auth::isFinishing, 10000);
        // Delivers RESULT_OK for the same request intent, so the me page reloads and shows the
        // real name.
        shadowOf(tabs).receiveResult(request, Activity.RESULT_OK, null);
        Robo.waitFor(() -> AppB.shows(page.getView(), "王小明"), 10000);

        page.getView().findViewById(R.id.btn_live_mgr).performClick();
        FragmentActivity managers = (FragmentActivity) BMe.next();
        Robo.waitFor(() -> AppB.shows(managers.findViewById(R.id.recyclerview), "场控小王"), 10000);
        // btnFollow on the listed manager removes it; the server's manager list must then be
        // empty.
        managers.findViewById(R.id.btnFollow).performClick();
        Robo.waitFor(() -> !AppB.shows(managers.findViewById(R.id.recyclerview), "场控小王"), 10000);
        assertTrue(server.bRoom.room(me).managers.isEmpty());
    }
}
