package testutil;

import com.tencent.TIMConversationType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

/** Program B's private chat in tests: other users writing through the in-process IM stand-in. */
public final class BChat {
    private BChat() {
    }

    /** Signs the user in to the IM service. */
    public static void imLogin(String uid) {
        TIMManager.getInstance().login(uid, "sig", ok());
    }

    /** The user from (named nickname) writes the text to the user to, who is then signed in. */
    public static void say(String from, String nickname, String to, String text) {
        imLogin(from);
        TIMFriendshipManager.getInstance().setNickName(nickname);
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, to).sendMessage(message, ok());
        imLogin(to);
    }

    /** A callback that fails the test on an error. */
    public static <T> TIMValueCallBack<T> ok() {
        return new TIMValueCallBack<T>() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(code + " " + desc);
            }

            @Override
            public void onSuccess(T data) {
            }
        };
    }
}
