package com.tencent.imsdk;

/**
 * Stand-in for the Tencent IM SDK (not served): the IM login of this process. An identifier and
 * a user signature are needed; the signature is the backend's and is not checked here.
 */
public class TIMManager {
    /** The SDK's code for a login without identifier or signature. */
    public static final int ERR_INVALID_PARAMETERS = 6017;
    private static final TIMManager INSTANCE = new TIMManager();
    private volatile String loginUser = "";

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            callBack.onError(ERR_INVALID_PARAMETERS, "identifier or userSig is empty");
            return;
        }
        loginUser = identifier;
        callBack.onSuccess();
    }

    /** The identifier logged in, or "" when none is. */
    public String getLoginUser() {
        return loginUser;
    }
}
