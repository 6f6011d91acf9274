/*
 * Robolectric tests of NewRoomActivity, the live room, run through an AppBRoom that holds the
 * backend, the anchor and the viewer. Most tests enter the anchor's room with b.enter and act
 * through views of room.roomFragment.chatLink, then check three places: the chat ListView's
 * ChatLineModel rows, the IM group conversation named by the anchor's uid, whose custom elements
 * carry JSON with an "action" code, and the backend's room records. Messages from other users are
 * made by running the IM manager's calls inside b.as(user, ...). The action codes the tests read
 * are 257 for a gift, 258 for a barrage, 260 for chat, 262 for leaving, 263 for a like, 267 for
 * putting a user out and 275 for a claw prize.
 */
package com.calrovel.live.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.activity.mgr.TCChatRoomMgr;
import com.calrovel.live.application.App;
import com.calrovel.live.fragment.PersonalInfoFragmengDailog;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.model.GiftAnimationModel;
import com.calrovel.live.utils.JsonUtil;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.List;

import server.Users;
import testutil.AppB;
import testutil.AppBRoom;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live room of Program B. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class NewRoomActivityTest {
    /**
     * Created before each test and stopped after it, so servers and sign-ins do not carry across
     * tests.
     */
    private AppBRoom b;
    /**
     * Set by each test once the room activity exists; view() depends on it.
     */
    private NewRoomActivity room;

    @Before
    public void setUp() {
        b = new AppBRoom();
    }

    @After
    public void tearDown() {
        b.stop();
    }

    /**
     * Ids are looked up under the chat-link fragment's view, not the activity, so views that live
     * only in the activity, such as iv_cover or small_video_view, are read with room.findViewById
     * instead.
     */
    private View view(int id) {
        return room.roomFragment.chatLink.getView().findViewById(id);
    }

    /** The room group's messages, oldest first. */
    private List<TIMMessage> groupMessages() {
        // The group's id is the anchor's uid as a string; getLastMsgs returns newest first, so
        // after the reverse the newest message is the last entry, and only the newest 100 are
        // seen.
        List<TIMMessage> all = TIMManager.getInstance().getConversation(TIMConversationType.Group, String.valueOf(b.anchor.uid)).getLastMsgs(100);
        java.util.Collections.reverse(all);
        return all;
    }

    private static JSONObject content(TIMMessage message) throws Exception {
        // Reads element 0 as a TIMCustomElem and its bytes as UTF-8 JSON; a text element there
        // throws ClassCastException, which the waiting conditions below catch.
        return new JSONObject(new String(((TIMCustomElem) message.getElement(0)).getData(), StandardCharsets.UTF_8));
    }

    private boolean chatShows(String text) {
        ListView lines = (ListView) view(R.id.ChatLine);
        for (int i = 0; i < lines.getAdapter().getCount(); i++) {
            ChatLineModel line = (ChatLineModel) lines.getAdapter().getItem(i);
            // Rows without normal_Msg, such as ones carrying only other data, are skipped;
            // matching is by substring, so "大家好" also matches a longer line holding it.
            if (line.normal_Msg != null && line.normal_Msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private void say(String text) {
        ((EditText) view(R.id.edit)).setText(text);
        // The send button reads the edit box at click time, so the text must be set first.
        view(R.id.btnSend).performClick();
    }

    @Test
    public void enteringPlaysTheRoomAndShowsItsAnchor() {
        room = b.enter(b.room(b.anchor));
        assertTrue(AppB.shows(view(R.id.adminUserName), "主播一号"));
        assertEquals(View.GONE, room.findViewById(R.id.iv_cover).getVisibility());
        assertTrue(chatShows("进入了直播间"));
    }

    @Test
    public void chatIsSentToTheRoomAndOthersChatArrives() throws Exception {
        room = b.enter(b.room(b.anchor));
        say("大家好");
        AppBRoom.waitFor(() -> chatShows("大家好"), 5000);
        // The last of the reversed list is the newest message, the one just sent.
        TIMMessage sent = groupMessages().get(groupMessages().size() - 1);
        // A typed chat message goes to the group with action 260.
        assertEquals(260, content(sent).getInt("action"));

        Users.User other = b.server.users.loginByPhone("13900000003");
        // b.as runs the send as the other user, so the line arrives as from someone else.
        b.as(other, () -> TCChatRoomMgr.getInstance().sendGroupMessage(260, "欢迎欢迎", App.user));
        AppBRoom.waitFor(() -> chatShows("欢迎欢迎"), 5000);
    }

    /** The room group's chat lines (action 260). */
    private long chatLines() throws Exception {
        long count = 0;
        for (TIMMessage message : groupMessages()) {
            count += content(message).getInt("action") == 260 ? 1 : 0;
        }
        return count;
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        room = b.enter(b.room(b.anchor));
        // Counted before the blank message, so only the test's own sends change the total.
        long before = chatLines();
        say("   ");
        // Sent after the blank one; once this line shows, the blank one has had its turn, so
        // before 0 and after 1 proves it was dropped.
        say("之后");
        AppBRoom.waitFor(() -> chatShows("之后"), 10000);
        // Worked example: 3 chat lines before gives 4 after, the blank one adding none.
        assertEquals(before + 1, chatLines());
    }

    @Test
    public void aBarrageArrivesOnTheBarrageLane() {
        room = b.enter(b.room(b.anchor));
        Users.User other = b.server.users.loginByPhone("13900000003");
        DanmakuEntity barrage = new DanmakuEntity();
        barrage.nickName = "观众三";
        barrage.msg = "弹幕来了";
        // Action 258 carries the barrage as JSON of a DanmakuEntity.
        b.as(other, () -> TCChatRoomMgr.getInstance().sendRoomData(258, JsonUtil.getInstance().toJson(barrage)));
        // The barrage lane's first child must hold the barrage text.
        AppBRoom.waitFor(() -> ((TextView) ((android.view.ViewGroup) view(R.id.danmu)).getChildAt(0)).getText().toString().contains("弹幕来了"), 5000);
    }

    @Test
    public void aGiftArrivingAnimates() {
        room = b.enter(b.room(b.anchor));
        Users.User other = b.server.users.loginByPhone("13900000003");
        GiftAnimationModel gift = new GiftAnimationModel();
        gift.setId("3");
        gift.setName("跑车");
        gift.setUserName("观众三");
        gift.setCid("1");
        gift.setGiftCount(1);
        // Price and count are set as the room expects them in a gift's JSON.
        gift.setGrab_shell_price("1000");
        b.as(other, () -> TCChatRoomMgr.getInstance().sendRoomData(257, JsonUtil.getInstance().toJson(gift)));
        // Either of the two gift views may play the animation, so showing one is enough.
        AppBRoom.waitFor(() -> view(R.id.ly_gift_view).getVisibility() == View.VISIBLE
                || view(R.id.ly_gift_view_s).getVisibility() == View.VISIBLE, 5000);
    }

    @Test
    public void followingTheAnchor() {
        room = b.enter(b.room(b.anchor));
        view(R.id.btnFollow).performClick();
        // The follow button hides once the follow has gone through.
        AppBRoom.waitFor(() -> view(R.id.btnFollow).getVisibility() == View.GONE, 5000);
        // The backend must hold the follow, and the chat must show the follow tip line.
        assertTrue(b.server.bRoom.followsOf(b.viewer.uid).contains(b.anchor.uid));
        assertTrue(chatShows(room.getString(R.string.tips_follow_host)));
    }

    /**
     * Depth-first, parent before children; returns the first match in that order, or null when
     * none matches.
     */
    private static View find(View root, java.util.function.Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void clickText(View root, String text) {
        // Matches the whole text exactly; no match makes find return null, and the click fails the
        // test with NullPointerException.
        find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText())).performClick();
    }

    /** Taps the newest chat line of the user, opening their card. */
    private PersonalInfoFragmengDailog openCardOf(Users.User user) {
        ListView lines = (ListView) view(R.id.ChatLine);
        // Scans from the newest row back, so the user's latest line is clicked.
        for (int i = lines.getAdapter().getCount() - 1; i >= 0; i--) {
            if (String.valueOf(user.uid).equals(((ChatLineModel) lines.getAdapter().getItem(i)).userId)) {
                // The row view comes from the adapter, and its click opens the card.
                lines.getAdapter().getView(i, null, lines).performClick();
                break;
            }
        }
        android.support.v4.app.FragmentManager fm = room.roomFragment.chatLink.getChildFragmentManager();
        // The card is ready only once its dialog shows the user's nickname in strName.
        AppBRoom.waitFor(() -> fm.findFragmentByTag("dialog") != null
                && AppB.shows(((PersonalInfoFragmengDailog) fm.findFragmentByTag("dialog")).getDialog().findViewById(R.id.strName), user.nickname), 5000);
        return (PersonalInfoFragmengDailog) fm.findFragmentByTag("dialog");
    }

    private Users.User otherInRoom() {
        Users.User other = b.user("13900000003", "观众三");
        // The user is added to the room's viewers on the backend, so actions on its card apply to
        // someone in the room.
        b.server.bRoom.room(b.anchor).viewers.add(other.uid);
        // Sending a chat line gives openCardOf a row to click.
        b.as(other, () -> TCChatRoomMgr.getInstance().sendGroupMessage(260, "我来了", userModel(other)));
        AppBRoom.waitFor(() -> chatShows("我来了"), 5000);
        return other;
    }

    /**
     * Only uid and nickname are filled; that is what the chat line needs to name the sender.
     */
    private static com.calrovel.live.db.model.UserInfoDBModel userModel(Users.User user) {
        com.calrovel.live.db.model.UserInfoDBModel model = new com.calrovel.live.db.model.UserInfoDBModel();
        model.uid = String.valueOf(user.uid);
        model.nickname = user.nickname;
        return model;
    }

    @Test
    public void emotionsShowAsPictures() {
        room = b.enter(b.room(b.anchor));
        view(R.id.btnFace).performClick();
        // The face pages fill after the click, so the test waits until a GridView of faces exists.
        AppBRoom.waitFor(() -> find(view(R.id.vp_face_pager), v -> v instanceof android.widget.GridView) != null, 5000);
        android.widget.GridView faces = (android.widget.GridView) find(view(R.id.vp_face_pager), v -> v instanceof android.widget.GridView);
        faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
        // Picking the first face puts its text code into the edit box, not a picture.
        assertEquals("[微笑]", ((EditText) view(R.id.edit)).getText().toString());
        view(R.id.btnSend).performClick();
        AppBRoom.waitFor(() -> chatShows("[微笑]"), 5000);
        ListView lines = (ListView) view(R.id.ChatLine);
        TextView line = lines.getAdapter().getView(lines.getAdapter().getCount() - 1, null, lines).findViewById(R.id.tv_chat_line);
        android.text.Spanned text = (android.text.Spanned) line.getText();
        android.text.style.ImageSpan[] pictures = text.getSpans(0, text.length(), android.text.style.ImageSpan.class);
        // The sent line renders the code as exactly one ImageSpan.
        assertEquals(1, pictures.length);
        // an image that changes once shown (a loaded or animating picture) redraws its line
        pictures[0].getDrawable().setCallback(line);
        shadowOf(line).clearWasInvalidated();
        pictures[0].getDrawable().invalidateSelf();
        // The drawable's invalidateSelf must reach the line, so a picture that loads or animates
        // after display gets redrawn.
        assertTrue(shadowOf(line).wasInvalidated());
    }

    @Test
    public void aViewersCardShowsTheirProfile() {
        room = b.enter(b.room(b.anchor));
        Users.User other = otherInRoom();
        // Other now follows the anchor, which is what its card must count.
        b.server.bRoom.followsOf(other.uid).add(b.anchor.uid);
        PersonalInfoFragmengDailog card = openCardOf(other);
        // The card's follow count reads "1" for that single follow.
        assertTrue(AppB.shows(card.getDialog().findViewById(R.id.strFollow), "1"));
    }

    @Test
    public void theAnchorsCardOpensFromTheHead() {
        room = b.enter(b.room(b.anchor));
        // The anchor's head area opens the anchor's card in the same "dialog" tag the viewer cards
        // use.
        view(R.id.layout_head).performClick();
        android.support.v4.app.FragmentManager fm = room.roomFragment.chatLink.getChildFragmentManager();
        AppBRoom.waitFor(() -> fm.findFragmentByTag("dialog") != null && AppB.shows(((PersonalInfoFragmengDailog)
                fm.findFragmentByTag("dialog")).getDialog().findViewById(R.id.strName), "主播一号"), 5000);
    }

    @Test
    public void aRoomManagerPutsAViewerOut() throws Exception {
        // The viewer is made a room manager before entering, so the card offers manager actions.
        b.server.bRoom.room(b.anchor).managers.add(b.viewer.uid);
        room = b.enter(b.room(b.anchor));
        Users.User other = otherInRoom();
        PersonalInfoFragmengDailog card = openCardOf(other);
        card.getDialog().findViewById(R.id.btnMore).performClick();
        clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "将该用户移出房间");
        // The backend records the put-out user in the room's putOut set.
        AppBRoom.waitFor(() -> b.server.bRoom.room(b.anchor).putOut.contains(other.uid), 5000);
        AppBRoom.waitFor(() -> {
            try {
                JSONObject last = content(groupMessages().get(groupMessages().size() - 1));
                // The message's "msg" field is itself a JSON string whose own "msg" is the put-out
                // user's uid as a string.
                return last.getInt("action") == 267 && new JSONObject(last.getString("msg")).getString("msg").equals(String.valueOf(other.uid));
            } catch (Exception e) {
                return false;
            }
        }, 5000);
    }

    @Test
    public void aRoomManagerMutesAViewer() {
        b.server.bRoom.room(b.anchor).managers.add(b.viewer.uid);
        room = b.enter(b.room(b.anchor));
        Users.User other = otherInRoom();
        openCardOf(other).getDialog().findViewById(R.id.btnMore).performClick();
        clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "禁止在房间内发言");
        // The mute is kept on the backend, keyed by the user's uid.
        AppBRoom.waitFor(() -> b.server.bRoom.room(b.anchor).muted.containsKey(other.uid), 5000);
        // The room manager's answer is handled after the stand-in has muted: the toast tells it.
        AppBRoom.waitFor(() -> room.getString(R.string.tips_no_speek_success).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void aMutedViewerCannotChat() {
        // A mute end far past any clock value keeps the viewer muted for the whole test.
        b.server.bRoom.room(b.anchor).muted.put(b.viewer.uid, Long.MAX_VALUE / 2);
        room = b.enter(b.room(b.anchor));
        int before = groupMessages().size();
        say("我能说话吗");
        AppBRoom.waitFor(() -> room.getString(R.string.tips_chat_message_nospeek).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5000);
        // The group gets no new message and the chat shows no line for the muted viewer's text.
        assertEquals(before, groupMessages().size());
        assertFalse(chatShows("我能说话吗"));
    }

    @Test
    public void aViewerPutOutLeavesAndCannotComeBack() {
        room = b.enter(b.room(b.anchor));
        // The backend marks the viewer as put out before the anchor's 267 command arrives.
        b.server.bRoom.room(b.anchor).putOut.add(b.viewer.uid);
        b.as(b.anchor, () -> TCChatRoomMgr.getInstance().sendUserCommand(267, String.valueOf(b.viewer.uid), userModel(b.anchor)));
        // The command makes the room close and the viewer leave the backend's viewers.
        AppBRoom.waitFor(() -> room.isFinishing(), 5000);
        AppBRoom.waitFor(() -> !b.server.bRoom.room(b.anchor).viewers.contains(b.viewer.uid), 5000);

        NewRoomActivity.startRoom(room, b.room(b.anchor), null, null);
        // Entering again must end at once, and the viewer must stay out of the viewers.
        NewRoomActivity again = b.open(testutil.Robo.nextStarted(5000));
        AppBRoom.waitFor(again::isFinishing, 10000);
        assertFalse(b.server.bRoom.room(b.anchor).viewers.contains(b.viewer.uid));
    }

    @Test
    public void likesReachTheRoomAtMostTwiceASecond() throws Exception {
        room = b.enter(b.room(b.anchor));
        for (int i = 0; i < 5; i++) {
            // Five clicks in one go, faster than two a second.
            view(R.id.btnAddFavor).performClick();
        }
        int likes = 0;
        for (TIMMessage message : groupMessages()) {
            likes += content(message).getInt("action") == 263 ? 1 : 0;
        }
        // Of the five clicks, exactly 2 like messages with action 263 reach the group.
        assertEquals(2, likes);
    }

    @Test
    public void theGuardListAndBuyingAGuard() {
        Users.User other = b.server.users.loginByPhone("13900000003");
        other.nickname = "守护者";
        // The guard ends 7200 seconds, two hours, after now, counted in seconds, so it is still
        // active.
        b.server.bRoom.room(b.anchor).guards.put(other.uid, System.currentTimeMillis() / 1000 + 7200);
        b.server.bRoom.goLive(b.anchor, "今晚唱歌", ""); // the room's IM group now carries the guard tag
        room = b.enter(b.room(b.anchor));
        // The guard entry shows once the group's details arrive, with the count text "在线：0".
        AppBRoom.waitFor(() -> view(R.id.rl_guard).getVisibility() == View.VISIBLE
                && AppB.shows(view(R.id.tv_guard_count), "在线：0"), 5000);
        view(R.id.rl_guard).performClick();
        android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's title joins the anchor's nickname and "守护列表".
        assertTrue(AppB.shows(pop.getContentView(), "主播一号守护列表"));
        AppBRoom.waitFor(() -> find(pop.getContentView(), v -> v instanceof TextView && "守护者".contentEquals(((TextView) v).getText())) != null, 5000);
        pop.getContentView().findViewById(R.id.tv_open_three).performClick(); // 3 months, 300
        android.content.Intent buy = testutil.Robo.nextStarted(5000);
        assertEquals(GuardWebActivity.class.getName(), buy.getComponent().getClassName());
        android.webkit.WebView view = testutil.Web.find(testutil.Robo.launch(buy).findViewById(R.id.layou));
        // The buy page's URL carries the chosen plan as money=300&months=3.
        assertTrue(org.robolectric.Shadows.shadowOf(view).getLastLoadedUrl().contains("money=300&months=3"));
        String page = testutil.Web.load(view);
        assertTrue(page.contains("<p>主播一号的守护团</p>") && page.contains("<p>守护者</p>"));
        assertTrue(page.contains("<p>300元 / 3个月</p>"));
        // The page offers payment by a link to /wxpay.
        assertTrue(page.contains("href=\"/wxpay\"")); // paying is the billing stand-in's, which answers unpaid
    }

    @Test
    public void aRoomWhoseGuardsAllEndedShowsNoGuardEntry() {
        Users.User ended = b.server.users.loginByPhone("13900000004");
        // Ended 60 seconds ago, so the room has no active guard.
        b.server.bRoom.room(b.anchor).guards.put(ended.uid, System.currentTimeMillis() / 1000 - 60);
        b.server.bRoom.goLive(b.anchor, "今晚唱歌", "");
        room = b.enter(b.room(b.anchor));
        AppBRoom.waitFor(() -> !groupMessages().isEmpty(), 5000); // the entry notice follows the group's details
        assertEquals(View.GONE, view(R.id.rl_guard).getVisibility());
    }

    @Test
    public void theRoomsRankingAndInvitationPages() {
        Users.User fan = b.server.users.loginByPhone("13900000005");
        fan.nickname = "大粉丝";
        // A contribution of 520 from the fan to the anchor, which the ranking page shows as "大粉丝
        // 520金币".
        b.server.bRank.contribute(fan.uid, b.anchor.uid, 520, System.currentTimeMillis());
        room = b.enter(b.room(b.anchor));
        view(R.id.tv_eight_rank).performClick();
        String ranking = testutil.Web.load(testutil.Web.find(testutil.BMe.next().findViewById(R.id.layou)));
        assertTrue(ranking, ranking.contains("<p>大粉丝 520金币</p>"));
        view(R.id.inviteUsers).performClick();
        // The invite page's URL comes in the intent's "msgBanner" extra and is fetched directly.
        android.content.Intent invite = testutil.Robo.nextStarted(5000); // its page is posted to, not loaded
        assertTrue(testutil.Web.fetch(((com.calrovel.live.model.WebTransportModel) invite.getSerializableExtra("msgBanner")).url)
                .contains("邀请好友进入直播间"));
    }

    @Test
    public void theHotRankShowsTheLiveRooms() {
        Users.User second = b.server.users.loginByPhone("13900000004");
        second.nickname = "主播二号";
        // The second anchor goes live with 500 in gifts today.
        b.server.bRoom.goLive(second, "跳舞", "").giftsToday = 500;
        room = b.enter(b.room(b.anchor));
        view(R.id.hotRank).performClick();
        AppBRoom.waitFor(() -> {
            android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The hot-rank popup must show the second anchor's name and "2" in tv_current_rank.
            return pop != null && AppB.shows(pop.getContentView().findViewById(R.id.tv_hot_name), "主播二号")
                    && AppB.shows(pop.getContentView().findViewById(R.id.tv_current_rank), "2");
        }, 5000);
    }

    @Test
    public void leavingTheRoom() throws Exception {
        room = b.enter(b.room(b.anchor));
        // The back key leaves the room.
        room.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        AppBRoom.waitFor(() -> room.isFinishing() && !b.server.bRoom.room(b.anchor).viewers.contains(b.viewer.uid), 5000);
        // The last group message is the leave notice, action 262.
        assertEquals(262, content(groupMessages().get(groupMessages().size() - 1)).getInt("action"));
    }

    @Test
    public void switchingToTheNextRoom() {
        Users.User second = b.server.users.loginByPhone("13900000004");
        second.nickname = "主播二号";
        b.server.bRoom.goLive(second, "跳舞", "");
        java.util.ArrayList<com.calrovel.live.model.LiveModel> rooms = new java.util.ArrayList<>();
        rooms.add(b.room(b.anchor));
        rooms.add(b.room(second));
        // Both rooms are passed as the list to swipe through, with the first opened first.
        NewRoomActivity.startRoom(org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get(), rooms.get(0), null, rooms);
        room = b.open(testutil.Robo.nextStarted(5000));
        AppBRoom.waitFor(() -> b.server.bRoom.room(b.anchor).viewers.contains(b.viewer.uid), 10000);
        // Paging to index 1 must join the second room and leave the first.
        room.roomPager.setCurrentItem(1, false);
        AppBRoom.waitFor(() -> b.server.bRoom.room(second).viewers.contains(b.viewer.uid)
                && AppB.shows(view(R.id.adminUserName), "主播二号"), 10000);
        // After the switch the viewer is no longer in the first room's viewers.
        assertFalse(b.server.bRoom.room(b.anchor).viewers.contains(b.viewer.uid));
    }

    /** The text of the newest one-to-one message that the user holds from the peer. */
    private String lastFrom(Users.User owner, Users.User peer) {
        // A one-slot array, since the lambda cannot assign a local.
        String[] text = new String[1];
        b.as(owner, () -> {
            com.tencent.TIMConversation chat = TIMManager.getInstance().getConversation(TIMConversationType.C2C, String.valueOf(peer.uid));
            List<TIMMessage> last = chat.getLastMsgs(1);
            // Custom elements are read as UTF-8 bytes, text elements by their text; any other
            // first element type throws ClassCastException, and an empty conversation leaves null.
            if (!last.isEmpty() && last.get(0).getElement(0) instanceof TIMCustomElem) {
                text[0] = new String(((TIMCustomElem) last.get(0).getElement(0)).getData(), StandardCharsets.UTF_8);
            } else if (!last.isEmpty()) {
                text[0] = ((com.tencent.TIMTextElem) last.get(0).getElement(0)).getText();
            }
        });
        return text[0];
    }

    private boolean linkMicFrom(Users.User owner, Users.User peer, String kind) {
        String last = lastFrom(owner, peer);
        // Matches the compact form "linkmic":"kind", with no spaces around the colon.
        return last != null && last.contains("\"linkmic\":\"" + kind + "\"");
    }

    private static void confirmLatestDialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Covers both AlertDialog classes; any other dialog fails the cast.
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    @Test
    public void aViewerAsksForLinkMicAndJoinsWhenAccepted() throws Exception {
        // Camera and audio are granted first, so the link-mic flow does not stop at a permission
        // request.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        // The level is set on the backend's user and on App.user, since the room reads the level
        // from both.
        b.viewer.level = 5;
        App.user.level = 5;
        room = b.enter(b.room(b.anchor));
        view(R.id.iv_link_mic).performClick();
        // The first click shows a dialog stating the level-5 requirement, which the test confirms.
        assertTrue(AppB.shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message), "等级达到5级才能与主播连麦"));
        confirmLatestDialog();
        // The request reaches the anchor as a C2C message with "linkmic":"request".
        AppBRoom.waitFor(() -> linkMicFrom(b.anchor, b.viewer, "request"), 5000);

        b.as(b.anchor, () -> com.calrovel.live.activity.mgr.TCLinkMicMgr.getInstance()
                .sendLinkMicResponse(String.valueOf(b.viewer.uid), 1, String.valueOf(b.anchor.uid)));
        AppBRoom.waitFor(() -> linkMicFrom(b.anchor, b.viewer, "join"), 5000);
        assertEquals(View.VISIBLE, room.findViewById(R.id.small_video_view).getVisibility());
    }

    @Test
    public void theAnchorAcceptsALinkMicRequest() throws Exception {
        b.signIn(b.anchor);
        room = b.goLive();
        // The request comes from the viewer as the live room's anchor waits.
        b.as(b.viewer, () -> com.calrovel.live.activity.mgr.TCLinkMicMgr.getInstance().sendLinkMicRequest(String.valueOf(b.anchor.uid)));
        AppBRoom.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.acceptMac) != null, 5000);
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The ask dialog names the requesting viewer, and its accept button reads "接受".
        assertTrue(AppB.shows(ask.findViewById(R.id.strName), "观众二"));
        assertEquals("接受", ((TextView) ask.findViewById(R.id.acceptMac)).getText().toString());
        ask.findViewById(R.id.acceptMac).performClick();
        JSONObject answer = new JSONObject(lastFrom(b.viewer, b.anchor));
        assertEquals("response", answer.getString("linkmic"));
        // Accepting sends the viewer a "response" with result 1.
        assertEquals(1, answer.getInt("result"));
    }

    @Test
    public void leavingTheRoomWithTheGiftPanelOpenEndsTheScreen() {
        NewRoomActivity.startRoom(Robolectric.buildActivity(Activity.class).setup().get(), b.room(b.anchor), null, null);
        ActivityController<NewRoomActivity> screen = Robolectric.buildActivity(NewRoomActivity.class, Robo.nextStarted(5000)).setup();
        room = AppBRoom.entered(screen.get());
        view(R.id.btnGift).performClick();
        // With the gift panel open the foot bar is hidden.
        assertEquals(View.GONE, view(R.id.rl_foot_bar_root).getVisibility());
        // The screen is taken down with the panel still open and must reach destroyed.
        screen.pause().stop().destroy();
        assertTrue(room.isDestroyed());
    }

    @Test
    public void theRoomShowsItsBanner() {
        java.util.Map<String, Object> banner = new java.util.HashMap<>();
        banner.put("img", "http://127.0.0.1:1/banner.png");
        banner.put("title", "活动");
        b.server.bLists.banners.add(banner);
        NewRoomActivity.startRoom(Robolectric.buildActivity(Activity.class).setup().get(), b.room(b.anchor), null, null);
        room = AppBRoom.entered(Robolectric.buildActivity(NewRoomActivity.class, Robo.nextStarted(5000)).setup().get());
        // One banner on the backend makes the room's banner pager hold exactly one page.
        AppBRoom.waitFor(() -> room.findViewById(R.id.id_viewpager) != null
                && ((ViewPager) room.findViewById(R.id.id_viewpager)).getChildCount() == 1, 5000);
    }

    @Test
    public void endingTheLiveShowsItsFigures() {
        b.signIn(b.anchor);
        room = b.goLive();
        // The room is live on the backend before the close button is used.
        assertTrue(b.server.bRoom.room(b.anchor).live);
        room.findViewById(R.id.btn_Close).performClick();
        // Closing asks for confirmation first, and the end screen shows only after it.
        confirmLatestDialog();
        AppBRoom.waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("EndLiveFragment") != null
                && room.getSupportFragmentManager().findFragmentByTag("EndLiveFragment").getView() != null, 5000);
        assertFalse(b.server.bRoom.room(b.anchor).live);
        View end = room.getSupportFragmentManager().findFragmentByTag("EndLiveFragment").getView();
        // With no viewers the end figures show "0" as the maximum audience.
        assertTrue(AppB.shows(end.findViewById(R.id.maxMember), "0"));
    }

    @Test
    public void theBeautyPanelShowsWhenAskedAndItsTabsSwitchItsPages() {
        room = b.goLive();
        View panel = room.beautyFragment.getView().findViewById(R.id.rl_root);
        // The beauty panel starts hidden.
        assertFalse(panel.isShown());
        view(R.id.btnBeauty).performClick();
        assertTrue(panel.isShown());

        ViewPager pages = panel.findViewById(R.id.vp_beauty);
        RadioButton filter = panel.findViewById(R.id.rb_filter);
        assertEquals("滤镜", filter.getText().toString());
        filter.performClick();
        // The filter tab selects page 2.
        assertEquals(2, pages.getCurrentItem());
        pages.setCurrentItem(3);
        // Moving the pager to page 3 checks the mask tab, so tabs and pages follow each other both
        // ways.
        assertTrue(((RadioButton) panel.findViewById(R.id.rb_mask)).isChecked());

        // A tap on the area outside hides the panel again.
        room.findViewById(R.id.view_hide_beauty).performClick();
        assertFalse(panel.isShown());
    }

    @Test
    public void chattingFullScreenWithAViewer() throws Exception {
        b.viewer.level = 5;
        App.user.level = 5;
        room = b.enter(b.room(b.anchor));
        Users.User other = otherInRoom();
        openCardOf(other).getDialog().findViewById(R.id.btnPrivate).performClick();
        android.support.v4.app.FragmentManager fm = room.roomFragment.chatLink.getChildFragmentManager();
        AppBRoom.waitFor(() -> fm.findFragmentByTag("FullScreenChatFragment") != null
                && fm.findFragmentByTag("FullScreenChatFragment").getView() != null, 5000);
        View chat = fm.findFragmentByTag("FullScreenChatFragment").getView();
        ((EditText) chat.findViewById(R.id.input)).setText("私聊你好");
        chat.findViewById(R.id.btn_send).performClick();
        // The text message is read right after the click, so it is sent at once.
        assertEquals("私聊你好", lastFrom(other, b.viewer));

        // a picture picked in the gallery comes back as a content URI
        android.net.Uri picked = android.net.Uri.parse("content://media/external/images/media/7");
        // Robolectric's resolver will give these bytes for the picked URI.
        org.robolectric.Shadows.shadowOf(room.getContentResolver()).registerInputStream(picked,
                new java.io.ByteArrayInputStream("picture".getBytes(StandardCharsets.UTF_8)));
        chat.findViewById(R.id.btn_image).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = org.robolectric.Shadows.shadowOf(room).getNextStartedActivityForResult();
        // The gallery result is fed back to the activity that asked for it.
        org.robolectric.Shadows.shadowOf(room).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new android.content.Intent().setData(picked));
        TIMMessage sent = TIMManager.getInstance().getConversation(TIMConversationType.C2C, String.valueOf(other.uid)).getLastMsgs(1).get(0);
        // The sent image element's file must hold the picked stream's bytes, so the picture was
        // copied to a local file before sending.
        assertEquals("picture", new String(java.nio.file.Files.readAllBytes(new java.io.File(
                ((com.tencent.TIMImageElem) sent.getElement(0)).getPath()).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aBarrageCostsCoinsAndReachesTheRoom() throws Exception {
        room = b.enter(b.room(b.anchor));
        // The room tools open first, then the barrage switch, so the next send becomes a barrage.
        view(R.id.btnRoom).performClick();
        view(R.id.btnDanmu).performClick();
        say("我的弹幕");
        // Worked number: from a balance of 5000 a barrage costs 200, leaving 4800.
        AppBRoom.waitFor(() -> b.viewer.coins == 5000 - 200, 5000);
        AppBRoom.waitFor(() -> {
            try {
                JSONObject last = content(groupMessages().get(groupMessages().size() - 1));
                // The barrage is the newest group message, with action 258 and the text in "msg".
                return last.getInt("action") == 258 && last.getString("msg").contains("我的弹幕");
            } catch (Exception e) {
                return false;
            }
        }, 5000);
    }

    /** Program B starts with the viewer saved: the host config is loaded when the main tabs open. */
    private static void startTheApp() {
        // Reset before start so the values seen later must come from the start config.
        App.shareTexts = new java.util.ArrayList<>();
        App.gameEnabled = false;
        org.robolectric.Robolectric.buildActivity(StartActivity.class).setup();
        // Start must lead to the main tabs, where the host config is loaded.
        assertEquals(TabMenuActivity.class.getName(), testutil.Robo.nextStarted(10000).getComponent().getClassName());
    }

    @Test
    public void aSecretLiveStartsFromTheMainScreenWithItsTitleAndPassword() {
        b.signIn(b.anchor);
        room = b.startPanel();
        assertEquals("开始直播", ((TextView) room.findViewById(R.id.btn_startLive)).getText().toString());
        ((EditText) room.findViewById(R.id.liveTitle)).setText("深夜电台");
        ((android.widget.Switch) room.findViewById(R.id.switch_secret)).setChecked(true);
        ((EditText) room.findViewById(R.id.secret_password)).setText("1234");
        room.findViewById(R.id.btn_startLive).performClick();
        // "1234" has 4 digits and is rejected with the 6-8 digit toast.
        assertEquals("请输入6-8位密码", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) room.findViewById(R.id.secret_password)).setText("123456");
        // "123456" has 6 digits, inside the range, and the live starts.
        room.findViewById(R.id.btn_startLive).performClick();
        AppBRoom.waitFor(() -> room.isLiveStarted && b.server.bRoom.room(b.anchor).live, 10000);
        assertEquals("深夜电台", b.server.bRoom.room(b.anchor).title);
        // The backend keeps the title and the password as typed.
        assertEquals("123456", b.server.bRoom.room(b.anchor).secret);
    }

    @Test
    public void theRoomIsSharedWithTheStartConfigsTexts() {
        startTheApp();
        room = b.enter(b.room(b.anchor));
        view(R.id.btnShare).performClick();
        // The share dialog must show its share button.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.shareWeiChat).isShown());
        // The app's share texts must equal the ones the start config gave.
        assertEquals(b.server.b.shareTexts, App.shareTexts); // the share picks its text from these
    }

    /** Opens the room's game panel once the three-kingdoms switch has answered. */
    private android.app.Dialog gamePanel() {
        view(R.id.btnGame).performClick();
        android.support.v4.app.FragmentManager fm = room.roomFragment.chatLink.getChildFragmentManager();
        // A one-slot array lets the condition keep the dialog it found.
        android.app.Dialog[] panel = new android.app.Dialog[1];
        AppBRoom.waitFor(() -> fm.findFragmentByTag("GameManagerFragment") != null
                && (panel[0] = ((android.support.v4.app.DialogFragment) fm.findFragmentByTag("GameManagerFragment")).getDialog()) != null
                && panel[0].findViewById(R.id.btn_game_sg).getVisibility() == View.VISIBLE, 5000);
        return panel[0];
    }

    @Test
    public void theGamesOfferTheClawMachineAndTheThreeKingdomsPastRounds() throws Exception {
        // Both switches are on before start, so the game panel offers both games.
        b.server.bWeb.switches.put("game", true);
        b.server.bWeb.switches.put("sanguo2", true);
        startTheApp();
        room = b.enter(b.room(b.anchor));
        android.support.v4.app.FragmentManager fm = room.roomFragment.chatLink.getChildFragmentManager();
        gamePanel().findViewById(R.id.btn_game_prize).performClick();
        AppBRoom.waitFor(() -> fm.findFragmentByTag("webViewPrizeClaw") != null && fm.findFragmentByTag("webViewPrizeClaw").getView() != null, 5000);
        android.webkit.WebView claw = testutil.Web.find(fm.findFragmentByTag("webViewPrizeClaw").getView());
        String page = testutil.Web.load(claw);
        // Presses the prize action in the claw page with the prize name and an image URL.
        testutil.Web.press(claw, page, "prize", "小熊", b.server.url() + "/webview/start.bmp");
        JSONObject[] prize = new JSONObject[1];
        AppBRoom.waitFor(() -> {
            for (TIMMessage message : groupMessages()) { // the room's entry notice may come after it
                try {
                    // Keeps the last action-275 message found, so the newest prize wins.
                    prize[0] = content(message).getInt("action") == 275 ? content(message) : prize[0];
                } catch (Exception e) {
                    // content() declares Exception, so a parse failure is rethrown unchecked and
                    // fails the test.
                    throw new AssertionError(e);
                }
            }
            return prize[0] != null;
        }, 5000);
        // The prize message names the prize.
        assertTrue(prize[0].getString("msg").contains("小熊"));
        testutil.Web.press(claw, page, "dailyTask");
        // The page's dailyTask action opens the daily task list.
        AppBRoom.waitFor(() -> fm.findFragmentByTag("DailyTasksFragment") != null, 5000);
        testutil.Web.press(claw, page, "closeWebview");
        // The closeWebview action removes the claw fragment.
        AppBRoom.waitFor(() -> fm.findFragmentByTag("webViewPrizeClaw") == null, 5000);

        gamePanel().findViewById(R.id.btn_game_sg).performClick();
        AppBRoom.waitFor(() -> fm.findFragmentByTag("sanguoFragment") != null && fm.findFragmentByTag("sanguoFragment").getView() != null, 5000);
        // The past-rounds text opens a SanguoRecordDialog, which must be showing.
        find(fm.findFragmentByTag("sanguoFragment").getView(), v -> v instanceof TextView && "往期记录".contentEquals(((TextView) v).getText())).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.calrovel.live.fragment.sanguo.SanguoRecordDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
