/*
 * Checks the achievements page for a user granted two medals on the backend. setUp signs in and
 * grants the medals, opens the page from the "me" fragment, and waits until the count reads 2.
 * medal() polls the page fragments' medal lists for a row by its displayed name, and state() reads
 * that row's status text. The tests click rows to wear, swap or remove a medal and then check the
 * row states, the medal image in UserInfoManager and the avatar mask on the "me" page.
 */
package com.galmeto.moudule.user.achievement;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.moudule.user.MeFragment;
import com.galmeto.moudule.user.R;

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

import static org.junit.Assert.assertEquals;

/** My achievements, medals worn and not. */
@RunWith(RobolectricTestRunner.class)
public class MyAchievementActivityTest {
    private BackendServer server;
    private Users.User me;
    private MeFragment fragment;
    private MyAchievementActivity activity;

    @Before
    public void setUp() {
        server = AppA.start();
        me = AUser.signIn(server, "13800000005", "勋章达人");
        // Two medals are granted before the page opens, so the count the page shows must reach 2.
        server.aUser.grantMedal(me.uid, "huaxin");
        server.aUser.grantMedal(me.uid, "yuanlao");
        fragment = AUser.hostMe("勋章达人");
        // Clicking clAchievement starts the page, and AUser.open returns the started activity.
        fragment.getView().findViewById(R.id.clAchievement).performClick();
        activity = AUser.open(MyAchievementActivity.class);
        TextView count = activity.findViewById(R.id.tvAchievementNum);
        Robo.waitFor(() -> "2".equals(count.getText().toString()), 10000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The row of the medal on the achievement pages, once shown. */
    private View medal(String name) {
        View[] found = new View[1];
        Robo.waitFor(() -> {
            for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                RecyclerView list = page.getView() == null ? null : page.getView().findViewById(R.id.rcyMedals);
                for (int i = 0; list != null && i < list.getChildCount(); i++) {
                    TextView title = list.getChildAt(i).findViewById(R.id.tvMedalName);
                    if (name.equals(title.getText().toString())) {
                        found[0] = list.getChildAt(i);
                        return true;
                    }
                }
            }
            return false;
        }, 10000);
        return found[0];
    }

    private String state(String name) {
        return ((TextView) medal(name).findViewById(R.id.tvMedalState)).getText().toString();
    }

    @Test
    public void wearingAnOwnedMedalFramesTheAvatar() {
        // Opening the page in setUp counted the "wdcj" statistic once.
        assertEquals(1, server.aHome.statistics.get("wdcj").intValue());
        assertEquals("已获得", state("花心"));
        medal("花心").performClick();
        Robo.waitFor(() -> "佩戴中".equals(state("花心")), 10000);
        // The worn medal's image path, ending in /medal/huaxin.png, reaches the cached user info.
        Robo.waitFor(() -> UserInfoManager.INSTANCE.getUserInfo().getMedals().getImg().endsWith("/medal/huaxin.png"), 10000);

        // wearing another takes the first off
        medal("元老").performClick();
        Robo.waitFor(() -> "佩戴中".equals(state("元老")), 10000);
        // Wearing a second medal returns the first row to the owned state.
        assertEquals("已获得", state("花心"));

        // After a refresh, the "me" page shows the avatar mask for a worn medal.
        fragment.refreshViewModel();
        View mask = fragment.getView().findViewById(R.id.ivAvatarMask);
        Robo.waitFor(() -> mask.getVisibility() == View.VISIBLE, 10000);
    }

    @Test
    public void aWornMedalComesOffAndAMissingOneCannotBeWorn() {
        medal("元老").performClick();
        Robo.waitFor(() -> "佩戴中".equals(state("元老")), 10000);
        // Clicking a worn medal again takes it off, and the cached medal image becomes empty.
        medal("元老").performClick();
        Robo.waitFor(() -> "已获得".equals(state("元老")), 10000);
        Robo.waitFor(() -> UserInfoManager.INSTANCE.getUserInfo().getMedals().getImg().isEmpty(), 10000);

        // This medal was never granted, so its row shows the not-owned state and a click only
        // draws a toast.
        assertEquals("未获得", state("人气"));
        medal("人气").performClick();
        AUser.waitForToast("尚未获得该勋章");
    }
}
