/*
 * Creates or overwrites one expense row and returns its id, generating a UUID when id is null.
 * Edits keep the stored createdAt; recordType is stored by enum name and text fields are trimmed.
 */
package com.torrerix.fcfc.data

import com.torrerix.fcfc.data.db.FcfcExpenseEntity
import java.util.UUID

internal suspend fun FcfcRepository.saveExpenseBody(id: String?, itemId: String?, recordType: FcfcExpenseType, amount: Double, recordDate: Long, paymentMethod: String, source: String, note: String, isWish: Boolean): String {
    val rowId = id ?: UUID.randomUUID().toString()
    // An id that matches no row still saves, with createdAt set to now.
    val old = id?.let { db.dao().expense(it) }
    db.dao().insertExpense(
        FcfcExpenseEntity(
            id = rowId,
            itemId = itemId,
            recordType = recordType.name,
            amount = amount,
            recordDate = recordDate,
            paymentMethod = paymentMethod.trim(),
            source = source.trim(),
            note = note.trim(),
            isWish = isWish,
            createdAt = old?.createdAt ?: System.currentTimeMillis()
        )
    )
    return rowId
}
