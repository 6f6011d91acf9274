/*
 * A non-cancelable agreement dialog built through TipBuild, which hands the listener to the dialog
 * as its default listener. The link opens the user agreement in the web activity. Agree and refuse
 * each dismiss first and then call the matching callback, and agree also stores the read flag.
 */
package com.galmeto.biz.login

import android.content.Context
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.View
import com.calrovel.live.activity.WebActivity
import com.calrovel.live.model.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.WebUrlConfig
import com.pince.ut.SpUtil
import com.talbevia.live.R

/**
 * The user agreement and privacy policy, to be accepted before logging in. Accepting stores
 * isReadProtocol in protocolConfig and tells the listener (positive); refusing tells it
 * (negative). It cannot be cancelled.
 */
class ProtocolDialog : BaseDialogFragment() {
    /**
     * Set only by show(manager, context). When it is null, the link falls back to the fragment's
     * own activity.
     */
    private var opener: Context? = null

    init {
        applyCancelable(false)
    }

    class TipBuild {
        private var listener: BaseDialogListener? = null

        fun setListener(listener: BaseDialogListener): TipBuild {
            this.listener = listener
            return this
        }

        /**
         * If setListener was never called the listener is null, and the buttons' safe calls then
         * reach no one.
         */
        fun build(): ProtocolDialog = ProtocolDialog().apply { setDefaultListener(listener) }
    }

    /** Shows the dialog; the context opens the agreement pages. */
    fun show(manager: FragmentManager, context: Context) {
        this.opener = context
        show(manager)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_protocol

    override fun init() {
        view!!.findViewById<View>(R.id.tvProtocolLink).setOnClickListener {
            val model = WebTransportModel()
            model.title = "用户协议"
            model.url = WebUrlConfig.lanprotocolscCh
            WebActivity.startWebActivity(opener ?: activity, model)
        }
        view!!.findViewById<View>(R.id.btnAgree).setOnClickListener {
            // The write is issued before dismissing and before the positive callback runs.
            SpUtil.get("protocolConfig").putBoolean("isReadProtocol", true)
            dismiss()
            mDefaultListener?.onDialogPositiveClick(this as DialogFragment, "")
        }
        view!!.findViewById<View>(R.id.btnRefuse).setOnClickListener {
            dismiss()
            mDefaultListener?.onDialogNegativeClick(this as DialogFragment, "")
        }
    }

    override fun createViewModelAndObserveLiveData() {
    }
}
