/*
 * Room row for the fcfc_outfit table, keyed by a string id; item ids, colour palette and style
 * tags each sit in one text column.
 */
package com.torrerix.fcfc.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "fcfc_outfit")
data class FcfcOutfitEntity(
    @PrimaryKey val id: String,
    val sceneName: String,
    val occasion: String,
    val itemIds: String,
    val colorPalette: String,
    val styleTags: String,
    val notes: String,
    val useCount: Int,
    val createdAt: Long,
    val updatedAt: Long,
)
