package com.galmeto.base.utils

/**
 * The labels of the app's menus and tabs, and the column count of the hot list, in one place.
 */
object RandomMemu {
    @JvmStatic fun getLive() = "直播"
    @JvmStatic fun getMy() = "我的"
    @JvmStatic fun getAttention() = "关注"
    @JvmStatic fun getHot() = "热门"
    @JvmStatic fun getNews() = "最新"
    @JvmStatic fun getHotSpan() = 2
    @JvmStatic fun getFans() = "粉丝榜"
    @JvmStatic fun getVip() = "贵族特权"
    @JvmStatic fun getWallet() = "我的钱包"
    @JvmStatic fun getLevel() = "我的等级"
    @JvmStatic fun getAchievement() = "我的成就"
    @JvmStatic fun getManger() = "设置"
    @JvmStatic fun getFamily() = "我的公会"
    @JvmStatic fun getState() = "实名认证"
    @JvmStatic fun getService() = "官方客服"
}
