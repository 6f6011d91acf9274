package com.galmeto.live.room.dialog

import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.live.R

/**
 * Tells how the guardian task is done: guard an anchor from the anchor's room.
 */
class DialogTaskHost : BaseDialogFragment() {
    override fun getViewLayoutId(): Int = R.layout.dialog_task_host

    override fun init() {
        view!!.findViewById<TextView>(R.id.tvTaskHostOk).setOnClickListener { dismiss() }
    }

    override fun createViewModelAndObserveLiveData() {
    }
}
