package com.talbevia.live.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.talbevia.live.R

/**
 * A live room recommended to the user: entering it tells the listener (or the host activity when it
 * listens) a positive click with the room.
 */
class FirstPushDialog : BaseDialogFragment() {

    companion object {
        fun create(liveModel: LiveModel) = FirstPushDialog().apply {
            arguments = Bundle().apply { putSerializable("liveModel", liveModel) }
        }
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_first_push

    override fun init() {
        val liveModel = arguments!!.getSerializable("liveModel") as LiveModel
        view!!.findViewById<TextView>(R.id.tvPushAnchor).text = liveModel.host.username
        view!!.findViewById<TextView>(R.id.tvPushTitle).text = liveModel.title
        view!!.findViewById<View>(R.id.btnPushEnter).setOnClickListener {
            dismiss()
            (mDefaultListener ?: activity as? BaseDialogListener)?.onDialogPositiveClick(this, liveModel)
        }
    }

    override fun createViewModelAndObserveLiveData() {
    }
}
