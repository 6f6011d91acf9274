package com.galmeto.bzupdate

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import com.galmeto.base.bean.UpDataModel

/**
 * Offers a newer version of the app: a dialog with its notes whose button opens the download.
 * (The authority names the app's file provider; the download opens in the browser.)
 */
class UpdateHelper(private val activity: Activity, authority: String) {

    /** Shows the offer; a cancelable one can be put off. */
    fun startUpdate(model: UpDataModel, cancelable: Boolean) {
        val builder = AlertDialog.Builder(activity)
            .setTitle("发现新版本 ${model.version ?: model.code}")
            .setMessage(model.content ?: "")
            .setCancelable(cancelable)
            .setPositiveButton("立即更新") { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(model.url ?: "")))
            }
        if (cancelable) builder.setNegativeButton("以后再说", null)
        builder.show()
    }
}
