package com.calrovel.live.activity.mgr;

import com.calrovel.live.application.App;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMManager;
import com.tencent.TIMValueCallBack;

/**
 * The IM sign-in of the signed-in user: logs in with the uid and sig the backend gave, sets the
 * user's IM profile, and logs out.
 */
public class TCLoginMgr {
    private static final TCLoginMgr INSTANCE = new TCLoginMgr();
    private TCLoginCallback loginCallback;

    /** What a login comes to. */
    public interface TCLoginCallback {
        void onLoginSuccess();

        void onLoginFailed(int errorCode, String msg);

        void onPeiLiaoRequest(String src, String peer, boolean isSucc);
    }

    public static TCLoginMgr getInstance() {
        return INSTANCE;
    }

    public void setLoginCallback(TCLoginCallback callback) {
        loginCallback = callback;
    }

    public void login(String uid, String sig) {
        TIMManager.getInstance().login(uid, sig, new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
                if (loginCallback != null) {
                    loginCallback.onLoginFailed(code, desc);
                }
            }

            @Override
            public void onSuccess(String identifier) {
                if (App.user != null) {
                    saveNickname(App.user.nickname);
                    saveAvatar(App.user.avatar);
                }
                if (loginCallback != null) {
                    loginCallback.onLoginSuccess();
                }
            }
        });
    }

    public void logout() {
        TIMManager.getInstance().logout();
    }

    public void saveNickname(String nickname) {
        TIMFriendshipManager.getInstance().setNickName(nickname);
    }

    public void saveAvatar(String avatar) {
        TIMFriendshipManager.getInstance().setFaceUrl(avatar);
    }
}
