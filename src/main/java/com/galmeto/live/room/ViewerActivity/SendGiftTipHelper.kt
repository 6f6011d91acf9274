package com.galmeto.live.room.ViewerActivity

import com.galmeto.base.helper.UserInfoManager

/**
 * The tip that asks a new viewer (below level 5) to send a gift; shown once a room, when started.
 */
class SendGiftTipHelper {
    companion object {
        private const val TIP_MAX_LEVEL = 5
        private var listener: (() -> Unit)? = null
        private var level = -1

        @JvmStatic
        fun setOnShowTipListener(listener: () -> Unit) {
            this.listener = listener
        }

        /** Shows the tip now unless the viewer is past the level of new viewers. */
        @JvmStatic
        fun start() {
            val current = if (level >= 0) level else UserInfoManager.getUserInfo()?.level ?: 0
            if (current < TIP_MAX_LEVEL) {
                listener?.invoke()
            }
        }

        @JvmStatic
        fun onLevelUp(newLevel: Int) {
            level = newLevel
        }

        @JvmStatic
        fun release() {
            listener = null
            level = -1
        }
    }
}
