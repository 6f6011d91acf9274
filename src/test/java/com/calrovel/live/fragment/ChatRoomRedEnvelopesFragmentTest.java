/*
 * Checks red envelopes in a live room, with AppBRoom entering the viewer into the anchor's room
 * before each test. Envelopes reach the room from the gift panel's send form, from the server
 * before the viewer enters, or from the anchor's packet command. grab taps the newest packet shown
 * until it opens or a toast answers. The tests compare the amount won with the viewer's coins and
 * the envelope's remaining coins, and check the win line in the chat, an empty envelope and a
 * second grab by the same user.
 */
package com.calrovel.live.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calrovel.live.R;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.activity.mgr.TCChatRoomMgr;
import com.calrovel.live.application.App;
import com.calrovel.live.fragment.newChatRoom.GiftAminViewFragment;
import com.calrovel.live.fragment.newChatRoom.GiftViewFragmentTest;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.RedpacketModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.BGiftApi;
import testutil.AppB;
import testutil.AppBRoom;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Red envelopes sent in the live room and grabbed there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ChatRoomRedEnvelopesFragmentTest {
    private AppBRoom b;
    private NewRoomActivity room;

    @Before
    public void setUp() {
        b = new AppBRoom();
        room = b.enter(b.room(b.anchor));
    }

    @After
    public void tearDown() {
        b.stop();
    }

    private ChatRoomRedEnvelopesFragment packets() {
        // Looked up on every call, so it follows the room held at that moment, which a test may
        // replace by entering again.
        return (ChatRoomRedEnvelopesFragment) room.roomFragment.chatLink.getChildFragmentManager().findFragmentById(R.id.chatRoomRedEnvelopes);
    }

    /** Taps the newest packet shown until it opens or a toast answers (it can be opened while it twinkles). */
    private void grab() {
        AppBRoom.waitFor(() -> packets().redBg.getChildCount() > 0, 10000);
        String notYet = room.getString(R.string.not_bing);
        // Resetting first keeps an older toast from ending the wait.
        ShadowToast.reset();
        AppBRoom.waitFor(() -> {
            String toast = ShadowToast.getTextOfLatestToast();
            // Stops once the packet opens or any toast other than the not-yet one appears; the
            // not-yet toast is cleared and the tap is repeated.
            if (packets().redPacket.getVisibility() == View.VISIBLE || (toast != null && !notYet.equals(toast))) {
                return true;
            }
            ShadowToast.reset();
            // The newest packet is the last child; it can be gone between checks, hence the null
            // test.
            View packet = packets().redBg.getChildAt(packets().redBg.getChildCount() - 1);
            if (packet != null) {
                packet.performClick();
            }
            return false;
        }, 10000);
    }

    @Test
    public void anEnvelopeSentFromTheGiftPanelIsGrabbedInTheRoom() {
        GiftAminViewFragment panel = GiftViewFragmentTest.openPanel(b, room, 2);
        // Sending this panel item starts the envelope form instead of sending at once.
        GiftViewFragmentTest.tap(panel, 2, 0);
        GiftViewFragmentTest.send(panel);
        Intent form = Robo.nextStarted(5000);
        // The form is launched on its own, so its result is handed back to the room by hand below.
        Activity host = Robo.launch(form);
        ((EditText) host.findViewById(R.id.editGold)).setText("100");
        ((EditText) host.findViewById(R.id.editNum)).setText("3");
        host.findViewById(R.id.btnSendRed).performClick();
        AppBRoom.waitFor(host::isFinishing, 5000);
        // Sending 100 coins in 3 shares takes 100 from the viewer's 5000.
        assertEquals(4900, b.viewer.coins);
        shadowOf(room).receiveResult(form, shadowOf(host).getResultCode(), shadowOf(host).getResultIntent());

        grab();
        AppBRoom.waitFor(() -> packets().redPacket.getVisibility() == View.VISIBLE, 5000);
        BGiftApi.Envelope envelope = b.server.bGift.envelopes.values().iterator().next();
        long won = envelope.won.get(b.viewer.uid);
        // Each of the 3 shares from 100 coins gets at least 1, so one share is at most 98, leaving
        // 1 for each of the other two.
        assertTrue(won >= 1 && won <= 98);
        assertEquals(4900 + won, b.viewer.coins);
        // The envelope keeps what is left after the win.
        assertEquals(100 - won, envelope.coins);
        assertTrue(AppB.shows(packets().context, won + "金币"));
        ListView lines = room.roomFragment.chatLink.getView().findViewById(R.id.ChatLine);
        ChatLineModel last = (ChatLineModel) lines.getAdapter().getItem(lines.getAdapter().getCount() - 1);
        assertEquals("抢到" + won + "金币", last.normal_Msg); // the chat tells who won
    }

    @Test
    public void aViewerEnteringAfterAnEnvelopeWasSentGrabsIt() {
        BGiftApi.Envelope envelope = new BGiftApi.Envelope("hb" + b.anchor.uid + "_1_" + System.nanoTime(),
                b.anchor.uid, 100, 3, System.currentTimeMillis() / 1000 + 10);
        b.server.bGift.envelopes.put(envelope.flag, envelope);
        // Entering after the envelope was stored, with its end 10 seconds away, still shows the
        // packet to the viewer.
        room = b.enter(b.room(b.anchor));
        grab();
        AppBRoom.waitFor(() -> packets().redPacket.getVisibility() == View.VISIBLE, 5000);
        assertEquals(5000 + envelope.won.get(b.viewer.uid), b.viewer.coins);
    }

    /** An envelope of the anchor's room, put in the room by the anchor's packet command. */
    private BGiftApi.Envelope anchorSends(long coins, int shares) {
        // The flag joins hb, the anchor uid, the share count and a nanosecond time, so each call
        // makes a distinct flag; the end is 10 seconds from now.
        BGiftApi.Envelope envelope = new BGiftApi.Envelope("hb" + b.anchor.uid + "_" + shares + "_" + System.nanoTime(),
                b.anchor.uid, coins, shares, System.currentTimeMillis() / 1000 + 10);
        b.server.bGift.envelopes.put(envelope.flag, envelope);
        announce(envelope);
        return envelope;
    }

    private void announce(BGiftApi.Envelope envelope) {
        RedpacketModel model = new RedpacketModel();
        model.setFlag(envelope.flag);
        model.setEndTS(String.valueOf(envelope.endTS));
        // The command is sent as the anchor, so the viewer's room receives it as coming from the
        // anchor.
        b.as(b.anchor, () -> TCChatRoomMgr.getInstance().sendCommand(277, model.toString()));
    }

    @Test
    public void anEmptyEnvelopeGivesNothing() {
        // An envelope of 0 coins in 0 shares opens with the empty-envelope tip and leaves the
        // viewer's 5000 coins unchanged.
        anchorSends(0, 0);
        grab();
        assertTrue(AppB.shows(packets().redTips, room.getString(R.string.redpacket_tips1)));
        assertEquals(5000, b.viewer.coins);
    }

    @Test
    public void theSameUserCannotGrabTwice() {
        BGiftApi.Envelope envelope = anchorSends(100, 3);
        grab();
        long won = envelope.won.get(b.viewer.uid);
        packets().btnClose.performClick();
        grab(); // the packet already opened
        assertEquals(room.getString(R.string.already_done), ShadowToast.getTextOfLatestToast());
        // The second tap paid out nothing more, and the envelope lost only the first win.
        assertEquals(5000 + won, b.viewer.coins);
        assertEquals(100 - won, envelope.coins);

        // Waits for the packet to leave the room before announcing the same envelope again.
        AppBRoom.waitFor(() -> packets().redBg.getChildCount() == 0, 10000);
        announce(envelope); // shown again: the stand-in refuses
        grab();
        assertEquals("你已经抢过这个红包了", ShadowToast.getTextOfLatestToast());
    }
}
