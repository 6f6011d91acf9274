package com.talbevia.live.activity.main

import com.pince.logger.LogUtil
import com.pince.permission.PermissionCallback
import com.pince.toast.ToastUtil
import com.pince.ut.AppCache

/**
 * The main screen's permission answer: a refused permission is told with what it is for.
 */
class PermissionListener : PermissionCallback {
    override fun onGranted() {
        LogUtil.d("main permissions granted")
    }

    override fun onDenied(permission: String?, permissionDesc: String?) {
        ToastUtil.show(AppCache.getContext(), "未获得" + permissionDesc + "，部分功能无法使用")
    }
}
