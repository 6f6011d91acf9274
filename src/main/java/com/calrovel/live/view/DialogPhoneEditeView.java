/*
 * Builds and shows a dialog with a single text field, passing the untrimmed text to the listener
 * on confirm. Cancel only closes the dialog.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.calrovel.live.R;

/**
 * A dialog with one text box: confirm hands its text to the listener.
 */
public class DialogPhoneEditeView {

    public interface GuardListener {
        void onConfirm(String text);
    }

    public AlertDialog show(Context context, final GuardListener listener) {
        final EditText edit = new EditText(context);
        // A resource id lets the field be looked up from the returned dialog.
        edit.setId(R.id.editGuardName);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.guard_change_name)
                .setView(edit)
                .setPositiveButton(R.string.dialog_btn_confirm, (d, which) -> listener.onConfirm(edit.getText().toString()))
                .setNegativeButton(R.string.dialog_btn_cancel, null)
                .create();
        // Returned after showing so the caller can close or inspect it.
        dialog.show();
        return dialog;
    }
}
