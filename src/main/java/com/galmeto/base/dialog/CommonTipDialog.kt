/*
 * Builds a tip dialog through TipBuild, which writes the title, text, button label and cancel
 * choice into an arguments Bundle. init reads them back once the view exists. Settings kept in the
 * arguments survive the fragment being recreated, but the listener passed to build is a plain
 * field and does not. Each button dismisses first, then reports to the listener with an empty
 * string as data.
 */
package com.galmeto.base.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.View
import android.widget.TextView
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

/**
 * A tip with a title, a text, a confirm button and, when asked for, a cancel button. Either button
 * closes it and tells the listener (positive or negative).
 */
class CommonTipDialog : BaseDialogFragment() {

    class TipBuild {
        private val args = Bundle()
        private var listener: BaseDialogListener? = null

        /**
         * Each setter returns the builder through apply, so calls chain; the keys written here
         * must match the ones init reads.
         */
        fun setTittle(title: String) = apply { args.putString("title", title) }
        fun setContent(content: String) = apply { args.putString("content", content) }
        fun setPositiveText(text: String) = apply { args.putString("positive", text) }
        fun isNeedCancelBtn(need: Boolean) = apply { args.putBoolean("cancel", need) }
        fun setListener(listener: BaseDialogListener) = apply { this.listener = listener }

        fun build(): CommonTipDialog = CommonTipDialog().also {
            it.arguments = args
            it.setDefaultListener(listener)
        }
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_common_tip

    override fun init() {
        // Falls back to an empty Bundle, so a dialog made without the builder shows empty texts,
        // the default confirm label and no cancel button.
        val args = arguments ?: Bundle()
        val root = view!!
        root.findViewById<TextView>(R.id.tvTipTitle).text = args.getString("title", "")
        root.findViewById<TextView>(R.id.tvTipContent).text = args.getString("content", "")
        val confirm = root.findViewById<TextView>(R.id.btnTipConfirm)
        confirm.text = args.getString("positive", "确定")
        confirm.setOnClickListener {
            // Dismissing first also makes the base class send onDismiss to the same listener, so
            // it hears both calls.
            dismiss()
            mDefaultListener?.onDialogPositiveClick(this as DialogFragment, "")
        }
        val cancel = root.findViewById<View>(R.id.btnTipCancel)
        cancel.visibility = if (args.getBoolean("cancel", false)) View.VISIBLE else View.GONE
        cancel.setOnClickListener {
            dismiss()
            mDefaultListener?.onDialogNegativeClick(this as DialogFragment, "")
        }
    }

    override fun createViewModelAndObserveLiveData() {
    }
}
