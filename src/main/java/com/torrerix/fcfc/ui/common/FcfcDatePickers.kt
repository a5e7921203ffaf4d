/*
 * Shows the app's date and date-time pickers and computes a default reminder time. pickFcfcDate
 * opens one DatePickerDialog limited by a range mode and returns noon on the chosen day.
 * pickFcfcDateTime chains a date dialog into a time dialog and rejects past moments with a toast.
 * Results reach the caller through onPicked, in epoch milliseconds.
 */
package com.torrerix.fcfc.ui.common

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcRepository
import java.util.Calendar

/**
 * Tomorrow at the hour and minute from the settings store, with seconds and milliseconds zeroed;
 * an 8:30 setting gives 08:30:00.000 tomorrow in the device time zone.
 */
fun defaultFcfcReminderTime(): Long = Calendar.getInstance().apply {
    add(Calendar.DAY_OF_YEAR, 1)
    set(
        Calendar.HOUR_OF_DAY,
        FcfcRepository.settingsStore.defaultReminderHour
    )
    set(
        Calendar.MINUTE,
        FcfcRepository.settingsStore.defaultReminderMinute
    )
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.timeInMillis

fun pickFcfcDate(
    context: Context,
    timeMillis: Long,
    range: FcfcDatePickerRange,
    minAgeYears: Int = 10,
    onPicked: (Long) -> Unit
) {
    val calendar = Calendar.getInstance().apply { this.timeInMillis = timeMillis }
    // The listener returns the picked day at 12:00:00.000 local time, not midnight.
    DatePickerDialog(
        context,
        { _, year, month, dayOfMonth ->
            onPicked(Calendar.getInstance().apply {
                set(year, month, dayOfMonth, 12, 0, 0)
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis)
        },
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH)
    ).apply {
        val today = Calendar.getInstance()
        when (range) {
            FcfcDatePickerRange.PAST_TO_TODAY -> {
                datePicker.maxDate = today.timeInMillis
                // The lower bound is minAgeYears before now, so the default of 10 allows the last
                // ten years up to this moment.
                today.add(Calendar.YEAR, -minAgeYears)
                datePicker.minDate = today.timeInMillis
            }

            FcfcDatePickerRange.FUTURE_FROM_NOW -> {
                // The future range runs from the current instant to one year ahead.
                datePicker.minDate = today.timeInMillis
                today.add(Calendar.YEAR, 1)
                datePicker.maxDate = today.timeInMillis
            }
        }
        show()
    }
}

fun pickFcfcDateTime(context: Context, timeMillis: Long, onPicked: (Long) -> Unit) {
    val calendar = Calendar.getInstance().apply { this.timeInMillis = timeMillis }
    DatePickerDialog(
        context,
        { _, year, month, dayOfMonth ->
            TimePickerDialog(
                context,
                { _, hour, minute ->
                    val selected = Calendar.getInstance().apply {
                        set(year, month, dayOfMonth, hour, minute, 0)
                        set(Calendar.MILLISECOND, 0)
                    }.timeInMillis
                    // The past check runs only after both dialogs close; a rejected choice shows a
                    // toast, onPicked is not called, and no dialog reopens.
                    if (selected < System.currentTimeMillis()) {
                        context.showFcfcToast(context.getString(R.string.fcfc_error_reminder_past))
                    } else {
                        onPicked(selected)
                    }
                },
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true
            ).show()
        },
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH)
    ).apply {
        val today = Calendar.getInstance()
        datePicker.minDate = today.timeInMillis
        today.add(Calendar.YEAR, 1)
        datePicker.maxDate = today.timeInMillis
        show()
    }
}
