/*
 * Room row for the fcfc_wear_log table; itemId and outfitId are both nullable, so a log entry may
 * name an item, an outfit, or neither.
 */
package com.torrerix.fcfc.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "fcfc_wear_log")
data class FcfcWearLogEntity(
    @PrimaryKey val id: String,
    val itemId: String?,
    val outfitId: String?,
    val wearDate: Long,
    val durationHours: Double,
    val occasion: String,
    val comfort: String,
    val note: String,
    val createdAt: Long,
)
