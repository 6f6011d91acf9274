package com.galmeto.base.dialog;

import android.view.View;
import android.widget.TextView;

import com.galmeto.base.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;

/**
 * A tip: a title, a text, a confirm button and, when asked for, a cancel button. The listener
 * hears the confirm (positive) and the cancel (negative).
 */
public class CommonTipDialog extends BaseDialogFragment {
    private String title;
    private String content;
    private String positiveText;
    private boolean needCancel;

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_common_tip;
    }

    @Override
    public void init() {
        View view = getView();
        ((TextView) view.findViewById(R.id.tvTipTitle)).setText(title);
        ((TextView) view.findViewById(R.id.tvTipContent)).setText(content);
        TextView ok = view.findViewById(R.id.tvTipOk);
        ok.setText(positiveText);
        ok.setOnClickListener(v -> {
            dismiss();
            if (mDefaultListener != null) {
                mDefaultListener.onDialogPositiveClick(this, "");
            }
        });
        TextView cancel = view.findViewById(R.id.tvTipCancel);
        cancel.setVisibility(needCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> {
            dismiss();
            if (mDefaultListener != null) {
                mDefaultListener.onDialogNegativeClick(this, "");
            }
        });
    }

    @Override
    public void createViewModelAndObserveLiveData() {
    }

    public static class TipBuild {
        private final CommonTipDialog dialog = new CommonTipDialog();

        public TipBuild() {
            dialog.positiveText = "确定";
        }

        public TipBuild setTittle(String title) {
            dialog.title = title;
            return this;
        }

        public TipBuild setContent(String content) {
            dialog.content = content;
            return this;
        }

        public TipBuild setPositiveText(String text) {
            dialog.positiveText = text;
            return this;
        }

        public TipBuild isNeedCancelBtn(boolean need) {
            dialog.needCancel = need;
            return this;
        }

        public TipBuild setListener(BaseDialogListener listener) {
            dialog.setDefaultListener(listener);
            return this;
        }

        public CommonTipDialog build() {
            return dialog;
        }
    }
}
