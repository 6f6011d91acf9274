package com.talbevia.live.activity.main

import com.galmeto.im.IMManager
import com.pince.logger.LogUtil
import com.pince.toast.ToastUtil
import com.pince.ut.AppCache

/**
 * The main screen's IM listener: a failed IM login is told to the user (chat and room messages
 * need it).
 */
class ImListener : IMManager.ImListener {
    override fun onLoginSuccess() {
        LogUtil.d("IM login success")
    }

    override fun onLoginFailed(code: Int, msg: String) {
        ToastUtil.show(AppCache.getContext(), "消息服务登录失败($code)")
    }
}
