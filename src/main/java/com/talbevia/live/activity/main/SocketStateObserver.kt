/*
 * Logs each socket-needed flag and closes the shared socket when it is false; a null value throws.
 */
package com.talbevia.live.activity.main

import android.arch.lifecycle.Observer

import com.pince.logger.LogUtil
import com.galmeto.base.widget.SocketIOUtilsNew

class SocketStateObserver : Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        LogUtil.d("ws socket是否需要使用："+t)
        if(!t!!){
            SocketIOUtilsNew.getInstance().closeSocket()
        }
    }
}
