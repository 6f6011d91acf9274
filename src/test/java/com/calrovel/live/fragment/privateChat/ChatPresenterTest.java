/*
 * Robolectric tests that send text, image and voice messages through ChatPresenter and check what
 * the peer receives and shows. setUp saves two users, signs in to IM as me and collects incoming
 * C2C messages in received. chatWith builds a presenter whose ChatView is a dynamic proxy that
 * records each call in calls. sendAndShowToPeer sends as me, signs in as the peer, opens the
 * peer's chat with me and renders the first history message with PrivateChatAdapter1.
 * peerBlacklistsMe switches the signed-in user to the peer and back, so tests that use it depend
 * on that order.
 */
package com.calrovel.live.fragment.privateChat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.mgr.TCPrivateChatMgr;
import com.calrovel.live.adapter.PrivateChatAdapter1;
import com.calrovel.live.application.App;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.model.PrivateChatListModel;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMSoundElem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;
import server.Users;
import testutil.AppB;
import testutil.BChat;
import testutil.Robo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Text, image and voice messages sent by the chat's presenter and shown to the peer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class ChatPresenterTest {
    private BackendServer server;
    private Users.User peer;
    private String me;
    /** What the presenter asked of its chat screen: method name, then its argument. */
    private final List<Object> calls = new ArrayList<>();
    private final List<TIMMessage> received = new ArrayList<>();

    @Before
    public void setUp() {
        server = AppB.start();
        peer = AppB.saveUser(server, "13800000032");
        // Kept as the uid string, the form used for conversation peers below.
        me = String.valueOf(AppB.saveUser(server, "13800000031").uid);
        App.setUser(CacheDataManager.getInstance().loadUser());
        BChat.imLogin(me);
        // Collects messages for whichever user is signed in when they arrive, which is why it
        // stays empty until the peer signs in.
        TCPrivateChatMgr.getInstance().addC2CListener(received::add);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ChatPresenter chatWith(String identifier) {
        ChatView view = (ChatView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ChatView.class},
                (proxy, method, args) -> {
                    // Each call adds two entries, its name and then its first argument, or null
                    // when there are no arguments. The handler returns null, so ChatView methods
                    // are only usable here if null is a valid return.
                    calls.add(method.getName());
                    calls.add(args == null ? null : args[0]);
                    return null;
                });
        return new ChatPresenter(view, identifier);
    }

    /** Sends the message to the peer, then shows what the peer's chat loads. */
    private View sendAndShowToPeer(Message message) {
        chatWith(String.valueOf(peer.uid)).sendMessage(message.getTimMessage());
        // The sent message must have been handed to the view as some call's argument, with status
        // SendSucc.
        assertTrue(calls.contains(message.getTimMessage()));
        assertEquals(TIMMessageStatus.SendSucc, message.getTimMessage().status());
        assertTrue(received.isEmpty());

        // Signing in as the peer delivers exactly one message, whose conversation peer is me.
        BChat.imLogin(String.valueOf(peer.uid));
        assertEquals(1, received.size());
        assertEquals(me, received.get(0).getConversation().getPeer());
        // Cleared so that indexOf finds the showMessages call of the peer's presenter.
        calls.clear();
        assertEquals(1, TCPrivateChatMgr.getInstance().getConversation(me).getUnreadMessageNum());
        chatWith(me).start();
        // Running the main looper lets start() load the history and mark the conversation read,
        // which takes unread from 1 to 0.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(0, TCPrivateChatMgr.getInstance().getConversation(me).getUnreadMessageNum());
        @SuppressWarnings("unchecked")
        List<TIMMessage> history = (List<TIMMessage>) calls.get(calls.indexOf("showMessages") + 1);
        List<Message> shown = new ArrayList<>();
        shown.add(MessageFactory.createMessage(history.get(0)));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        View row = new PrivateChatAdapter1(activity, R.layout.item_private_chat_item, shown, null).getView(0, null, list);
        // An incoming row hides its right panel, and the left message container's first child is
        // the message content.
        assertEquals(View.GONE, row.findViewById(R.id.rightPanel).getVisibility());
        return ((ViewGroup) row.findViewById(R.id.leftMessage)).getChildAt(0);
    }

    @Test
    public void textReachesThePeer() {
        View text = sendAndShowToPeer(new TextMessage("今晚开播吗"));
        assertTrue(AppB.shows(text, "今晚开播吗"));
    }

    @Test
    public void pictureReachesThePeer() throws Exception {
        File picture = new File(App.getContext().getCacheDir(), "photo.png");
        // Writes a real 8×8 PNG into the cache dir so the ImageMessage has a readable file.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        View image = sendAndShowToPeer(new ImageMessage(picture.getPath(), false));
        assertTrue(image instanceof ImageView);
        assertEquals(picture.getPath(), ((TIMImageElem) received.get(0).getElement(0)).getPath());
    }

    @Test
    public void recordedVoiceReachesThePeer() {
        RecorderUtil recorder = new RecorderUtil();
        recorder.start();
        // Advancing the main looper clock by 3 s between start and stop gives a duration of 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        recorder.stop();
        assertEquals(3, recorder.getDuration());

        View voice = sendAndShowToPeer(new VoiceMessage(recorder.getDuration(), recorder.getFilePath()));
        // The voice row shows the seconds followed by a double quote, e.g. 3".
        assertTrue(AppB.shows(voice, "3\""));
        assertEquals(recorder.getFilePath(), ((TIMSoundElem) received.get(0).getElement(0)).getPath());
    }

    /** The peer puts me on its blacklist from the menu of its chat with me, then I sign back in. */
    private void peerBlacklistsMe() {
        // Loading from the cache right after re-saving the peer's number is how the app user
        // becomes the peer here.
        AppB.saveUser(server, "13800000032");
        App.setUser(CacheDataManager.getInstance().loadUser());
        BChat.imLogin(String.valueOf(peer.uid));
        PrivateChatListModel withMe = new PrivateChatListModel();
        withMe.peer = me;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentTransparentActivtiy.class);
        intent.putExtra("FRAGMENTNAME", "FullScreenChatFragment");
        // The chat model goes in under "position".
        intent.putExtra("position", withMe);
        FragmentActivity host = (FragmentActivity) Robo.launch(intent);
        DialogFragment chat = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("FullScreenChatFragment");
        chat.getDialog().findViewById(R.id.tv_full_chat_more).performClick();
        TextView blacklist = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_add_blacklist);
        blacklist.performClick();
        // The menu item's text changes once the blacklist call finishes, so the wait is on that
        // text for up to 10 s.
        Robo.waitFor(() -> "已加入黑名单".contentEquals(blacklist.getText()), 10000);

        // Back to me, signed in again, as the caller expects.
        AppB.saveUser(server, "13800000031");
        App.setUser(CacheDataManager.getInstance().loadUser());
        BChat.imLogin(me);
    }

    @Test
    public void aPeerWhoBlacklistedMeGetsNothing() {
        peerBlacklistsMe();
        TextMessage message = new TextMessage("在吗");
        chatWith(String.valueOf(peer.uid)).sendMessage(message.getTimMessage());
        // The view's first call is onSendMessageFail, and its argument is the blacklist error
        // code.
        assertEquals("onSendMessageFail", calls.get(0));
        assertEquals(TIMFriendshipManager.ERR_IN_BLACKLIST, calls.get(1));
        // The message was never passed to the view, and the conversation keeps no last message.
        assertTrue(!calls.contains(message.getTimMessage()) && TCPrivateChatMgr.getInstance().getConversation(String.valueOf(peer.uid)).getLastMsgs(1).isEmpty());
    }

    @Test
    public void anOpenChatIsRefusedOnceThePeerBlacklistsMe() {
        // The presenter is made, and a first message sent, while the peer still allows messages.
        ChatPresenter chat = chatWith(String.valueOf(peer.uid));
        chat.sendMessage(new TextMessage("你好").getTimMessage());
        peerBlacklistsMe();
        calls.clear();
        TextMessage message = new TextMessage("在吗");
        chat.sendMessage(message.getTimMessage());
        assertEquals(TIMFriendshipManager.ERR_IN_BLACKLIST, calls.get(calls.indexOf("onSendMessageFail") + 1));
        assertEquals(TIMMessageStatus.SendFail, message.getTimMessage().status());
        BChat.imLogin(String.valueOf(peer.uid));
        // Only the first message reached the peer, so the peer receives just one.
        assertEquals(1, received.size());
    }
}
