/*
 * Room entity for the fcfc_expense table: each row is keyed by a string id that Room does not
 * generate, and itemId may be null.
 */
package com.torrerix.fcfc.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "fcfc_expense")
data class FcfcExpenseEntity(
    @PrimaryKey val id: String,
    val itemId: String?,
    val recordType: String,
    val amount: Double,
    val recordDate: Long,
    val paymentMethod: String,
    val source: String,
    val note: String,
    val isWish: Boolean,
    val createdAt: Long
)
