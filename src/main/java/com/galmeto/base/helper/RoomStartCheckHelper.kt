/*
 * Looks up the signed-in user's open room and, when the reply names a host and the activity is not
 * finishing, shows a dialog whose positive button calls close. Both requests send
 * UserInfoManager's current user id and are subscribed without keeping the Disposable, so nothing
 * cancels them if the activity goes away; close reports the outcome only as a toast.
 */
package com.galmeto.base.helper

import android.annotation.SuppressLint
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.ext.asToast
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.utils.Utility
import com.pince.frame.mvvm.architecture.ReposityManager
import io.reactivex.functions.Consumer

/**
 * At the start of the main screen: finds a live room of the signed-in user that is still open
 * (a live that ended without being closed) and offers to close it.
 */
class RoomStartCheckHelper(private val activity: FragmentActivity) {

    /**
     * The getter asks the manager for the repository on each use.
     */
    private val repo get() = ReposityManager.getInstance().getReposity(LiveReposity::class.java)

    @SuppressLint("CheckResult")
    fun check() {
        // A failed lookup is only printed.
        repo.myRoom(UserInfoManager.getUserId()).subscribe(Consumer { room ->
            if (room.host != null && !activity.isFinishing) {
                // commitAllowingStateLoss lets the dialog be added even if the reply arrives after
                // the activity saved its state.
                CommonTipDialog.TipBuild()
                    .setTittle("提示")
                    .setContent("你的直播间「" + room.title + "」还未关闭，是否关闭？")
                    .setPositiveText("关闭直播")
                    .isNeedCancelBtn(true)
                    .setListener(object : BaseDialogFragment.BaseDialogListener {
                        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                            close()
                        }
                    })
                    .build()
                    .let { activity.supportFragmentManager.beginTransaction().add(it, "CommonTipDialog").commitAllowingStateLoss() }
            }
        }, Consumer { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    private fun close() {
        repo.closeRoom(UserInfoManager.getUserId()).subscribe(Consumer {
            "直播已关闭".asToast(activity)
        }, Consumer {
            Utility.getErrMsg(it.message).asToast(activity)
        })
    }
}
