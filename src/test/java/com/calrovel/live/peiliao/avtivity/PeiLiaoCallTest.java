/*
 * Robolectric tests of the paid video chat from both sides: the viewer calls a host, the host
 * answers, the call clock runs and is charged by the minute, and either side ends it. setUp starts
 * a backend, grants camera and microphone, saves me as the signed-in user and makes girl a host
 * named 小美. signIn sets me's coins and reloads the saved user before logging in. The other side's
 * moves are driven through PeiLiao.signal messages and server.peiLiao calls. Results are read from
 * started intents, views, toasts and the backend's coins, calls and hosts.
 */
package com.calrovel.live.peiliao.avtivity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.activity.mgr.TCLoginMgr;
import com.calrovel.live.application.AgoraManager;
import com.calrovel.live.application.App;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.activity.TabMenuActivity;

import io.agora.rtc.RtcEngine;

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
import testutil.PeiLiao;
import testutil.Robo;
import testutil.Web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The paid video chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class PeiLiaoCallTest {
    /**
     * Started per test and stopped in tearDown.
     */
    private BackendServer server;
    private Users.User me;
    private Users.User girl;

    @Before
    public void setUp() {
        server = AppB.start();
        PeiLiao.sounds();
        // Granted up front, so the call screens find camera and microphone permission already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        me = AppB.saveUser(server, "13800000011");
        girl = server.users.loginByPhone("13800000012");
        girl.nickname = "小美";
        // The 10 matches the per-minute charge the call tests expect: 35 coins drop to 25 when a
        // call starts and to 15 a minute later.
        server.peiLiao.host(girl, 10);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sets the coins on the backend record, saves the user again so the cached copy carries them,
     * then loads that copy into App. Login runs last because it reads uid and sig from App.user.
     */
    private void signIn(long coins) {
        me.coins = coins;
        AppB.saveUser(server, "13800000011");
        App.setUser(CacheDataManager.getInstance().loadUser());
        TCLoginMgr.getInstance().login(App.user.uid, App.user.sig);
    }

    @Test
    public void homeListsTheHostsAndOpensAHostsPage() {
        signIn(100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentMgrActivity.class);
        intent.putExtra("FRAGMENTNAME", "PeiLiaoHomeFragment");
        FragmentMgrActivity home = Robolectric.buildActivity(FragmentMgrActivity.class, intent).setup().get();
        Robo.waitFor(() -> AppB.shows(home.getWindow().getDecorView(), "小美"), 10000);
        View row = Web.text(home.getWindow().getDecorView(), "小美");
        // Climbs from the text view to the direct child of the RecyclerView, which is the row that
        // takes the click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The host's page must be opened with the host's uid passed as the string extra auid.
        Intent page = Robo.nextStarted(5000);
        assertEquals(GirlPersonalInfoActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(String.valueOf(girl.uid), page.getStringExtra("auid"));

        // the apply form and the profile editor name their buttons
        home.findViewById(R.id.tv_apply_resident).performClick();
        // Each tap is checked by launching the intent it started and reading that screen's button
        // text.
        Activity apply = Robo.launch(Robo.nextStarted(5000));
        assertEquals("提交申请", ((TextView) apply.findViewById(R.id.btnConfirm)).getText().toString());
        home.findViewById(R.id.iv_personal_info).performClick();
        Activity editor = Robo.launch(Robo.nextStarted(5000));
        assertEquals(EditPersonalInfoActivity.class, editor.getClass());
        assertEquals("保存", ((TextView) editor.findViewById(R.id.save)).getText().toString());
        assertEquals("按住录音", ((TextView) editor.findViewById(R.id.btn_recording)).getText().toString());
    }

    /**
     * Opens the host page for girl, waits for her nickname to show, then taps tv_go_living to
     * place a call. Callers then check the calling popup or the recharge dialog.
     */
    private GirlPersonalInfoActivity callFromHostsPage() {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), GirlPersonalInfoActivity.class);
        page.putExtra("auid", String.valueOf(girl.uid));
        GirlPersonalInfoActivity info = Robolectric.buildActivity(GirlPersonalInfoActivity.class, page).setup().get();
        Robo.waitFor(() -> AppB.shows(info.getWindow().getDecorView(), "小美"), 10000);
        info.findViewById(R.id.tv_go_living).performClick();
        return info;
    }

    @Test
    public void theHostAnswersACallFromTheMainTabsAndTheViewerHangsUp() {
        // Roles are swapped: girl stops being a host, me becomes one at the same price, and girl
        // calls as a viewer with 50 coins.
        server.peiLiao.hosts.remove(girl.uid);
        server.peiLiao.host(me, 10);
        Users.User viewer = girl;
        viewer.coins = 50;
        signIn(0);
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        // With the main tabs open, a REQUEST signal from the viewer must start
        // ReceiveChatRequestActivity.
        PeiLiao.signal(viewer, PeiLiao.REQUEST, "{\"isLiver\":false}");
        Intent ringing = Robo.nextStarted(5000);
        assertEquals(ReceiveChatRequestActivity.class.getName(), ringing.getComponent().getClassName());
        Activity request = Robo.launch(ringing);
        request.findViewById(R.id.ll_accept_request).performClick();
        // Accepting must start the host's call screen and leave exactly one call recorded on the
        // backend.
        Intent started = Robo.nextStarted(10000);
        assertEquals(LiverChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, server.peiLiao.calls.size());
        LiverChatActivity call = (LiverChatActivity) Robo.launch(started);
        // START_ACCOUNTING from the viewer sets the host's clock running.
        PeiLiao.signal(viewer, PeiLiao.START_ACCOUNTING, "");
        TextView clock = call.findViewById(R.id.tvCountTime);
        Robo.waitFor(() -> clock.getText().toString().compareTo("00:01") >= 0, 5000); // mm:ss, a slow step may pass 00:01
        // the clock lies below the caller's avatar and the chat lines above the bottom bar, not over each other
        View avatar = call.findViewById(R.id.ivLiverAvatar), lines = call.findViewById(R.id.ChatLine);
        // Each array gets an x,y screen position, so index 1 is the top edge. The check compares
        // the avatar's bottom with the clock's top and the chat lines' bottom with the bottom
        // bar's top.
        int[] a = new int[2], c = new int[2], l = new int[2], b = new int[2];
        avatar.getLocationOnScreen(a);
        clock.getLocationOnScreen(c);
        lines.getLocationOnScreen(l);
        call.findViewById(R.id.rl_bottom_bar).getLocationOnScreen(b);
        // A clock height above zero shows the clock was laid out, not merely placed.
        assertTrue(a[1] + avatar.getHeight() <= c[1] && l[1] + lines.getHeight() <= b[1] && clock.getHeight() > 0);
        // the viewer hangs up: the host's call closes and the end screen opens
        PeiLiao.signal(viewer, PeiLiao.VIEWER_END, "{\"reason\":\"观众主动挂断\"}");
        Intent end = Robo.nextStarted(5000);
        assertEquals(PeiliaoEndActivity.class.getName(), end.getComponent().getClassName());
        assertTrue(call.isFinishing());
        Activity figures = Robo.launch(end);
        TextView confirm = figures.findViewById(R.id.btnConfirm);
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        assertTrue(figures.isFinishing());
        // The tabs were built directly rather than by an intent, so they are finished here.
        tabs.finish();
    }

    @Test
    public void theHostsMirrorButtonFlipsTheMirrorAndLeavesTheMicOn() {
        signIn(0);
        // The call screen is opened straight from an intent, with no request or accept before it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiverChatActivity.class);
        intent.putExtra("peerId", String.valueOf(girl.uid));
        intent.putExtra("flagId", "0");
        LiverChatActivity call = Robolectric.buildActivity(LiverChatActivity.class, intent).setup().get();
        // The mirror mode is read from the shared engine: 2 after the first tap, 1 after the
        // second, and the audio stays unmuted.
        RtcEngine engine = AgoraManager.getInstance().getRtcEngine();
        call.findViewById(R.id.ivMirror).performClick();
        assertEquals(2, engine.localVideoMirrorMode);
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the click guard lets the next tap through
        call.findViewById(R.id.ivMirror).performClick();
        assertEquals(1, engine.localVideoMirrorMode);
        assertFalse(engine.localAudioMuted);
    }

    @Test
    public void theHostEndingTheCallClosesTheViewersCall() {
        signIn(35);
        // accept returns the call's flag, which the viewer screen gets as flagId; girlInfoModel
        // carries the host's price of 10 as howPay.
        String flag = server.peiLiao.accept(me, girl);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewerChatActivity.class);
        intent.putExtra("girlInfoModel", "{\"uid\":\"" + girl.uid + "\",\"nickname\":\"小美\",\"howPay\":\"10\",\"avatar\":\"\"}");
        intent.putExtra("flagId", flag);
        ViewerChatActivity call = Robolectric.buildActivity(ViewerChatActivity.class, intent).setup().get();
        // A drop from 35 to 25 coins shows the first minute was charged once the call screen
        // opened.
        Robo.waitFor(() -> me.coins == 25, 10000);
        // LIVER_END from the host must close the viewer's call screen.
        PeiLiao.signal(girl, PeiLiao.LIVER_END, "{\"reason\":\"主播主动挂断\"}");
        Robo.waitFor(call::isFinishing, 5000);
    }

    @Test
    public void aRefusedCallClosesTheCallingPopup() {
        signIn(35);
        GirlPersonalInfoActivity info = callFromHostsPage();
        // The calling popup shows while the call waits; REJECT with reason 忙 closes it, and the
        // toast joins 已挂断 and the reason with a space.
        Robo.waitFor(() -> info.liverPopup.isShowing(), 5000);
        PeiLiao.signal(girl, PeiLiao.REJECT, "{\"reason\":\"忙\"}");
        assertFalse(info.liverPopup.isShowing());
        assertEquals("已挂断 忙", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutCoinsForAMinuteTheCallAsksForARecharge() {
        // 5 coins is below one minute at 10, so the call never starts: no calling popup shows, a
        // dialog appears, and no call is recorded.
        signIn(5);
        GirlPersonalInfoActivity info = callFromHostsPage();
        assertFalse(info.liverPopup.isShowing());
        Robo.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 2000);
        assertTrue(server.peiLiao.calls.isEmpty());
    }

    @Test
    public void aCallAcceptedByTheHostChargesTheViewerEachMinute() {
        signIn(35);
        Intent page = new Intent(RuntimeEnvironment.getApplication(), GirlPersonalInfoActivity.class);
        page.putExtra("auid", String.valueOf(girl.uid));
        GirlPersonalInfoActivity info = Robolectric.buildActivity(GirlPersonalInfoActivity.class, page).setup().get();
        Robo.waitFor(() -> AppB.shows(info.getWindow().getDecorView(), "小美"), 10000);
        info.findViewById(R.id.tv_go_living).performClick();
        // the host hears the request and accepts: the backend gives the call its flag
        Robo.waitFor(() -> com.tencent.TIMManager.getInstance().getConversation(
                com.tencent.TIMConversationType.C2C, String.valueOf(girl.uid)).getLastMsgs(1).size() == 1, 10000);
        // The host's accept is done on the backend, and its flag is then sent to the viewer in the
        // ACCEPTED signal.
        String flag = server.peiLiao.accept(me, girl);
        PeiLiao.signal(girl, PeiLiao.ACCEPTED, "{\"flagId\":\"" + flag + "\"}");
        Intent started = Robo.nextStarted(5000);
        assertEquals(ViewerChatActivity.class.getName(), started.getComponent().getClassName());
        ViewerChatActivity call = (ViewerChatActivity) Robo.launch(started);
        // the first minute is paid when the call starts
        Robo.waitFor(() -> me.coins == 25, 10000);
        // the host's chat group exists: the viewer joins it and the call's clock runs
        PeiLiao.signal(girl, PeiLiao.GROUP_CREATED, "");
        TextView clock = call.findViewById(R.id.tvCountTime);
        Robo.waitFor(() -> clock.getText().toString().compareTo("00:01") >= 0, 5000); // mm:ss, a slow step may pass 00:01
        // Advances the main looper by 60 seconds so the next minute's charge runs, taking coins
        // from 25 to 15.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        Robo.waitFor(() -> me.coins == 15, 10000);
        // 20 earned is the two minutes of 10 each, credited to the host.
        assertEquals(20, server.peiLiao.hosts.get(girl.uid).earned);
    }
}
