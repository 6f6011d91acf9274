package com.galmeto.base.utils

private val NAMES = arrayOf("摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座")
/** The first day of the sign that starts in each month (January: 水瓶座 from the 20th). */
private val STARTS = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)

/** The star sign of a birthday, from its month and day ("3", "21" gives 白羊座); "" when unreadable. */
fun getConstellationStr(month: String, day: String): String {
    val m = month.trim().toIntOrNull() ?: return ""
    val d = day.trim().toIntOrNull() ?: return ""
    if (m !in 1..12) return ""
    return NAMES[if (d < STARTS[m - 1]) m - 1 else m % 12]
}

/** The star sign of this month and the day. */
@JvmName("constellationOf")
fun String.getConstellationStr(day: String): String = getConstellationStr(this, day)
