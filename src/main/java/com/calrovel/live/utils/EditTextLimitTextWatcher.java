package com.calrovel.live.utils;

import android.content.Context;
import android.text.Editable;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an input within a byte budget counted as {@link EditTextFilter} counts (3 for a
 * non-ASCII character, 1 otherwise): what goes past it is cut off and the message shown.
 */
public class EditTextLimitTextWatcher implements TextWatcher {
    private final Context context;
    private final EditText editText;
    private final int maxLength;
    private final String message;

    public EditTextLimitTextWatcher(Context context, EditText editText, int maxLength, String message) {
        this.context = context;
        this.editText = editText;
        this.maxLength = maxLength;
        this.message = message;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        CharSequence kept = EditTextFilter.createLengthFilter(maxLength)
                .filter(s, 0, s.length(), new SpannedString(""), 0, 0);
        if (kept.length() < s.length()) {
            s.delete(kept.length(), s.length());
            editText.setSelection(s.length());
            ToastUtils.show(context, message);
        }
    }
}
