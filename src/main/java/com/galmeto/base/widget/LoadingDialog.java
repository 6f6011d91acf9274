/*
 * Keeps one dialog tied to one activity. A request from a different activity cancels the old
 * dialog and builds a new one, while repeat requests from the same activity reuse it.
 */
package com.galmeto.base.widget;

import android.app.Activity;

import com.galmeto.base.LoadDialog;

/**
 * The one loading dialog of the app, over the activity that asked for it last.
 */
public class LoadingDialog {
    private static final LoadingDialog INSTANCE = new LoadingDialog();
    private LoadDialog dialog;
    private Activity owner;

    public static LoadingDialog getInstance() {
        return INSTANCE;
    }

    public void showLoadingDialog(Activity activity, String msg) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (owner != activity) {
            cancelLoadingDialog();
            dialog = new LoadDialog(activity);
            owner = activity;
        }
        dialog.showOnce(msg);
    }

    public void cancelLoadingDialog() {
        if (dialog != null && dialog.isShowing() && !owner.isDestroyed()) {
            dialog.dismiss();
        }
        // References are dropped only once the owner is finishing, so a dismissed dialog stays
        // reusable while its owner lives.
        if (owner != null && owner.isFinishing()) {
            dialog = null;
            owner = null;
        }
    }
}
