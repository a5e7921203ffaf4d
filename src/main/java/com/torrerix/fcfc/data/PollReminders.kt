/*
 * Posts a notification for each pending reminder whose time has passed, at most once per reminder
 * per calendar day. The poll runs on the IO dispatcher and stops early if local reminders are
 * turned off or notification permission is missing. For each due reminder it builds a day key with
 * fcfcNotifyKey and checks it against settingsStore. It shows the notification and then records
 * the key, so later polls on the same day skip that reminder.
 */
package com.torrerix.fcfc.data

import android.content.Context

import com.torrerix.fcfc.FcfcNotificationHelper
import com.torrerix.fcfc.data.db.FcfcReminderEntity

import java.text.SimpleDateFormat

import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun FcfcRepository.pollReminders(context: Context) {
    withContext(Dispatchers.IO) {
        if (!settingsStore.localReminderEnabled) {
            return@withContext
        }
        if (!FcfcNotificationHelper.hasPermission(context)) {
            return@withContext
        }

        val now = System.currentTimeMillis()
        // The date for the key comes from the same instant used for the due check, so both agree
        // even if the poll runs across midnight.
        val today = Calendar.getInstance().apply { timeInMillis = now }
        val reminders = db.dao().allReminders().filter { it.status == "PENDING" }
        for (reminder in reminders) {
            if (!shouldFireFcfcReminder(reminder, now)) {
                continue
            }
            val notifyKey = fcfcNotifyKey(reminder, today)
            if (settingsStore.wasNotified(notifyKey)) {
                continue
            }

            FcfcNotificationHelper.showReminder(
                context = context,
                title = reminder.title,
                text = reminder.instructions.ifBlank { "点击查看详情" },
            )
            // The key is recorded only after showReminder returns, so if showing throws, the
            // reminder is tried again on the next poll. A reminder that stays PENDING gets a new
            // key each day: one due yesterday is posted again today.
            settingsStore.markNotified(notifyKey)
        }
    }
}

/** A reminder fires once its time has come. */
fun FcfcRepository.shouldFireFcfcReminder(reminder: FcfcReminderEntity, now: Long): Boolean =
    reminder.remindAt <= now

/** One key per reminder and day, so each due reminder is posted once a day at most. */
fun FcfcRepository.fcfcNotifyKey(reminder: FcfcReminderEntity, today: Calendar): String =
    "${reminder.id}@" + SimpleDateFormat("yyyyMMdd", Locale.US).format(today.time)
