package com.galmeto.bzupdate

import android.content.Intent
import android.net.Uri
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

/**
 * Offers a newer version of the app: a tip with what is new; confirming opens its download
 * address. A forced update has no cancel button. The file provider authority is where a
 * downloaded package would be shared from for installing.
 */
class UpdateHelper(private val activity: FragmentActivity, private val authority: String) {

    fun requestUpdate(model: UpdateModel, force: Boolean) {
        CommonTipDialog.TipBuild()
            .setTittle("发现新版本 " + model.versionName)
            .setContent(model.content ?: "")
            .setPositiveText("立即更新")
            .isNeedCancelBtn(!force)
            .setListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(model.url)))
                }
            })
            .build()
            .show(activity.supportFragmentManager)
    }

    fun a(model: UpdateModel, force: Boolean) = requestUpdate(model, force)
}
