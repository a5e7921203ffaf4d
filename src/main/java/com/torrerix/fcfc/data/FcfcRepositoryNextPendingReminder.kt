/*
 * The REMINDERS segment entry with the earliest remindAt wins, and an empty segment gives null.
 */
package com.torrerix.fcfc.data

suspend fun FcfcRepository.nextPendingReminder(): FcfcReminderSummary? {
    return reminders(FcfcCareSegment.REMINDERS).minByOrNull { it.remindAt }
}
