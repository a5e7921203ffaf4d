/*
 * Builds the list rows for one care segment from stored reminders. PENDING and DONE reminders are
 * chosen by their status string, and OUTFITS gives an empty list. The subtitle shows the linked
 * jewelry name when one is found and otherwise falls back to the reminder's instructions.
 */
package com.torrerix.fcfc.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun FcfcRepository.reminders(segment: FcfcCareSegment): List<FcfcReminderSummary> {
    return withContext(Dispatchers.IO) {
        // All jewelry is loaded once and indexed by id, so each reminder's item is found with a
        // map lookup instead of a query.
        val jewelry = db.dao().allJewelry().associateBy { it.id }
        val entities = when (segment) {
            FcfcCareSegment.REMINDERS -> db.dao().allReminders().filter { it.status == "PENDING" }
            FcfcCareSegment.DONE -> db.dao().allReminders().filter { it.status == "DONE" }
            FcfcCareSegment.OUTFITS -> emptyList()
        }
        entities.map { reminder ->
            val item = reminder.itemId?.let { jewelry[it] }
            FcfcReminderSummary(
                id = reminder.id,
                title = reminder.title,
                subtitle = item?.name?.let { "关联：$it" } ?: reminder.instructions,
                remindAt = reminder.remindAt,
                status = FcfcReminderStatus.valueOf(reminder.status),
                itemId = reminder.itemId,
                careType = reminder.careType,
                badgeLabel = badgeForReminder(reminder),
            )
        }
    }
}
