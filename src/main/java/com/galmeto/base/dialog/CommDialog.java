package com.galmeto.base.dialog;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

/**
 * The prompt shown when the account was signed in elsewhere: log in again (OK) or go to the login
 * page (cancel).
 */
public class CommDialog {

    public interface Callback {
        void onCancel();

        void onOK();
    }

    private AlertDialog dialog;

    /** Shows the prompt over the activity; the message defaults to the sign-in-elsewhere notice. */
    public void CommDialog(Activity activity, String msg, int okColor, final Callback callback) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(msg != null ? msg : "您的账号已在其他设备登录")
                .setCancelable(false)
                .setPositiveButton("重新登录", (d, which) -> callback.onOK())
                .setNegativeButton("退出", (d, which) -> callback.onCancel())
                .show();
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (ok != null) {
            ok.setTextColor(activity.getResources().getColor(okColor));
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
