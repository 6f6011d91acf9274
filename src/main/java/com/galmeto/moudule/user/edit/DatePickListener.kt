package com.galmeto.moudule.user.edit

import cn.qqtheme.framework.picker.DatePicker

/**
 * Keeps the last picked birthday as the picker's title.
 */
class DatePickListener(private val picker: DatePicker) : DatePicker.OnYearMonthDayPickListener {
    override fun onDatePicked(year: String, month: String, day: String) {
        picker.setTitleText("$year-$month-$day")
    }
}
