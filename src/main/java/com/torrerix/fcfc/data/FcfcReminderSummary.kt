/*
 * Immutable reminder record with a Long remindAt, a status and optional itemId.
 */
package com.torrerix.fcfc.data

data class FcfcReminderSummary(
    val id: String,
    val title: String,
    val subtitle: String,
    val remindAt: Long,
    val status: FcfcReminderStatus,
    val itemId: String?,
    val careType: String,
    val badgeLabel: String
)
