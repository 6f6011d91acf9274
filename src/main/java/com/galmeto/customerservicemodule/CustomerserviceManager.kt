/*
 * Opens the customer-service chat in the app's web activity. open builds the chat address from the
 * configured base with query parameters, wraps it and the title in a transport model and starts
 * the activity with it. startChat passes all its arguments straight to open.
 */
package com.galmeto.customerservicemodule

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.calrovel.live.activity.WebActivity
import com.calrovel.live.model.WebTransportModel
import com.galmeto.base.env.WebUrlConfig

/**
 * The official customer service: its chat page on the static host, opened with who asks (user id,
 * name, avatar), the device and the app's platform and channel.
 */
class CustomerserviceManager private constructor() {

    companion object {
        private val INSTANCE = CustomerserviceManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }

    fun open(
        context: Context?, uid: String?, name: String?, avatar: String?, extra: String?,
        title: String, device: String, platform: String
    ) {
        // Null uid, name or avatar are sent as empty values. appendQueryParameter encodes each
        // value, so a name "a b" goes out as name=a%20b.
        val url = Uri.parse(WebUrlConfig.CUSTOMER_SERVICE).buildUpon()
            .appendQueryParameter("uid", uid ?: "")
            .appendQueryParameter("name", name ?: "")
            .appendQueryParameter("avatar", avatar ?: "")
            .appendQueryParameter("device", device)
            .appendQueryParameter("platform", platform)
            .build().toString()
        val model = WebTransportModel()
        model.url = url
        model.title = title
        // Without a context nothing starts, even though the address is already built.
        context ?: return
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // page.
        val intent = Intent(context, WebActivity::class.java)
            .putExtra("msgBanner", model)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context?.startActivity(intent)
    }

    fun startChat(
        context: Context?, uid: String?, name: String?, avatar: String?, extra: String?,
        title: String, device: String, platform: String
    ) = open(context, uid, name, avatar, extra, title, device, platform)
}
