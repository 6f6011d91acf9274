/*
 * Reads a room password from a text field. OK trims it and, when anything is left, passes it to
 * the listener and then closes; cancel closes without calling the listener.
 */
package com.galmeto.base.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galmeto.base.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;

/**
 * Asks for the password of a private room; OK hands the text to the listener's positive click.
 */
public class SecretDialog extends BaseDialogFragment {

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_secret;
    }

    @Override
    public void init() {
        View view = getView();
        EditText etSecret = view.findViewById(R.id.etSecret);
        view.findViewById(R.id.btnSecretCancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btnSecretOk).setOnClickListener(v -> {
            String secret = etSecret.getText().toString().trim();
            // Blank or whitespace-only input leaves the dialog open and the listener uncalled.
            if (TextUtils.isEmpty(secret)) {
                return;
            }
            if (mDefaultListener != null) {
                // The listener runs before dismiss, so it gets the positive click ahead of the
                // onDismiss call from the base class.
                mDefaultListener.onDialogPositiveClick(this, secret);
            }
            dismiss();
        });
    }

    @Override
    public void createViewModelAndObserveLiveData() {
    }
}
