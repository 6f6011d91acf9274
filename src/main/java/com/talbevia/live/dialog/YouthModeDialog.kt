package com.talbevia.live.dialog

import android.view.View
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.pince.prouter.PRouter
import com.talbevia.live.R

/**
 * The daily note on youth mode: one button opens youth mode, the other closes the note and tells
 * the dismiss listener.
 */
class YouthModeDialog : BaseDialogFragment() {

    interface ClickDismiss {
        fun ClickDismiss()
    }

    private var clickDismiss: ClickDismiss? = null

    companion object {
        fun create() = YouthModeDialog()
    }

    fun setClickDismiss(listener: ClickDismiss) {
        clickDismiss = listener
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_youth_mode

    override fun init() {
        view!!.findViewById<View>(R.id.btnYouthEnter).setOnClickListener {
            PRouter.open(activity, "/Youth/YouthModeActivity")
            dismiss()
        }
        view!!.findViewById<View>(R.id.btnYouthKnow).setOnClickListener {
            dismiss()
            clickDismiss?.ClickDismiss()
        }
    }

    override fun createViewModelAndObserveLiveData() {
    }
}
