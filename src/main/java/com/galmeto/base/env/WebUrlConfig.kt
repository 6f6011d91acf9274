package com.galmeto.base.env

import com.galmeto.base.helper.UserInfoManager

/**
 * The app's web pages, on the static host of the host config ([EnvironmentConfig.STATIC]).
 */
object WebUrlConfig {
    private fun page(path: String) = EnvironmentConfig.STATIC + "/h5/" + path

    val privacyscCh get() = page("privacy.html")
    val privacyscHk get() = page("privacy_hk.html")
    val lanprotocolscCh get() = page("protocol.html")
    val lanprotocolscHk get() = page("protocol_hk.html")
    val LUCKY_TOAST get() = page("lucky.html")
    val GET_COIN get() = page("getCoin.html")
    val CUSTOMER_SERVICE get() = page("service.html")

    /** The invite-a-friend page of the signed-in user. */
    @JvmStatic
    fun getNewUserShare() = page("invite.html") + "?uid=" + UserInfoManager.getUserId()
}
