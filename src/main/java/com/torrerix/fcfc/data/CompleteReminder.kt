/*
 * Completes a reminder: saves it with status DONE, records a care entry copied from its item,
 * title, type and instructions with the given cost, then has the repository schedule the next
 * reminder.
 */
package com.torrerix.fcfc.data

import com.torrerix.fcfc.data.db.FcfcCareRecordEntity
import java.util.UUID

suspend fun completeReminder(reminderId: String, cost: Double) {
        // An unknown id returns early, so no care record or follow-up reminder is made.
        val reminder = FcfcRepository.db.dao().reminder(reminderId) ?: return
        FcfcRepository.db.dao().insertReminder(reminder.copy(status = "DONE"))
        FcfcRepository.db.dao().insertCareRecord(
            FcfcCareRecordEntity(
                id = UUID.randomUUID().toString(),
                itemId = reminder.itemId,
                reminderId = reminderId,
                title = reminder.title,
                careDate = System.currentTimeMillis(),
                careType = reminder.careType,
                instructions = reminder.instructions,
                cost = cost,
                note = "",
                createdAt = System.currentTimeMillis(),
            ),
        )
        FcfcRepository.scheduleNextReminder(reminder)
    }
