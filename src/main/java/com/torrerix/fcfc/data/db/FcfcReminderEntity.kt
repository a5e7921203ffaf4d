/*
 * Room row for the fcfc_reminder table, keyed by a string id; itemId is nullable, so a reminder
 * need not point at an item.
 */
package com.torrerix.fcfc.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "fcfc_reminder")
data class FcfcReminderEntity(
    @PrimaryKey val id: String,
    val itemId: String?,
    val title: String,
    val reminderType: String,
    val careType: String,
    val remindAt: Long,
    val repeatRule: String,
    val instructions: String,
    val status: String,
    val createdAt: Long,
)
