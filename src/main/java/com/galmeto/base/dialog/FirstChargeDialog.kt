package com.galmeto.base.dialog

import android.view.View
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.pince.prouter.PRouter

/**
 * Asks for the first charge before the paid parts of the home page; the button opens the wallet.
 */
class FirstChargeDialog : BaseDialogFragment() {

    override fun getViewLayoutId(): Int = R.layout.dialog_first_charge

    override fun init() {
        view!!.findViewById<View>(R.id.btnFirstCharge).setOnClickListener {
            PRouter.navigatePath(activity, "/userCenter/myWallet")
            dismiss()
        }
    }

    override fun createViewModelAndObserveLiveData() {
    }
}
