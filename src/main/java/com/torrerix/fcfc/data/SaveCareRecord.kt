/*
 * Creates or updates a care record on the IO dispatcher and returns its id. A null id means a new
 * record. Otherwise the stored record is looked up so its reminder link and creation time carry
 * over.
 */
package com.torrerix.fcfc.data

import com.torrerix.fcfc.data.db.FcfcCareRecordEntity

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun FcfcRepository.saveCareRecord(
    id: String?,
    itemId: String?,
    title: String,
    careDate: Long,
    careType: String,
    instructions: String,
    cost: Double,
    note: String,
): String {
    return withContext(Dispatchers.IO) {
        // A null id gets a new random UUID, and the caller receives it through the return value.
        val recordId = id ?: UUID.randomUUID().toString()
        // When editing, keep the existing record's reminder link and creation time.
        val existing = id?.let { db.dao().careRecord(it) }
        db.dao().insertCareRecord(
            FcfcCareRecordEntity(
                id = recordId,
                itemId = itemId,
                reminderId = existing?.reminderId,
                title = title.trim(),
                careDate = careDate,
                careType = careType.trim(),
                instructions = instructions.trim(),
                cost = cost,
                note = note.trim(),
                createdAt = existing?.createdAt ?: System.currentTimeMillis(),
            ),
        )
        recordId
    }
}
