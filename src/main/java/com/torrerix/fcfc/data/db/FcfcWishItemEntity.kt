/*
 * Maps one Room table, fcfc_wish_item, where each row is a wish item keyed by a string id, holding
 * price, status, note and flag fields, a nullable plannedAt, and Long creation and update times.
 */
package com.torrerix.fcfc.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "fcfc_wish_item")
data class FcfcWishItemEntity(
    @PrimaryKey val id: String,
    val wishName: String,
    val category: String,
    val referencePrice: Double,
    val auspiciousTheme: String,
    val priority: String,
    val decisionStatus: String,
    val plannedAt: Long?,
    val budgetMatchPercent: Int,
    val certVerified: Boolean,
    val sceneNote: String,
    val careCostNote: String,
    val remark: String,
    val createdAt: Long,
    val updatedAt: Long
)
