/*
 * On init the dialog loads the rooms listed under the tag "xr", keeps the first three, and shows
 * their anchors' names joined with "、". The follow button follows exactly those kept anchors and
 * closes the dialog right after starting the requests, which keep running after the dialog is
 * gone.
 */
package com.talbevia.live.dialog

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.Utility
import com.pince.frame.mvvm.architecture.ReposityManager
import com.talbevia.live.R
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Proposes the new and recommended anchors that are live now; the button follows them all.
 */
class AnchorProposeDialog : BaseDialogFragment() {
    private var anchors: List<LiveModel> = emptyList()

    companion object {
        fun create() = AnchorProposeDialog()
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_anchor_propose

    @SuppressLint("CheckResult")
    override fun init() {
        val names = view!!.findViewById<TextView>(R.id.tvProposeAnchors)
        ReposityManager.getInstance().getReposity(LiveReposity::class.java)
            .liveList(UserInfoManager.getUserId().toString(), "xr")
            .subscribe(Consumer {
                anchors = it.take(3)
                // The list can arrive after the dialog has closed: anchors is still set, but the
                // view check skips the text.
                if (view != null) names.text = anchors.joinToString("、") { room -> room.host.username }
            }, Consumer { it.printStackTrace() })
        view!!.findViewById<View>(R.id.btnProposeFollow).setOnClickListener { followAll() }
        view!!.findViewById<View>(R.id.btnProposeClose).setOnClickListener { dismiss() }
    }

    @SuppressLint("CheckResult")
    private fun followAll() {
        val context = activity!!.applicationContext
        val repo = ReposityManager.getInstance().getReposity(UserReposity::class.java)
        // Until the list arrives, or when it comes back empty, there is nobody to follow, so the
        // button only closes the dialog.
        if (anchors.isEmpty()) { dismiss(); return }
        // concatMap follows the anchors one at a time in list order, and toList waits for all of
        // them, so a single toast reports the result; the first failure ends the chain, and the
        // anchors after it are not followed.
        Observable.fromIterable(anchors)
            .concatMap { repo.followUser(UserInfoManager.getUserId(), "follow", it.host.uid, "propose") }
            .toList()
            .subscribe({ "关注成功".asToast(context) }, { Utility.getErrMsg(it.message).asToast(context) })
        dismiss()
    }

    override fun createViewModelAndObserveLiveData() {
    }
}
