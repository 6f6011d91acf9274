package com.galmeto.base.utils

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * The device's last known position, read once at start through the app's location tracker.
 */
object GpsTracker {
    private var tracker: com.calrovel.live.utils.GpsTracker? = null

    /** The tracker keeps a main-thread handler, so it is made on the main thread. */
    @JvmStatic
    fun init(context: Context) {
        Handler(Looper.getMainLooper()).post { tracker = com.calrovel.live.utils.GpsTracker(context) }
    }

    val latitude: Double
        get() = tracker?.latitude ?: 0.0

    val longitude: Double
        get() = tracker?.longitude ?: 0.0
}
