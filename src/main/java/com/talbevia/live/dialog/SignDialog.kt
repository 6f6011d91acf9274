/*
 * Shows the streak passed to create, and a tap signs today in. On success the returned streak
 * replaces the label and the dialog closes; on failure it stays open and shows the server's
 * message.
 */
package com.talbevia.live.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.galmeto.base.bean.SignModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.Utility
import com.pince.frame.mvvm.architecture.ReposityManager
import com.talbevia.live.R
import io.reactivex.functions.Consumer

/**
 * The daily sign-in: the days signed in a row, and the button that signs today in.
 */
class SignDialog : BaseDialogFragment() {

    companion object {
        /**
         * The model travels in the fragment's arguments, which init reads back, so a recreated
         * dialog still has it.
         */
        fun create(model: SignModel) = SignDialog().apply {
            arguments = Bundle().apply { putSerializable("sign", model) }
        }
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_a_sign

    override fun init() {
        showDays(arguments!!.getSerializable("sign") as SignModel)
        view!!.findViewById<View>(R.id.btnSign).setOnClickListener { sign() }
    }

    private fun showDays(model: SignModel) {
        // With days equal to 5, the label reads 已连续签到 5 天.
        view!!.findViewById<TextView>(R.id.tvSignDays).text = "已连续签到 " + model.days + " 天"
    }

    @SuppressLint("CheckResult")
    private fun sign() {
        // The application context is taken before the request, so the toasts can still show after
        // the dialog is gone.
        val context = activity!!.applicationContext
        ReposityManager.getInstance().getReposity(UserReposity::class.java)
            .sign(UserInfoManager.getUserId())
            .subscribe(Consumer {
                "签到成功".asToast(context)
                if (view != null) {
                    showDays(it)
                    // The answer can arrive after the fragment's state has been saved, when a
                    // plain dismiss would throw.
                    dismissAllowingStateLoss()
                }
            }, Consumer {
                Utility.getErrMsg(it.message).asToast(context)
            })
    }

    override fun createViewModelAndObserveLiveData() {
    }
}
