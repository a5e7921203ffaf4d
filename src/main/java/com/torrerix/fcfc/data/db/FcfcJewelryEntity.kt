/*
 * Room entity for the fcfc_jewelry table: each row is keyed by a string id that Room does not
 * generate, so every insert must supply one; the purchase date and the created and updated times
 * are Long columns.
 */
package com.torrerix.fcfc.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "fcfc_jewelry")
data class FcfcJewelryEntity(
    @PrimaryKey val id: String,
    val name: String,
    val category: String,
    val auspiciousTheme: String,
    val textureType: String,
    val color: String,
    val size: String,
    val weight: Double,
    val purchaseDate: Long,
    val purchasePrice: Double,
    val purchaseChannel: String,
    val storageLocation: String,
    val note: String,
    val usageTags: String,
    val isTest: Boolean,
    val createdAt: Long,
    val updatedAt: Long
)
