package com.galmeto.base.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one loading dialog shown over any screen.
 */
public class LoadingDialog {
    private static final LoadingDialog INSTANCE = new LoadingDialog();
    private ProgressDialog dialog;

    public static LoadingDialog getInstance() {
        return INSTANCE;
    }

    public void showLoadingDialog(Activity activity) {
        cancelLoadingDialog();
        dialog = ProgressDialog.show(activity, null, "加载中...");
    }

    public void cancelLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
