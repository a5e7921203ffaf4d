/*
 * Marks a reminder CLOSED by re-inserting a changed copy; unknown ids do nothing.
 */
package com.torrerix.fcfc.data

suspend fun closeReminder(reminderId: String) {
        val item = FcfcRepository.db.dao().reminder(reminderId) ?: return
        FcfcRepository.db.dao().insertReminder(item.copy(status = "CLOSED"))
    }
