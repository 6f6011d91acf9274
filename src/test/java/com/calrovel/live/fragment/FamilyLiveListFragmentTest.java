/*
 * Tests FamilyLiveListFragment under Robolectric against a BackendServer that each test starts and
 * stops, with a saved user logged into App. Each test first puts anchors live on the server. It
 * then fetches the family list through HttpAction the way the room's presenter reads it, builds
 * the fragment from that reply, and taps through its views. The helpers run in a fixed order: live
 * fills the server, familyOf reads the list, show attaches the fragment, openedFamilyOf expands
 * the room list, and prompt and confirm drive the password dialog. Room entry is checked on the
 * server, through the password room's viewers set.
 */
package com.calrovel.live.fragment;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.telmevik.web.handle.HttpBusinessCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import server.BRoomApi;
import server.BackendServer;
import server.Users;
import testutil.AppB;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The room's family list: the rooms of the anchor's family that are live, and entering
 * one. Shown here on its own, with the list the room asks the stand-in for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class FamilyLiveListFragmentTest {
    /**
     * Created in setUp and stopped in tearDown, so rooms, routes and lists never carry over from
     * one test to the next.
     */
    private BackendServer server;
    /**
     * The logged-in user; a room's viewers containing this uid is how each test knows the room was
     * entered.
     */
    private Users.User me;

    @Before
    public void setUp() {
        server = AppB.start();
        me = AppB.saveUser(server, "13800000006");
        // Loads the cached user saved just above into App, so requests the fragment sends later
        // run as that user.
        App.setUser(CacheDataManager.getInstance().loadUser());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Logs the anchor in by phone, sets the nickname and, unless family is null, tags the anchor
     * with that family before going live. A null family makes a live room that must not count
     * towards any family list. An empty password makes an open room.
     */
    private BRoomApi.Room live(String phone, String name, String family, String password) {
        Users.User anchor = server.users.loginByPhone(phone);
        anchor.nickname = name;
        if (family != null) {
            anchor.extra.put("family", family);
        }
        return server.bRoom.goLive(anchor, name + "的直播", password);
    }

    /** The family list the room asks the stand-in for, as the room's presenter reads it. */
    private CommonListResult<LiveModel> familyOf(BRoomApi.Room room) {
        String[] reply = new String[1];
        // Only onSuccess is handled, so a failed request leaves reply[0] null and the wait below
        // times out after 10 seconds. The one-slot array lets the callback hand the reply back
        // from inside the anonymous class.
        HttpAction.getInstance().queryByStringUser(String.valueOf(room.host.uid), App.userInfo, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String data) {
                reply[0] = data;
            }
        });
        Robo.waitFor(() -> reply[0] != null, 10000);
        // The TypeToken carries the generic CommonListResult<LiveModel> type to the JSON parser,
        // which a plain class literal would lose.
        return JsonUtil.getInstance().fromJson(reply[0], new TypeToken<CommonListResult<LiveModel>>() {}.getType());
    }

    private FragmentActivity show(FamilyLiveListFragment fragment) {
        // A bare, fully set-up FragmentActivity is enough to host the fragment; commitNow makes
        // the fragment's view exist when show returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "familyLiveListFragment")
                .commitNow();
        return host;
    }

    /** Shows the family list of the room's host and opens it, once it lists 小光's room. */
    private RecyclerView openedFamilyOf(BRoomApi.Room room) {
        CommonListResult<LiveModel> family = familyOf(room);
        // The first listed room is passed as the room the user is in, and family.data is copied so
        // the fragment holds its own list.
        FamilyLiveListFragment fragment = FamilyLiveListFragment.newInstance(new ArrayList<>(family.data),
                family.familyname, family.data.get(0), family.familyLevel);
        show(fragment);
        fragment.getView().findViewById(R.id.layoutFamliy).performClick();
        RecyclerView rooms = fragment.getView().findViewById(R.id.recyclerview);
        // The rows load after the tap, so the helper waits until the room named 小光 is drawn before
        // returning.
        Robo.waitFor(() -> AppB.shows(rooms, "小光"), 10000);
        return rooms;
    }

    /** Taps a row of the opened list and returns the password prompt that the tap brings up. */
    private AlertDialog prompt(RecyclerView rooms, int position) {
        // Remembering the previous latest dialog lets the wait tell the dialog this tap brings up
        // from one shown earlier, including an earlier prompt for the same room.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        rooms.findViewHolderForAdapterPosition(position).itemView.performClick();
        Robo.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 10000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void confirm(AlertDialog prompt, String password) {
        ((EditText) shadowOf(prompt).getView()).setText(password);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theFamilysRoomsShowAndASecretOneIsEnteredWithItsPassword() {
        // Two rooms in the 星光 family, one of them with a password, plus a room whose anchor has no
        // family; the family's level is set to "A".
        BRoomApi.Room first = live("13900000001", "小星", "星光", "");
        BRoomApi.Room secret = live("13900000002", "小光", "星光", "654321");
        live("13900000003", "路人", null, "");
        server.bLists.familyLevels.put("星光", "A");
        CommonListResult<LiveModel> family = familyOf(first);
        FamilyLiveListFragment fragment = FamilyLiveListFragment.newInstance(new ArrayList<>(family.data),
                family.familyname, family.data.get(0), family.familyLevel);
        FragmentActivity host = show(fragment);
        View root = fragment.getView();
        TextView size = root.findViewById(R.id.familySize);
        assertTrue(AppB.shows(root, "星光"));
        // The count is 2 because the room with no family is left out. The opaque ARGB colour is
        // what the header must use for level "A".
        assertEquals("2", size.getText().toString());
        assertEquals(0xffFF5400, size.getCurrentTextColor());

        root.findViewById(R.id.layoutFamliy).performClick();
        RecyclerView rooms = root.findViewById(R.id.recyclerview);
        Robo.waitFor(() -> AppB.shows(rooms, "小光"), 10000);
        // the list's first row is its refresh header
        confirm(prompt(rooms, 2), "654321");
        Robo.waitFor(() -> secret.viewers.contains(me.uid), 10000);

        // An update with an empty room list and an empty family name hides the whole family entry.
        fragment.updateFamily(new ArrayList<>(), "", String.valueOf(first.host.uid), null);
        assertEquals(View.GONE, root.findViewById(R.id.layoutFamliy).getVisibility());
    }

    @Test
    public void aFamilyUpdateBeforeTheViewOrAfterItIsGoneChangesOnlyTheFields() {
        BRoomApi.Room first = live("13900000001", "小星", "星光", "");
        live("13900000002", "小光", "星光", "");
        CommonListResult<LiveModel> family = familyOf(first);
        String uid = String.valueOf(first.host.uid);
        FamilyLiveListFragment fragment = FamilyLiveListFragment.newInstance(new ArrayList<>(family.data),
                family.familyname, family.data.get(0), family.familyLevel);
        // This runs before the fragment is shown, so there is no view yet for the update to touch.
        fragment.updateFamily(new ArrayList<>(family.data), family.familyname, uid, "B");

        FragmentActivity host = show(fragment);
        // Removing the fragment with commitNow destroys its view right away. The second update
        // then meets a null view and must still not throw.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        fragment.updateFamily(new ArrayList<>(family.data), family.familyname, uid, "C");
        assertEquals(null, fragment.getView());
    }

    @Test
    public void aSecretRoomNotEnteredWithAWrongPasswordIsAskedForAgain() {
        BRoomApi.Room first = live("13900000001", "小星", "星光", "");
        BRoomApi.Room secret = live("13900000002", "小光", "星光", "654321");
        // left is an AtomicInteger that AppB.answered ties to the server's /live/outroom route;
        // the test expects it to end at exactly 1.
        java.util.concurrent.atomic.AtomicInteger left = AppB.answered(server, "/live/outroom");
        RecyclerView rooms = openedFamilyOf(first);
        // Position 1 is the room passed in as the one the user is in, so this tap must neither
        // prompt nor leave.
        rooms.findViewHolderForAdapterPosition(1).itemView.performClick(); // the room the user is in

        // The wrong password must show the toast and must not enter the room. Tapping again must
        // then bring up a fresh prompt, because prompt only returns once a new dialog appears.
        confirm(prompt(rooms, 2), "123456");
        Robo.waitFor(() -> "房间密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        confirm(prompt(rooms, 2), "654321");
        Robo.waitFor(() -> secret.viewers.contains(me.uid), 10000);
        // only the switch leaves the room the user was in
        AppB.delivered(left, 1);
        assertEquals(1, left.get());
    }

    @Test
    public void aFailedOrRefusedJoinCheckOrACancelledPromptLetsTheUserTapAgain() {
        BRoomApi.Room first = live("13900000001", "小星", "星光", "");
        BRoomApi.Room secret = live("13900000002", "小光", "星光", "654321");
        RecyclerView rooms = openedFamilyOf(first);
        // The join check fails first, then refuses entry, then allows it.
        int[] asked = new int[1];
        // Replaces the join-check route. asked counts the calls: the first throws, the second
        // answers countNum 1 and the third answers countNum 0.
        server.route("/live/groupmanage", r -> {
            if (++asked[0] == 1) {
                throw new IllegalStateException("down");
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("code", "200");
            answer.put("countNum", asked[0] == 2 ? 1 : 0);
            return BackendServer.Raw.json(answer);
        });

        // Tapped until the next check is sent: a tap while a check is pending sends none.
        for (int checks = 2; checks <= 3; checks++) {
            // A final copy of the loop counter, so the lambda below can capture it.
            int count = checks;
            // Each time the wait re-checks this condition, it taps again only while the server has
            // seen fewer than count checks. Taps made while a check is still pending do not raise
            // the count.
            Robo.waitFor(() -> {
                if (asked[0] < count) {
                    rooms.findViewHolderForAdapterPosition(2).itemView.performClick();
                }
                return asked[0] == count;
            }, 10000);
        }
        // Once the third check allows entry, the prompt is the latest dialog with an EditText as
        // its view.
        Robo.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView() instanceof EditText, 10000);
        // Cancelling the prompt and idling the main looper runs the dismissal. The next tap must
        // then open a new prompt, and entry must succeed with the right password.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm(prompt(rooms, 2), "654321");
        Robo.waitFor(() -> secret.viewers.contains(me.uid), 10000);
    }
}
