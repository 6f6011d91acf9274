package com.calrovel.live.activity.mgr;

import com.tencent.TIMFriendGenderType;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;

/**
 * Keeps the signed-in user's IM profile (name, avatar, gender) in step with the profile edits;
 * the callback, when given, hears that it is set.
 */
public class TCUserInfoMgr {
    private static final TCUserInfoMgr INSTANCE = new TCUserInfoMgr();

    public static TCUserInfoMgr getInstance() {
        return INSTANCE;
    }

    public void setUserName(String name, TIMValueCallBack<String> callback) {
        TIMFriendshipManager.getInstance().setNickName(name);
        done(callback, name);
    }

    public void setUserAvatar(String url, TIMValueCallBack<String> callback) {
        TIMFriendshipManager.getInstance().setFaceUrl(url);
        done(callback, url);
    }

    public void setUserSex(TIMFriendGenderType gender, TIMValueCallBack<String> callback) {
        TIMFriendshipManager.getInstance().setGender(gender);
        done(callback, gender.name());
    }

    private static void done(TIMValueCallBack<String> callback, String value) {
        if (callback != null) {
            callback.onSuccess(value);
        }
    }
}
