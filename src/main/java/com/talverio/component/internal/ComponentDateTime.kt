package com.talverio.component.internal

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ComponentDateTime {

    @Suppress("EnumEntryName")
    enum class FormatTimeType(val pattern: String) {
        yyyyMMdd_en("yyyy-MM-dd"),
    }

    /** The local calendar date (or time) of millis in the type's pattern. */
    fun formatTime(millis: Long, type: FormatTimeType): String =
        SimpleDateFormat(type.pattern, Locale.ENGLISH).format(Date(millis))
}
