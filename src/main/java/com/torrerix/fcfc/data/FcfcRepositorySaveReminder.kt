/*
 * Stores a reminder on the IO dispatcher and returns its id, or null with nothing written when
 * remindAt has already passed. A row already stored under the id keeps its status and createdAt,
 * and a new one starts as PENDING. The repeat rule and custom day count are packed into one value
 * by FcfcRepeatRule.encode.
 */
package com.torrerix.fcfc.data

import com.torrerix.fcfc.data.db.FcfcReminderEntity
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FcfcRepository.saveReminder(
    id: String?,
    itemId: String?,
    title: String,
    reminderType: FcfcReminderType,
    remindAt: Long,
    repeatRule: FcfcRepeatRule,
    customRepeatDays: Int,
    careType: String,
    instructions: String
): String? = withContext(Dispatchers.IO) {
    // Reminders in the past are not stored
    if (remindAt < System.currentTimeMillis()) return@withContext null
    val reminderId = id ?: UUID.randomUUID().toString()
    val existing = id?.let { db.dao().reminder(it) }
    // The time check runs before this lookup, so moving a reminder to a past time leaves its
    // stored row untouched.
    db.dao().insertReminder(
        FcfcReminderEntity(
            id = reminderId,
            itemId = itemId,
            title = title.trim(),
            reminderType = reminderType.name,
            careType = careType.trim(),
            remindAt = remindAt,
            repeatRule = FcfcRepeatRule.encode(repeatRule, customRepeatDays),
            instructions = instructions.trim(),
            status = existing?.status ?: "PENDING",
            createdAt = existing?.createdAt ?: System.currentTimeMillis()
        )
    )
    reminderId
}
