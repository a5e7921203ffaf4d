/*
 * Room entity for the fcfc_care_record table; itemId and reminderId are nullable, so a care entry
 * may link to an item, a reminder, both or neither.
 */
package com.torrerix.fcfc.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "fcfc_care_record")
data class FcfcCareRecordEntity(
    @PrimaryKey val id: String,
    val itemId: String?,
    val reminderId: String?,
    val title: String,
    val careDate: Long,
    val careType: String,
    val instructions: String,
    val cost: Double,
    val note: String,
    val createdAt: Long
)
