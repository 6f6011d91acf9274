package com.galmeto.base.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmeto.base.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;

/**
 * A tip: a title, a text, OK and (when asked for) cancel. OK tells the listener's positive click,
 * cancel its negative click; both close the tip.
 */
public class CommonTipDialog extends BaseDialogFragment {
    private String title;
    private String content;
    private boolean needCancelBtn = true;

    public static class TipBuild {
        private String title = "";
        private String content = "";
        private boolean needCancelBtn = true;
        private BaseDialogListener listener;

        public TipBuild setTittle(String title) {
            this.title = title;
            return this;
        }

        public TipBuild setContent(String content) {
            this.content = content;
            return this;
        }

        public TipBuild isNeedCancelBtn(boolean needCancelBtn) {
            this.needCancelBtn = needCancelBtn;
            return this;
        }

        public TipBuild setListener(BaseDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public CommonTipDialog build() {
            CommonTipDialog dialog = new CommonTipDialog();
            dialog.title = title;
            dialog.content = content;
            dialog.needCancelBtn = needCancelBtn;
            dialog.setDefaultListener(listener);
            return dialog;
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_common_tip;
    }

    @Override
    public void init() {
        View view = getView();
        TextView tvTitle = view.findViewById(R.id.tvTipTitle);
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.tvTipContent)).setText(content);
        View cancel = view.findViewById(R.id.btnTipCancel);
        cancel.setVisibility(needCancelBtn ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> {
            if (mDefaultListener != null) {
                mDefaultListener.onDialogNegativeClick(this, "");
            }
            dismiss();
        });
        view.findViewById(R.id.btnTipOk).setOnClickListener(v -> {
            if (mDefaultListener != null) {
                mDefaultListener.onDialogPositiveClick(this, "");
            }
            dismiss();
        });
    }

    @Override
    public void createViewModelAndObserveLiveData() {
    }
}
