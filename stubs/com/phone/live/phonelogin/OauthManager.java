package com.phone.live.phonelogin;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Plain stand-in for the carrier one-tap phone login SDK, a sign-in service this build does not
 * have. The carrier knows the number of the device's SIM: the stand-in reads it from the
 * telephony service and hands it on as the access token "phone:<number>" that the backend
 * stand-in accepts. A device without a number fails with {@link #CODE_NO_NUMBER}.
 */
public class OauthManager {
    public static final int CODE_NO_NUMBER = 1001;
    private static final OauthManager INSTANCE = new OauthManager();
    private String appId = "";

    public interface PrepareNumCallBack {
        void onSuccess();

        void onFailure(int code, String msg);
    }

    public interface OauthCallBack {
        void onSuccess(String appId, String accessToken, String telecom, String timestamp, String randoms,
               String sign, String version, String device);

        void onFailure(int code, String msg);
    }

    public static OauthManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey) {
        this.appId = appId;
    }

    /** Prefetches the number: succeeds when the device has one. */
    public void prefetchNumber(Activity activity, PrepareNumCallBack callBack) {
        if (TextUtils.isEmpty(number(activity))) {
            callBack.onFailure(CODE_NO_NUMBER, "未检测到手机号");
        } else {
            callBack.onSuccess();
        }
    }

    /** One-tap login: the carrier's token for the device's number, or the failure. */
    public void oneKeyLogin(Activity activity, int type, ConfigUtils.OtherLoginCallBack otherLogin, OauthCallBack callBack) {
        String number = number(activity);
        if (TextUtils.isEmpty(number)) {
            callBack.onFailure(CODE_NO_NUMBER, "未检测到手机号");
            return;
        }
        String timestamp = String.valueOf(System.currentTimeMillis());
        callBack.onSuccess(appId, "phone:" + number, "CM", timestamp, String.valueOf(number.hashCode()),
                "", "1.0", android.os.Build.MODEL);
    }

    private static String number(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephony == null ? null : telephony.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }
}
