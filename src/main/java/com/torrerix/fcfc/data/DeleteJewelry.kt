/*
 * Detaches the reminders, expenses and care records linked to a jewelry item, appending a marker
 * to their text, and then deletes the item and its certificate.
 */
package com.torrerix.fcfc.data

internal suspend fun deleteJewelry(id: String) {
    val marker = "（原关联档案已删除）"
    // Unlink every record tied to the item and mark it before the item itself goes
    FcfcRepository.db.dao().remindersLinkedToItem(id).forEach { reminder ->
        FcfcRepository.db.dao().insertReminder(
            reminder.copy(
                itemId = null,
                instructions = "${reminder.instructions}$marker".trim(),
            ),
        )
    }
    FcfcRepository.db.dao().expensesLinkedToItem(id).forEach { expense ->
        FcfcRepository.db.dao().insertExpense(
            expense.copy(
                itemId = null,
                note = "${expense.note}$marker".trim(),
            ),
        )
    }
    FcfcRepository.db.dao().careRecordsLinkedToItem(id).forEach { record ->
        FcfcRepository.db.dao().insertCareRecord(
            record.copy(
                itemId = null,
                note = "${record.note}$marker".trim(),
            ),
        )
    }
    // The item and certificate rows are deleted only after the linked records have been rewritten
    // with a null itemId, so no record is left pointing at a missing item.
    FcfcRepository.db.dao().deleteJewelry(id)
    FcfcRepository.db.dao().deleteCertificateForItem(id)
}
