package com.galmeto.im

/**
 * What the IM module reads of the signed-in user, asked at each use.
 */
interface UserinfoProvider {
    fun getSig(): String
    fun getAvatar(): String
    fun getNickname(): String
    fun getUserId(): String
    fun getStaticUrl(): String
    fun getLevel(): Int
}
