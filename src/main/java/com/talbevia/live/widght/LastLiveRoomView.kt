package com.talbevia.live.widght

import android.content.Context
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.bean.LiveModel
import com.pince.json.JsonUtil
import com.pince.prouter.PRouter
import com.pince.ut.SpUtil

/**
 * The bar of the last room watched (stored as JSON under lastliveRoome/room): it names the anchor
 * and goes back into the room when tapped.
 */
class LastLiveRoomView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    private var liveModel: LiveModel? = null

    init {
        setOnClickListener {
            liveModel?.let {
                PRouter.navigate(
                    context, ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity")
                        .withSerializable("liveModel", it).withSerializable("fromType", "last")
                )
            }
        }
    }

    fun bindData(model: LiveModel?, manager: FragmentManager?) {
        liveModel = model
        text = if (model?.host == null) "" else "继续观看 " + model.host.username
    }

    /** Reads the stored last room again: hides the bar when it is gone. */
    fun refresh() {
        val stored = SpUtil.get("lastliveRoome").getString("room", "")
        if (TextUtils.isEmpty(stored)) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            bindData(JsonUtil.fromJson(stored, LiveModel::class.java), null)
        }
    }
}
