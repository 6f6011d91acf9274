package com.galmeto.customerservicemodule

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.calrovel.live.activity.WebActivity
import com.calrovel.live.model.WebTransportModel
import com.galmeto.base.env.EnvironmentConfig

/**
 * Customer service: its chat is a web page of the static host, opened with who asks (id, name,
 * avatar), the service group and the device and app they use.
 */
class CustomerserviceManager private constructor() {

    fun startChat(
        context: Context?, uid: Int?, nickname: String?, avatar: String?, group: String, title: String,
        device: String, app: String
    ) {
        context ?: return
        val url = Uri.parse(EnvironmentConfig.STATIC + "/kefu").buildUpon()
            .appendQueryParameter("uid", uid?.toString() ?: "")
            .appendQueryParameter("name", nickname ?: "")
            .appendQueryParameter("avatar", avatar ?: "")
            .appendQueryParameter("group", group)
            .appendQueryParameter("device", device)
            .appendQueryParameter("app", app)
            .build().toString()
        val model = WebTransportModel().apply { this.url = url; this.title = title }
        context.startActivity(Intent(context, WebActivity::class.java).putExtra("msgBanner", model)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        private val INSTANCE = CustomerserviceManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
