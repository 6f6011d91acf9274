/*
 * Exercises a viewer's live room against a local backend: setUp starts the server and opens a room
 * hosted by one number, and each test registers a viewer with a coin balance and a level through
 * AppARoom.viewer before entering the room. The results are read from the room fragment: its
 * messageList of chat lines (type, msg, local flag), its danmaku channel and its gift animation
 * factory. Toasts and backend records are checked as well. Messages from other users are simulated
 * by building TIM messages and passing them to TIMManager.deliver. openInput and send drive the
 * chat input, and hasLine tells a line echoed back from the group apart from a local copy.
 */
package com.galmeto.live.room;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galmeto.base.bean.ChatLineModel;
import com.galmeto.base.bean.DailyTask;
import com.galmeto.base.bean.EntenModel;
import com.galmeto.base.bean.LiveModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.live.LiveReposity;
import com.galmeto.im.TCChatRoomMgr;
import com.galmeto.live.R;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;
import com.galmeto.live.room.adapter.DailyTaskAdapter;
import com.galmeto.live.room.dialog.DailyTasksDialog;
import com.galmeto.moudule.user.achievement.MyAchievementActivity;
import com.pince.frame.mvvm.architecture.ReposityManager;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import server.AppAHomeApi;
import server.AppARoomApi;
import server.BackendServer;
import server.Users;
import testutil.AppA;
import testutil.AppARoom;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The viewer's live room, entered as the home list enters it. */
@RunWith(RobolectricTestRunner.class)
public class ViewerLiveRoomTest {
    private BackendServer server;
    /**
     * The room opened in setUp; tests use it for the host uid, the chat room id and the av room
     * id.
     */
    private LiveModel room;

