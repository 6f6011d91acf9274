package com.calrovel.live.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Button;

/**
 * The app's confirm dialog: a title, a message, a confirm button in the given colour and, unless
 * there is no cancel text, a cancel button. The callback hears which was pressed.
 */
public class CommDialog {

    public interface Callback {
        void onCancel();

        void onConfirm();
    }

    private AlertDialog dialog;
    private Context context;
    private int confirmColor;

    /**
     * @param cancelable whether back or a touch outside closes the dialog
     */
    public void show(Context context, String title, String message, boolean cancelable, int confirmColor,
                     String confirmText, String cancelText, final Callback callback) {
        build(context, title, message, cancelable, confirmColor, confirmText, cancelText, callback);
        showDialog();
    }

    public void showDialog(Context context, String title, String message, boolean cancelable, int confirmColor,
                           String confirmText, String cancelText, Callback callback) {
        show(context, title, message, cancelable, confirmColor, confirmText, cancelText, callback);
    }

    /** Makes the dialog; {@link #showDialog()} shows it, as often as needed. */
    public void build(Context context, String title, String message, boolean cancelable, int confirmColor,
                      String confirmText, String cancelText, final Callback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(confirmText, (d, which) -> {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                });
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, (d, which) -> {
                if (callback != null) {
                    callback.onCancel();
                }
            });
        }
        dialog = builder.create();
        this.context = context;
        this.confirmColor = confirmColor;
    }

    public void showDialog() {
        dialog.show();
        Button confirm = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (confirm != null && confirmColor != 0) {
            confirm.setTextColor(context.getResources().getColor(confirmColor));
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
