package com.galmeto.bzupdate

import android.content.Intent
import android.net.Uri
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import com.galmeto.base.bean.UpDataModel
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment

/**
 * Offers a newer version of the app: a tip with what is new; confirming opens its download
 * address. A forced update has no cancel button. The file provider authority is where a
 * downloaded package would be shared from for installing.
 */
class UpdateHelper(private val activity: FragmentActivity, private val authority: String) {

    fun requestUpdate(model: UpDataModel, force: Boolean) = startUpdate(model, !force)

    /** The offer of the newest version; a cancelable one can be put off. */
    fun startUpdate(model: UpDataModel, cancelable: Boolean) = offer(model.version ?: model.code, model.content, model.url, cancelable)

    private fun offer(version: String?, content: String?, url: String?, cancelable: Boolean) {
        CommonTipDialog.TipBuild()
            .setTittle("发现新版本 " + version)
            .setContent(content ?: "")
            .setPositiveText("立即更新")
            .isNeedCancelBtn(cancelable)
            .setListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url ?: "")))
                }
            })
            .build()
            .show(activity.supportFragmentManager)
    }
}
