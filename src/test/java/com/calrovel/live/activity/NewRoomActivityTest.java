package com.calrovel.live.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.activity.mgr.TCChatRoomMgr;
import com.calrovel.live.application.App;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.List;

import server.Users;
import testutil.AppB;
import testutil.AppBRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job B5: the live room of Program B. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class NewRoomActivityTest {
    private AppBRoom b;
    private NewRoomActivity room;

    @Before
    public void setUp() {
        b = new AppBRoom();
    }

    @After
    public void tearDown() {
        b.server.stop();
    }

    private View view(int id) {
        return room.roomFragment.chatLink.getView().findViewById(id);
    }

    /** The room group's messages, oldest first. */
    private List<TIMMessage> groupMessages() {
        List<TIMMessage> all = TIMManager.getInstance().getConversation(TIMConversationType.Group, String.valueOf(b.anchor.uid)).getLastMsgs(100);
        java.util.Collections.reverse(all);
        return all;
    }

    private static JSONObject content(TIMMessage message) throws Exception {
        return new JSONObject(new String(((TIMCustomElem) message.getElement(0)).getData(), StandardCharsets.UTF_8));
    }

    private boolean chatShows(String text) {
        ListView lines = (ListView) view(R.id.ChatLine);
        for (int i = 0; i < lines.getAdapter().getCount(); i++) {
            ChatLineModel line = (ChatLineModel) lines.getAdapter().getItem(i);
            if (line.normal_Msg != null && line.normal_Msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private void say(String text) {
        ((EditText) view(R.id.edit)).setText(text);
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
        TIMMessage sent = groupMessages().get(groupMessages().size() - 1);
        assertEquals(260, content(sent).getInt("action"));

        Users.User other = b.server.users.loginByPhone("13900000003");
        b.as(other, () -> TCChatRoomMgr.getInstance().sendGroupMessage(260, "欢迎欢迎", App.user));
        AppBRoom.waitFor(() -> chatShows("欢迎欢迎"), 5000);
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        room = b.enter(b.room(b.anchor));
        int before = groupMessages().size();
        say("   ");
        AppBRoom.waitFor(() -> true, 0);
        assertEquals(before, groupMessages().size());
    }

    @Test
    public void aBarrageArrivesOnTheBarrageLane() {
        room = b.enter(b.room(b.anchor));
        Users.User other = b.server.users.loginByPhone("13900000003");
        DanmakuEntity barrage = new DanmakuEntity();
        barrage.nickName = "观众三";
        barrage.msg = "弹幕来了";
        b.as(other, () -> TCChatRoomMgr.getInstance().sendRoomData(258, JsonUtil.getInstance().toJson(barrage)));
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
        gift.setGrab_shell_price("1000");
        b.as(other, () -> TCChatRoomMgr.getInstance().sendRoomData(257, JsonUtil.getInstance().toJson(gift)));
        AppBRoom.waitFor(() -> view(R.id.ly_gift_view).getVisibility() == View.VISIBLE
                || view(R.id.ly_gift_view_s).getVisibility() == View.VISIBLE, 5000);
    }

    @Test
    public void followingTheAnchor() {
        room = b.enter(b.room(b.anchor));
        view(R.id.btnFollow).performClick();
        AppBRoom.waitFor(() -> view(R.id.btnFollow).getVisibility() == View.GONE, 5000);
        assertTrue(b.server.bRoom.followsOf(b.viewer.uid).contains(b.anchor.uid));
        assertTrue(chatShows(room.getString(R.string.tips_follow_host)));
    }
}
