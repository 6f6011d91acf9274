/*
 * Robolectric tests of the family screen, opened from the me page against an in-process backend.
 * setUp starts the backend, creates a family with the code F888 owned by a second account, signs
 * in a fresh user and sets that user's auth status, and tearDown stops the server. openFamily
 * clicks the me page's family entry and returns the screen it opens. The tests cover applying with
 * a code, refusing an unknown code and what an approved member sees.
 */
package com.galmeto.moudule.user.family;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.moudule.user.MeFragment;
import com.galmeto.moudule.user.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppAUserApi;
import server.BackendServer;
import server.Users;
import testutil.AUser;
import testutil.AppA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My family. */
@RunWith(RobolectricTestRunner.class)
public class MyFamilyActivityTest {
    private BackendServer server;
    private Users.User me;
    private AppAUserApi.Family family;

    @Before
    public void setUp() {
        server = AppA.start();
        Users.User agent = server.users.loginByPhone("13900000001");
        family = server.aUser.addFamily(agent.uid, "F888", "星光家族");
        me = AUser.signIn(server, "13800000004", "家族新人");
        // This extra is set before any screen loads, because openFamily hosts the me page
        // afterwards and asserts that the family entry is visible.
        me.extra.put("authStatus", 2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MyFamilyActivity openFamily() {
        MeFragment fragment = AUser.hostMe("家族新人");
        View entry = fragment.getView().findViewById(R.id.clFamily);
        // The test fails here if the entry is hidden, instead of clicking a view the user could
        // not reach.
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        return AUser.open(MyFamilyActivity.class);
    }

    @Test
    public void applyingWithTheFamilyCode() {
        MyFamilyActivity activity = openFamily();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clToJoin).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.clJoined).getVisibility());
        View ok = activity.findViewById(R.id.btOK);
        // The confirm button starts disabled and becomes enabled once the code field holds text.
        assertFalse(ok.isEnabled());
        ((EditText) activity.findViewById(R.id.etJoinCode)).setText("F888");
        assertTrue(ok.isEnabled());
        ok.performClick();
        AUser.waitForToast("申请已提交，请等待家族审核");
        // The family records the application under the user's uid, but the user is not a member
        // until the server calls approve, as in aMemberSeesTheFamily.
        assertTrue(family.applications.contains(me.uid));
    }

    @Test
    public void unknownCodeIsRefused() {
        MyFamilyActivity activity = openFamily();
        ((EditText) activity.findViewById(R.id.etJoinCode)).setText("NOPE");
        activity.findViewById(R.id.btOK).performClick();
        AUser.waitForToast("家族邀请码不存在");
        // A code that matches no family leaves the family's application list empty.
        assertTrue(family.applications.isEmpty());
    }

    @Test
    public void aMemberSeesTheFamily() {
        // Approving on the server before opening the screen makes it load in the joined state,
        // with the join form hidden and the family's name shown.
        server.aUser.approve(family, me.uid);
        MyFamilyActivity activity = openFamily();
        assertEquals(View.GONE, activity.findViewById(R.id.clToJoin).getVisibility());
        assertEquals("星光家族", ((TextView) activity.findViewById(R.id.tvJoined)).getText().toString());
    }
}
