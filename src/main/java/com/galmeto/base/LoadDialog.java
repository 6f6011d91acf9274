package com.galmeto.base;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog: a spinner with an optional text.
 */
public class LoadDialog extends Dialog {
    private final TextView tvMsg;

    public LoadDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(context));
        tvMsg = new TextView(context);
        layout.addView(tvMsg);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    /** Shows the dialog with the text, unless it already shows; then only the text changes. */
    public void showOnce(String msg) {
        tvMsg.setText(msg);
        tvMsg.setVisibility(TextUtils.isEmpty(msg) ? android.view.View.GONE : android.view.View.VISIBLE);
        if (!isShowing()) {
            show();
        }
    }
}
