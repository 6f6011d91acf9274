/*
 * Shows a numeric password prompt as soon as it is constructed and reports what the user does to
 * an SCallback set afterwards. Because the dialog is already on screen before setCallback can run,
 * every button and dismiss handler checks the callback for null, and a press before setCallback is
 * simply lost. Confirm passes the trimmed text through onConfirm, which by default forwards to
 * onSecretEntered. Closing by either button, dismiss or close also fires onDismiss.
 */
package com.calrovel.live.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

/**
 * The password asked for a secret room: shown at once; confirm hands the password on.
 */
public class ChoosePlay {
    /**
     * Built and shown once in the constructor; dismiss and close act on this same instance.
     */
    private final AlertDialog dialog;
    /**
     * Null until setCallback runs.
     */
    private SCallback callback;

    /**
     * Told of the password or of the cancel, and that the prompt has closed either way. Listeners
     * take the password as onConfirm or onSecretEntered.
     */
    public interface SCallback {
        /**
         * Overriding onConfirm replaces the forward, so onSecretEntered is then not called unless
         * the override calls it.
         */
        default void onConfirm(String password) {
            onSecretEntered(password);
        }

        default void onCancel() {
        }

        default void onSecretEntered(String password) {
        }

        default void onDismiss() {
        }
    }

    public ChoosePlay(Context context) {
        final EditText input = new EditText(context);
        // Combining the number class with the password variation gives a digits-only keyboard and
        // masks the typed characters.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Not cancelable, so back and touches outside do not close it; only the two buttons,
        // dismiss or close do.
        dialog = new AlertDialog.Builder(context).setTitle("请输入房间密码").setView(input).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            // Leading and trailing spaces are trimmed; an empty box yields an
                            // empty string, not null.
                            callback.onConfirm(input.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        // An AlertDialog button press also dismisses the dialog, so this runs
                        // after onConfirm or onCancel as well as after dismiss.
                        if (callback != null) {
                            callback.onDismiss();
                        }
                    }
                }).show();
    }

    /**
     * Can be replaced at any time; the handlers read the field when they fire.
     */
    public void setCallback(SCallback callback) {
        this.callback = callback;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Identical to dismiss.
     */
    public void close() {
        dismiss();
    }
}