    @Before
    public void setUp() {
        server = AppA.start();
        room = AppARoom.openRoom(server, "13900000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The text of the last toast (the app's toasts are views). */
    private static String toast() {
        // The app's toasts carry a custom view, so their text is found by searching that view, not
        // by reading a toast message.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView());
    }

    /**
     * Depth-first search that returns the first non-empty TextView text below a ViewGroup, or
     * null. For a group holding an ImageView and then a TextView, the ImageView yields null and is
     * skipped, and the TextView's text is returned. A TextView passed in directly returns its text
     * even when that text is empty.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String text = text(((android.view.ViewGroup) view).getChildAt(i));
                if (text != null && !text.isEmpty()) {
                    return text;
                }
            }
        }
        return null;
    }

    /**
     * The room fragment sits in the flRoom container of ViewerLiveRoomActivity; any other activity
     * type makes the cast fail.
     */
    private BaseLiveRoomFragment<?> roomOf(Activity activity) {
        return (BaseLiveRoomFragment<?>) ((ViewerLiveRoomActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.flRoom);
    }

    /**
     * Matches type and text, and uses local != delivered to pick the copy. hasLine(f, 260, "hi",
     * true) matches only lines whose local is false, meaning lines that came back through the
     * group rather than lines added on send.
     */
    private boolean hasLine(BaseLiveRoomFragment<?> fragment, int type, String text, boolean delivered) {
        return fragment.messageList.stream().anyMatch(l -> l.type == type && text.equals(l.msg) && l.local != delivered);
    }

    /**
     * Clicking tvChat adds SendMessageFragment as a child under that tag. The helper waits for the
     * fragment and then for its dataLoaded flag, so text is never sent before the input is ready.
     * Tests call it again before each send.
     */
    private SendMessageFragment openInput(Activity activity, BaseLiveRoomFragment<?> fragment) {
        activity.findViewById(R.id.tvChat).performClick();
        Robo.waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag("SendMessageFragment") != null, 5000);
        SendMessageFragment input = (SendMessageFragment) fragment.getChildFragmentManager().findFragmentByTag("SendMessageFragment");
        Robo.waitFor(() -> input.dataLoaded, 5000);
        return input;
    }

    /**
     * kind is the id of the RadioButton that picks the message kind, for example rbPublicChat,
     * rbDanmu or rbPillow; the button is checked before the text is entered and sent.
     */
    private void send(SendMessageFragment input, int kind, String text) {
        ((RadioButton) input.getView().findViewById(kind)).setChecked(true);
        ((EditText) input.getView().findViewById(R.id.etInput)).setText(text);
        input.getView().findViewById(R.id.llSend).performClick();
    }

    @Test
    public void enteringShowsTheRoomPlaysTheStreamAndAnnouncesTheViewer() {
        // A viewer with 0 coins and level 1.
        AppARoom.viewer(server, "13800000001", 0, 1);
        Activity activity = AppARoom.enter(room);
        BaseLiveRoomFragment<?> fragment = roomOf(activity);

        // The entry line must arrive through the group as type 261.
        Robo.waitFor(() -> hasLine(fragment, 261, "进入了直播间", true), 5000);
        assertEquals(room.getHost().getUsername(), ((TextView) activity.findViewById(R.id.tvAnchorName)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ivCover).getVisibility());
        // The backend room, keyed by host uid, lists this viewer's id.
        assertTrue(server.aRoom.rooms.get(room.getHost().getUid()).viewers.contains(UserInfoManager.INSTANCE.getUserId()));
        // The entry line is the only line.
        assertEquals(1, fragment.messageList.size());
    }

    @Test
    public void chatMessageComesBackThroughTheRoomGroupOnce() {
        AppARoom.viewer(server, "13800000001", 0, 5);
        Activity activity = AppARoom.enter(room);
        BaseLiveRoomFragment<?> fragment = roomOf(activity);
        SendMessageFragment input = openInput(activity, fragment);

        send(input, R.id.rbPublicChat, "大家好");

        // Waits for the group echo; the count of 1 then shows the sent text does not appear twice.
        Robo.waitFor(() -> hasLine(fragment, 260, "大家好", true), 5000);
        assertEquals(1, fragment.messageList.stream().filter(l -> "大家好".equals(l.msg)).count());
    }

    @Test
    public void emptyMessageIsNotSent() {
        AppARoom.viewer(server, "13800000001", 0, 5);
        Activity activity = AppARoom.enter(room);
        BaseLiveRoomFragment<?> fragment = roomOf(activity);
        // Waits for the entry line first, so the size check below is not racing it.
        Robo.waitFor(() -> hasLine(fragment, 261, "进入了直播间", true), 5000);
        SendMessageFragment input = openInput(activity, fragment);

        // Whitespace-only text counts as empty: a toast is shown and no line is added beyond the
        // entry line.
        send(input, R.id.rbPublicChat, "   ");

        Robo.waitFor(() -> "请输入内容".equals(toast()), 3000);
        assertEquals(1, fragment.messageList.size());
    }

    @Test
    public void danmakuIsBoughtWithCoinsAndRefusedWithoutThem() {
        // 150 coins and level 5.
        Users.User viewer = AppARoom.viewer(server, "13800000001", 150, 5);
        Activity activity = AppARoom.enter(room);
        BaseLiveRoomFragment<?> fragment = roomOf(activity);

        send(openInput(activity, fragment), R.id.rbDanmu, "飞起来");
        Robo.waitFor(() -> fragment.danmakuChannel.getCurrent() != null, 5000);
        assertEquals("飞起来", fragment.danmakuChannel.getCurrent().msg);
        // The backend takes BARRAGE_PRICE from 150.
        assertEquals(150 - AppARoomApi.BARRAGE_PRICE, viewer.coins);

        send(openInput(activity, fragment), R.id.rbDanmu, "再来一条");
        // The second danmaku is refused with the low-balance toast, and the balance stays at 150
        // minus one price.
        Robo.waitFor(() -> "金币不足，请先充值".equals(toast()), 5000);
        assertEquals(150 - AppARoomApi.BARRAGE_PRICE, viewer.coins);
    }

    @Test
    public void overlongDanmakuIsRefusedAndKeepsItsText() {
        AppARoom.viewer(server, "13800000001", 150, 5);
        Activity activity = AppARoom.enter(room);
        SendMessageFragment input = openInput(activity, roomOf(activity));
        EditText edit = input.getView().findViewById(R.id.etInput);
        // Three runs of ten characters plus one: 31 characters, one over the limit of 30 named in
        // the toast.
        String text = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多";

        send(input, R.id.rbDanmu, text);

        Robo.waitFor(() -> "最大长度限制30个字符".equals(toast()), 3000);
        // The refused text stays in the box, and the input fragment stays attached.
        assertEquals(text, edit.getText().toString());
        assertTrue(input.isAdded());
    }

    @Test
    public void whisperNeedsTheLevelAndShowsOnlyToItsPair() {
        // Level 1 is below the level 3 that whispers need.
        AppARoom.viewer(server, "13800000001", 0, 1);
        Activity activity = AppARoom.enter(room);
        BaseLiveRoomFragment<?> fragment = roomOf(activity);

        send(openInput(activity, fragment), R.id.rbPillow, "悄悄说");
        Robo.waitFor(() -> "等级达到3级才能发送悄悄话".equals(toast()), 5000);
        assertFalse(fragment.messageList.stream().anyMatch(l -> "悄悄说".equals(l.msg)));

        // Raises the level on the backend record directly; the next whisper is accepted and comes
        // back as type 279.
        server.users.get(UserInfoManager.INSTANCE.getUserId()).level = 3;
        send(openInput(activity, fragment), R.id.rbPillow, "悄悄说两句");
        Robo.waitFor(() -> hasLine(fragment, 279, "悄悄说两句", true), 5000);

        // A private line between two other users (userId 1 to targetUid 2), handed to addChatLine,
        // is dropped instead of being listed.
        ChatLineModel other = new ChatLineModel();
        other.isPrivate = "1";
        other.userId = "1";
        other.targetUid = "2";
        other.msg = "别人的悄悄话";
        fragment.addChatLine(other);
        assertFalse(fragment.messageList.contains(other));
    }

    /**
     * Gives the message sender 424242 and the room group's conversation, so it arrives as a group
     * message from another user.
     */
    private void deliver(String groupId, TIMMessage message) {
        message.setSender("424242");
        message.setConversation(TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId));
        TIMManager.getInstance().deliver(message);
    }

    /**
     * The JSON goes into a custom element as UTF-8 bytes.
     */
    private TIMMessage custom(String json) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        return message;
    }

