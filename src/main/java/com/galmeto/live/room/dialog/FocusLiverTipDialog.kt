/*
 * Shows the anchor's name from the liveModel argument and, when OK is clicked, follows that anchor
 * for the signed-in user through the room repository. Create it with newInstance, since init reads
 * the argument with a non-null assertion. Success dismisses the dialog before passing the answer
 * to the default listener; failure only shows a toast.
 */
package com.galmeto.live.room.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.room.RoomReposity
import com.galmeto.live.R
import com.pince.frame.mvvm.architecture.ReposityManager
import com.pince.toast.ToastUtil
import io.reactivex.functions.Consumer

/**
 * Asks the viewer to follow the anchor; a follow goes to the listener as a positive click with its
 * [com.galmeto.base.bean.FollowResponse].
 */
class FocusLiverTipDialog : BaseDialogFragment() {

    override fun getViewLayoutId(): Int = R.layout.dialog_focus_liver_tip

    @SuppressLint("CheckResult")
    override fun init() {
        // Throws when the dialog was created without the arguments that newInstance sets.
        val liveModel = arguments!!.getSerializable("liveModel") as LiveModel
        view!!.findViewById<TextView>(R.id.tvFocusName).text = liveModel.host.username
        view!!.findViewById<TextView>(R.id.tvFocusOk).setOnClickListener {
            ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                .follow(UserInfoManager.getUserId(), liveModel.host.uid, true)
                .subscribe(Consumer {
                    dismiss()
                    // When mDefaultListener is unset, the follow still happens but no one is told.
                    mDefaultListener?.onDialogPositiveClick(this, it)
                }, Consumer { ToastUtil.show(context, it.message) })
        }
    }

    override fun createViewModelAndObserveLiveData() {
    }

    companion object {
        fun newInstance(liveModel: LiveModel): FocusLiverTipDialog {
            return FocusLiverTipDialog().apply {
                // The LiveModel is stored as Serializable in the arguments, so init can read it
                // again whenever the dialog is recreated.
                arguments = Bundle().apply { putSerializable("liveModel", liveModel) }
            }
        }
    }
}
