/*
 * Robolectric tests of FragmentMgrActivity and its transparent subclass, which show the fragment
 * named by the "FRAGMENTNAME" extra. setUp saves a user on the server and loads it into App so
 * each host starts signed in; host() builds an activity through setup() and returns it, and the
 * tests check which fragment shows, whether it is a dialog, and whether the host finishes.
 */
package com.calrovel.live.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.fragment.FoundFragment;
import com.calrovel.live.fragment.PrivateChatListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BackendServer;
import testutil.AppB;
import testutil.Robo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The fragment hosts: the fragment named by FRAGMENTNAME, a dialog fragment as a dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FragmentMgrActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppB.start();
        // The user is saved to the local cache first and then read back into App, so the app sees
        // the same user the server knows.
        AppB.saveUser(server, "13800000003");
        App.setUser(CacheDataManager.getInstance().loadUser());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static FragmentMgrActivity host(Class<? extends FragmentMgrActivity> host, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), host).putExtra("FRAGMENTNAME", name);
        // setup() runs create, start and resume, so the fragment is already attached when this
        // returns.
        return Robolectric.buildActivity(host, intent).setup().get();
    }

    @Test
    public void hostsTheNamedFragmentOrCloses() {
        FragmentMgrActivity found = host(FragmentMgrActivity.class, "FoundFragment");
        // The named fragment is the first one in the manager.
        Fragment page = found.getSupportFragmentManager().getFragments().get(0);
        assertTrue(page instanceof FoundFragment && page.isVisible());
        assertFalse(found.isFinishing());

        // In the transparent host a dialog fragment is shown as a dialog under its own name as
        // tag, which the condition below checks.
        FragmentMgrActivity chats = host(FragmentTransparentActivtiy.class, "PrivateChatListFragment");
        Robo.waitFor(() -> {
            Fragment dialog = chats.getSupportFragmentManager().findFragmentByTag("PrivateChatListFragment");
            return dialog instanceof PrivateChatListFragment && ((PrivateChatListFragment) dialog).getDialog().isShowing();
        }, 5000);

        // For this name the host is expected to finish at once.
        assertTrue(host(FragmentTransparentActivtiy.class, "WithdrawalsFragment").isFinishing());
    }

    @Test
    public void aRecreatedEditorIsStillSavedByItsBar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentMgrActivity.class)
                .putExtra("FRAGMENTNAME", "EditNameFargment");
        // recreate() destroys and rebuilds the activity before any edit, so the edit and the save
        // run on the rebuilt fragment and its bar.
        FragmentMgrActivity name = Robolectric.buildActivity(FragmentMgrActivity.class, intent).setup().recreate().get();
        ((EditText) name.findViewById(R.id.editText)).setText("小明");
        name.findViewById(R.id.menu).performClick();
        // Success is seen on the server, where the user's nickname becomes the typed text.
        Robo.waitFor(() -> "小明".equals(server.users.findByPhone("13800000003").nickname), 10000);
    }
}
