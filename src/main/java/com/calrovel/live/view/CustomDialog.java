/*
 * Holds the title, message, cancel text and cancel visibility as settings and builds a fresh
 * non-cancelable AlertDialog from them on each showDialog. Setter changes therefore affect only
 * the next showDialog, not a dialog already on screen. The listener is read when a button is
 * pressed, so it may be set before or after showing.
 */
package com.calrovel.live.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A notice with a title, a message, a confirm button and an optional cancel button; the listener
 * hears which was pressed. It can be set up again and shown again.
 */
public class CustomDialog {
    private final Context context;
    private AlertDialog dialog;
    /**
     * Empty strings by default, so the dialog shows without a title or message until they are set.
     */
    private String title = "";
    private String message = "";
    /**
     * Default label of the cancel button until setCancelText replaces it.
     */
    private String cancelText = "取消";
    /**
     * True by default; hideCancelButton and showCancelButton toggle it for later showDialog calls.
     */
    private boolean cancelShown = true;
    /**
     * May stay null; button presses then just close the dialog.
     */
    private OnClickListener listener;

    /** Told which button closed the dialog. */
    public interface OnClickListener {
        void onCancel();

        void onConfirm();
    }

    public CustomDialog(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void hideCancelButton() {
        cancelShown = false;
    }

    public void showCancelButton() {
        cancelShown = true;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        // Any dialog still showing is closed before the field is replaced, so repeated calls leave
        // one dialog on screen.
        dismissDialog();
        // Back and outside touches are ignored; only the buttons close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                });
        // Without this button the user can leave only through confirm.
        if (cancelShown) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }
        // builder.show creates and displays the dialog in one step and returns it, so
        // dismissDialog and isDialogShowing can reach it.
        dialog = builder.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * False both before the first showDialog and after the dialog has closed.
     */
    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }
}
