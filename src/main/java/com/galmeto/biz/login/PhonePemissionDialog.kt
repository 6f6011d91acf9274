package com.galmeto.biz.login

import android.view.View
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.talbevia.live.R

/**
 * Tells the user why the start-up permissions are needed; closing it lets the start go on.
 */
class PhonePemissionDialog : BaseDialogFragment() {

    init {
        applyCancelable(false)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_phone_permission

    override fun init() {
        view!!.findViewById<View>(R.id.btnConfirm).setOnClickListener { dismiss() }
    }

    override fun createViewModelAndObserveLiveData() {
    }
}
