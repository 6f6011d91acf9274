package com.calrovel.live.view;

import android.app.Activity;

import com.galmeto.base.LoadDialog;

/**
 * The one loading spinner the screens show while a request runs: shown over an activity, closed by
 * whichever screen gets the answer.
 */
public class LoadingDialog {
    private static final LoadingDialog INSTANCE = new LoadingDialog();
    private LoadDialog dialog;

    public static LoadingDialog getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            dismiss();
            dialog = new LoadDialog(activity);
            dialog.setOwnerActivity(activity);
        }
        dialog.showOnce("");
    }

    /** Same as {@link #show}. */
    public void showLoading(Activity activity) {
        show(activity);
    }

    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing() && !dialog.getOwnerActivity().isDestroyed()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /** Same as {@link #dismiss}. */
    public void hideLoading() {
        dismiss();
    }

    /** Same as {@link #dismiss}. */
    public void dismissLoading() {
        dismiss();
    }
}
