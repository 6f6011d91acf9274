package com.galmeto.base.helper

import android.content.Context
import android.support.v4.app.FragmentManager
import com.galmeto.base.dialog.CommonTipDialog

/**
 * Tips that several screens show.
 */
object CommonTipDialogHelper {
    /** Tells that a medal was earned. */
    fun showYaMedalsDialog(context: Context?, fm: FragmentManager?, medal: String) {
        fm ?: return
        CommonTipDialog.TipBuild().setTittle("恭喜").setContent("你获得了「$medal」勋章")
            .isNeedCancelBtn(false).build().show(fm)
    }
}
