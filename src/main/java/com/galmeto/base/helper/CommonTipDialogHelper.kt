package com.galmeto.base.helper

import android.content.Context
import android.support.v4.app.FragmentManager
import com.galmeto.base.dialog.CommonTipDialog

/**
 * The tips shown from several screens.
 */
object CommonTipDialogHelper {

    /** Tells the user that they won a medal. */
    fun showYaMedalsDialog(context: Context?, fm: FragmentManager, medal: String) {
        CommonTipDialog.TipBuild()
            .setTittle("恭喜")
            .setContent("你获得了「$medal」勋章")
            .build()
            .show(fm)
    }
}
