/*
 * Two-choice dialog offering either a call or a chat. The AlertDialog is built on the first show
 * and reused after that, and each button reports to the registered OnClickListener and then closes
 * the dialog.
 */
package com.calrovel.live.peiliao.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calrovel.live.R;

public class ChoiceChatOrCallLineMenu {

    Context context;
    private AlertDialog dialog = null;

    private TextView chatView;
    private TextView callOnLineView;

    public ChoiceChatOrCallLineMenu(Context context) {
        this.context = context;
    }

    private OnClickListener clickListener;

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private void showDialog(Context context) {
        // The dialog is built only once, so later calls reuse the same window, views and click
        // handlers.
        if (dialog == null) {

            dialog = new AlertDialog.Builder(context, R.style.NormalDialog).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is shown before the window's layout is set, because an AlertDialog
            // installs its own content on first show and would replace a layout set earlier.
            dialog.show();
            Window window = dialog.getWindow();
            window.setAttributes(window.getAttributes());
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.dialog_choice_chat_call);

            callOnLineView = (TextView) window.findViewById(R.id.tv_call_onLine);
            chatView = (TextView) window.findViewById(R.id.tv_chat);

            callOnLineView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a click does nothing and the dialog stays open.
                    if (clickListener != null) {
                        clickListener.onCallOnLineClick();
                        dismiss();
                    }
                }
            });

            chatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onChatClick();
                        dismiss();
                    }
                }
            });
        }
    }


    /**
     * 显示
     */
    public void show() {
        showDialog(context);
        // Dismissing and then showing again brings the dialog up whether it was open or closed; on
        // the first call this follows the show already made inside showDialog.
        dialog.dismiss();
        dialog.show();
    }

    /***
     * 取消显示
     */
    public void dismiss() {

        if (dialog != null) {
            dialog.dismiss();
        }

    }


    public interface OnClickListener {

        void onCallOnLineClick();

        void onChatClick();

    }
}
