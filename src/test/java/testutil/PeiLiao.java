/*
 * Supports paid-chat tests. sounds() makes every MediaPlayer source report a 1000 ms duration.
 * signal() writes a JSON body with the action code, sender uid, nickname and param, sends it over
 * C2C to App.user while logged in as the peer, then logs App.user back in.
 */
package testutil;

import com.calrovel.live.application.App;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.Users;

/** Paid-chat tests: sounds that play, and the other side's call signals sent through the IM stand-in. */
public final class PeiLiao {
    /**
     * Codes that tests pass to signal(), which writes them into the userAction field.
     */
    public static final int REQUEST = 10007, ACCEPTED = 10008, REJECT = 10009, LIVER_END = 10010,
            VIEWER_END = 10011, GROUP_CREATED = 10017, START_ACCOUNTING = 10020;

    private PeiLiao() {
    }

    /** Every sound the app makes is a one-second clip. */
    public static void sounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The peer sends the signed-in user a call signal. */
    public static void signal(Users.User from, int action, String param) {
        // For a sender with uid 7 and ACCEPTED, the body holds userAction 10008 and userId "7",
        // plus nickName and param.
        JSONObject body = new JSONObject();
        try {
            body.put("userAction", action);
            body.put("userId", String.valueOf(from.uid));
            body.put("nickName", from.nickname);
            body.put("param", param);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        TIMTextElem text = new TIMTextElem();
        text.setText(body.toString());
        TIMMessage message = new TIMMessage();
        message.addElement(text);
        // A single callback serves all three IM calls below, and any IM error fails the test with
        // its description.
        TIMValueCallBack<Object> ignored = new TIMValueCallBack<Object>() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess(Object o) {
            }
        };
        // The order matters: the message is sent while logged in as the peer, so it comes from
        // from.uid, and the last call restores App.user's session.
        TIMManager.getInstance().login(String.valueOf(from.uid), "sig", (TIMValueCallBack) ignored);
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, App.user.uid).sendMessage(message, (TIMValueCallBack) ignored);
        TIMManager.getInstance().login(App.user.uid, App.user.sig, (TIMValueCallBack) ignored);
    }
}
