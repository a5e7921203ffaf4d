/*
 * Builds the detail view for one jewelry item from its stored row, certificate, expenses, care
 * records and reminders, mapping each into summary types. Wish expenses are dropped before both
 * the listed summaries and the total, so the two always cover the same rows. Returns null when no
 * jewelry row matches the id.
 */
package com.torrerix.fcfc.data

suspend fun FcfcRepository.jewelryDetail(id: String): FcfcJewelryDetail? {
    // A missing row ends the call before any of the other queries run.
    val entity = db.dao().jewelry(id) ?: return null
    val certificate = db.dao().certificateForItem(id)
    val expenses = db.dao().expensesForItem(id).filterNot { it.isWish }
    val care = db.dao().careRecordsForItem(id).map {
        FcfcCareRecordSummary(
            id = it.id,
            title = it.title,
            subtitle = it.instructions,
            careDate = it.careDate,
            cost = it.cost
        )
    }
    // Only pending wear reminders are shown on the detail page
    val reminders = db.dao().remindersForItem(id)
        .filter { it.reminderType == "WEAR" && it.status == "PENDING" }
        .map {
            // valueOf throws IllegalArgumentException for a name with no matching constant, and
            // after the filter only "PENDING" reaches it.
            FcfcReminderSummary(
                id = it.id,
                title = it.title,
                subtitle = it.instructions,
                remindAt = it.remindAt,
                status = FcfcReminderStatus.valueOf(it.status),
                itemId = it.itemId,
                careType = it.careType,
                badgeLabel = badgeForReminder(it)
            )
        }
    val expenseSummaries = expenses.map {
        FcfcExpenseSummary(
            id = it.id,
            title = it.note.ifBlank { FcfcExpenseType.fromRaw(it.recordType).label },
            subtitle = buildList {
                // Parts are joined with " · ", so a blank source gives just "label · date" with no
                // empty middle part.
                add(FcfcExpenseType.fromRaw(it.recordType).label)
                if (it.source.isNotBlank()) add(it.source)
                add(formatDate(it.recordDate))
            }.joinToString(" · "),
            amount = it.amount,
            recordType = FcfcExpenseType.fromRaw(it.recordType),
            recordDate = it.recordDate,
            itemId = it.itemId,
            isWish = it.isWish
        )
    }
    // Splitting usageTags "a,,b" gives ["a", "b"], and a blank string gives an empty list.
    return FcfcJewelryDetail(
        summary = entity.toSummary(certificate),
        purchaseChannel = entity.purchaseChannel,
        storageLocation = entity.storageLocation,
        note = entity.note,
        usageTags = entity.usageTags.split(',').filter { it.isNotBlank() },
        certificate = certificate?.toSummary(),
        careCount = care.size,
        expenseTotal = expenses.sumOf { it.amount },
        careRecords = care,
        wearReminders = reminders,
        expenses = expenseSummaries
    )
}
