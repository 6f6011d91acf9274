package com.phone.live.phonelogin;

/**
 * Plain stand-in for the carrier one-tap phone login SDK: the callback of its "other login way"
 * button.
 */
public class ConfigUtils {
    public interface OtherLoginCallBack {
        void onOtherLogin();
    }
}
