/*
 * create puts the model in the fragment's arguments, and init reads it back from there, so a
 * recreated popup still shows the same activity. init also loads the model's image into ivActive.
 */
package com.talbevia.live.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.calrovel.live.activity.WebActivity
import com.calrovel.live.model.WebTransportModel
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.pince.imageloader.ImageLoader
import com.talbevia.live.R

/**
 * The activity popup of the main screen: its picture opens the activity's page.
 */
class ActiveDialog : BaseDialogFragment() {

    companion object {
        fun create(model: ActiveModel) = ActiveDialog().apply {
            arguments = Bundle().apply { putSerializable("active", model) }
        }
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_active

    override fun init() {
        // The model is read from the arguments rather than from a field, since only the arguments
        // come back when the fragment is recreated.
        val model = arguments!!.getSerializable("active") as ActiveModel
        val image = view!!.findViewById<ImageView>(R.id.ivActive)
        ImageLoader.with(context).load(model.image).into(image)
        image.setOnClickListener {
            val page = WebTransportModel()
            page.url = model.href
            page.title = model.title
            WebActivity.startWebActivity(activity, page)
            // The page is opened from the host activity, and only then does the popup close;
            // btnActiveClose just closes it without opening anything.
            dismiss()
        }
        view!!.findViewById<View>(R.id.btnActiveClose).setOnClickListener { dismiss() }
    }

    override fun createViewModelAndObserveLiveData() {
    }
}
