package com.galmeto.base.utils

import android.os.Build

/**
 * Small helpers: the text of a failed request, the device's brand and system version.
 */
object Utility {

    /** The message of a failed request; a network failure (no message) reads as such. */
    @JvmStatic
    fun getErrMsg(msg: String?): String = if (msg.isNullOrEmpty()) "网络异常，请稍后重试" else msg

    @JvmStatic
    fun getPhoneBrand(): String = Build.BRAND ?: ""

    @JvmStatic
    fun getBuildVersion(): String = Build.VERSION.RELEASE ?: ""
}
