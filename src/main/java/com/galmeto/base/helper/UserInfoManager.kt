/*
 * Keeps the login model and the profile as JSON strings, and the last login way as a plain string,
 * in one preferences file, parsing them again on every read. updateLoginModel replaces the profile
 * with a bare one holding the new uid when the stored profile belongs to another uid, so profile
 * and login stay on one account. clear removes both models but leaves last_referer.
 */
package com.galmeto.base.helper

import com.galmeto.base.bean.LoginModel
import com.galmeto.base.bean.UserInfo
import com.pince.json.JsonUtil
import com.pince.ut.SpUtil

/**
 * The signed-in user: the login model and the profile, kept in preferences so that the next start
 * finds the saved user; plus the last login way used (last_referer).
 */
object UserInfoManager {
    private const val SP_NAME = "user_info"
    private const val KEY_LOGIN = "loginModel"
    private const val KEY_USER = "userInfo"
    private const val KEY_REFERER = "last_referer"

    @get:JvmName("userInfoValue")
    val userInfo: UserInfo?
        get() = getUserInfo()

    @get:JvmName("userIdValue")
    val userId: Int
        get() = getUserId()

    var last_referer: String?
        get() = SpUtil.get(SP_NAME).getString(KEY_REFERER, "")
        set(value) = SpUtil.get(SP_NAME).putString(KEY_REFERER, value)

    fun setLastReferer(referer: String?) {
        last_referer = referer
    }

    fun getLoginModel(): LoginModel? =
        JsonUtil.fromJson(SpUtil.get(SP_NAME).getString(KEY_LOGIN, ""), LoginModel::class.java)

    fun updateLoginModel(model: LoginModel) {
        SpUtil.get(SP_NAME).putString(KEY_LOGIN, JsonUtil.toJson(model))
        if (getUserInfo()?.uid != model.uid.toString()) {
            setUserInfo(UserInfo().apply { uid = model.uid.toString() })
        }
    }

    fun getUserInfo(): UserInfo? =
        JsonUtil.fromJson(SpUtil.get(SP_NAME).getString(KEY_USER, ""), UserInfo::class.java)

    fun setUserInfo(user: UserInfo) {
        SpUtil.get(SP_NAME).putString(KEY_USER, JsonUtil.toJson(user))
    }

    fun updateUserInfo(user: UserInfo) {
        setUserInfo(user)
    }

    /**
     * Profile uid "42" gives 42; a missing or unparsable one falls back to the login model's uid,
     * and with neither stored the result is 0.
     */
    fun getUserId(): Int = getUserInfo()?.uid?.toIntOrNull() ?: getLoginModel()?.uid ?: 0

    fun getUserName(): String = getUserInfo()?.nickname ?: ""

    /** Forgets the signed-in user (logout). */
    fun clear() {
        SpUtil.get(SP_NAME).remove(KEY_LOGIN)
        SpUtil.get(SP_NAME).remove(KEY_USER)
    }
}
