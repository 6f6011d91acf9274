package com.galmeto.base.ext

import java.util.Calendar

/** The age in whole years of a "year-month-day" birthday, today; 0 when it cannot be read. */
fun String.birthDayAgeFormat(): Int {
    val parts = split("-").mapNotNull { it.trim().toIntOrNull() }
    if (parts.size != 3) return 0
    val today = Calendar.getInstance()
    var age = today.get(Calendar.YEAR) - parts[0]
    val month = today.get(Calendar.MONTH) + 1
    if (month < parts[1] || month == parts[1] && today.get(Calendar.DAY_OF_MONTH) < parts[2]) age--
    return maxOf(age, 0)
}