    /**
     * A group system element whose payload is the JSON in Base64 with NO_WRAP, then turned into
     * UTF-8 bytes.
     */
    private TIMMessage notice(String groupId, String json) {
        TIMMessage message = new TIMMessage();
        message.addElement(new TIMGroupSystemElem(groupId, Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)
                .getBytes(StandardCharsets.UTF_8)));
        return message;
    }

    @Test
    public void anchorsPrivateMessageShowsTheDotAndTheRoomsPrivateList() {
        AppARoom.viewer(server, "13800000001", 0, 1);
        Activity activity = AppARoom.enter(room);
        BaseLiveRoomFragment<?> fragment = roomOf(activity);
        String anchor = room.getHost().getUid();
        // A C2C message from the anchor, not a group message; its unread state lights the red dot.
        TIMMessage whisper = custom("{\"type\":260,\"userId\":\"" + anchor + "\",\"msg\":\"私下说\"}");
        whisper.setSender(anchor);
        whisper.setConversation(TIMManager.getInstance().getConversation(TIMConversationType.C2C, anchor));
        TIMManager.getInstance().deliver(whisper);
        Robo.waitFor(() -> activity.findViewById(R.id.vRedDot).getVisibility() == View.VISIBLE, 10000);

        activity.findViewById(R.id.ivConversation).performClick();
        Robo.waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag("RoomPrivateChatFragment") != null, 10000);
        View privateList = fragment.getChildFragmentManager().findFragmentByTag("RoomPrivateChatFragment").getView();
        Robo.waitFor(() -> privateList.findViewById(R.id.lvConversations) != null, 10000);
        android.widget.ListView list = privateList.findViewById(R.id.lvConversations);
        // Each row reads "uid (unread count): last text".
        assertEquals(anchor + " (1): 私下说", list.getAdapter().getItem(0));
        // Marks the conversation read, clearing the unread count this test created.
        whisper.getConversation().setReadMessage();
    }

    @Test
    public void eachKindOfRoomMessageIsHandledByItsType() {
        AppARoom.viewer(server, "13800000001", 0, 1);
        Activity activity = AppARoom.enter(room);
        BaseLiveRoomFragment<?> fragment = roomOf(activity);
        String group = room.getChatRoomId();
        String me = String.valueOf(UserInfoManager.INSTANCE.getUserId());

        // A type-260 line, a type-257 gift (name and count), a type-258 with empty msg, a system
        // broadcast whose msgBody is itself escaped JSON, and a line for a different group.
        deliver(group, custom("{\"type\":260,\"userId\":\"424242\",\"nickName\":\"路人\",\"msg\":\"hi\"}"));
        deliver(group, custom("{\"type\":257,\"userId\":\"424242\",\"nickName\":\"路人\",\"giftName\":\"玫瑰\",\"giftNum\":3}"));
        deliver(group, custom("{\"type\":258,\"userId\":\"424242\",\"nickName\":\"路人\",\"msg\":\"\"}"));
        deliver(group, notice(group, "{\"type\":\"normal_broadcast\",\"msgBody\":\"{\\\"uid\\\":\\\"7\\\",\\\"nickname\\\":\\\"广播员\\\",\\\"contents\\\":\\\"全站广播\\\"}\"}"));
        deliver("another-room", custom("{\"type\":260,\"userId\":\"424242\",\"msg\":\"别的房间\"}"));

        Robo.waitFor(() -> hasLine(fragment, 260, "hi", true), 5000);
        Robo.waitFor(() -> fragment.normalGiftAnimationFactory.getCurrent() != null, 5000);
        assertEquals("玫瑰", fragment.normalGiftAnimationFactory.getCurrent().getGiftName());
        Robo.waitFor(() -> fragment.danmakuChannel.getCurrent() != null, 5000);
        assertEquals("全站广播", fragment.danmakuChannel.getCurrent().msg);
        // The broadcast appears in the danmaku channel with type 1.
        assertEquals(1, fragment.danmakuChannel.getCurrent().getType());
        // The message addressed to the other group never reaches this room.
        assertFalse(fragment.messageList.stream().anyMatch(l -> "别的房间".equals(l.msg)));

        // A type-270 message whose userId is this viewer's produces the mute toast.
        deliver(group, custom("{\"type\":270,\"userId\":\"" + me + "\",\"msg\":\"禁言\",\"nickName\":\"是全局\",\"headPic\":\"600\"}"));
        Robo.waitFor(() -> "您已被禁言10分钟".equals(toast()), 5000);

        // A type-269 message carrying the host uid closes the room.
        deliver(group, custom("{\"type\":269,\"userId\":\"" + room.getHost().getUid() + "\"}"));
        Robo.waitFor(activity::isFinishing, 5000);
    }

    @Test
    public void followingTheAnchorIsStoredAndToldToTheRoom() {
        Users.User viewer = AppARoom.viewer(server, "13800000001", 0, 1);
        Activity activity = AppARoom.enter(room);
        BaseLiveRoomFragment<?> fragment = roomOf(activity);
        // The viewer does not yet follow the host, so the follow button is visible.
        View follow = activity.findViewById(R.id.tvFollow);
        assertEquals(View.VISIBLE, follow.getVisibility());

        follow.performClick();

        Robo.waitFor(() -> hasLine(fragment, 266, "关注了主播", true), 5000);
        // The backend keeps follows as Integers, so the host uid string is parsed; a non-numeric
        // uid would make Integer.valueOf throw.
        assertTrue(viewer.follows.contains(Integer.valueOf(room.getHost().getUid())));
        assertEquals(View.GONE, follow.getVisibility());
        assertTrue(fragment.enterModel.isFollowed());

        // the first follow's medal is among my achievements
        Activity achievements = Robo.launch(new Intent(activity, MyAchievementActivity.class));
        TextView won = achievements.findViewById(R.id.tvAchievementNum);
        Robo.waitFor(() -> "1".equals(won.getText().toString()), 10000);
    }

    @Test
    public void dailyTaskRewardIsClaimedOnceDone() {
        Users.User viewer = AppARoom.viewer(server, "13800000001", 0, 1);
        // Task flag "4" is marked done on the backend before entering, so the task dot is already
        // lit on entry.
        server.aRoom.finishTask(viewer, "4");
        Activity activity = AppARoom.enter(room);
        BaseLiveRoomFragment<?> fragment = roomOf(activity);
        Robo.waitFor(() -> activity.findViewById(R.id.vTaskDot).getVisibility() == View.VISIBLE, 5000);

        activity.findViewById(R.id.ivTask).performClick();
        Robo.waitFor(() -> fragment.getChildFragmentManager().findFragmentByTag("DailyTasksDialog") != null, 5000);
        Fragment dialog = fragment.getChildFragmentManager().findFragmentByTag("DailyTasksDialog");
        android.support.v7.widget.RecyclerView list = dialog.getView().findViewById(R.id.recyTasks);
        DailyTaskAdapter adapter = (DailyTaskAdapter) list.getAdapter();
        Robo.waitFor(() -> adapter.getData().size() == 5, 5000);
        DailyTask.DailyTaskBean first = adapter.getData().get(0);
        assertEquals("4", first.flag);

        // Creates and binds the first row directly to reach its status button, instead of relying
        // on children the RecyclerView has laid out.
        com.chad.library.adapter.base.BaseViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        TextView button = row.itemView.findViewById(R.id.btnStatus);
        assertEquals("领取", button.getText().toString());
        button.performClick();

        Robo.waitFor(() -> first.status == 2, 5000);
        // The claim takes the viewer from 0 to 50 coins.
        assertEquals(50, viewer.coins);
        ((DailyTasksDialog) dialog).dismiss();
        // After the claim and dismiss, the dot goes GONE.
        Robo.waitFor(() -> activity.findViewById(R.id.vTaskDot).getVisibility() == View.GONE, 5000);
    }

    @Test
    public void leavingTellsTheRoomAndQuitsItsGroup() {
        AppARoom.viewer(server, "13800000001", 0, 1);
        Activity activity = AppARoom.enter(room);
        // The conversation is set once the room group has been joined.
        Robo.waitFor(() -> TCChatRoomMgr.getInstance().getConversation() != null, 5000);
        String me = String.valueOf(UserInfoManager.INSTANCE.getUserId());
        assertTrue(TIMGroupManager.getInstance().isMember(room.getChatRoomId(), me));
        // a viewer who enters again is counted once
        AppAHomeApi.Room listed = server.aHome.rooms.get(0);
        EntenModel[] again = new EntenModel[1];
        // Requesting the enter model again for the same user must leave the online count at 1.
        ReposityManager.getInstance().getReposity(LiveReposity.class)
                .getEntenModel(room.getHost().getUid(), room.getAvRoomId(), "", UserInfoManager.INSTANCE.getUserId())
                .subscribe(model -> again[0] = model);
        Robo.waitFor(() -> again[0] != null, 10000);
        assertEquals(1, listed.online.get());

        // Leaving clears the conversation, quits the group and lets the listed online count drop
        // back to 0.
        activity.onBackPressed();

        Robo.waitFor(activity::isFinishing, 5000);
        assertNull(TCChatRoomMgr.getInstance().getConversation());
        assertFalse(TIMGroupManager.getInstance().isMember(room.getChatRoomId(), me));
        Robo.waitFor(() -> listed.online.get() == 0, 10000);
    }
}
