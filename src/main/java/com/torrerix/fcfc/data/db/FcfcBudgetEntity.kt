/*
 * Room entity for the fcfc_budget table; the id defaults to "default", so rows built without an
 * explicit id share one primary key.
 */
package com.torrerix.fcfc.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "fcfc_budget")
data class FcfcBudgetEntity(
    @PrimaryKey val id: String = "default",
    val monthlyBudget: Double,
    val yearlyBudget: Double,
    val warningRatio: Int,
    val categoryBracelet: Double,
    val categoryPendant: Double,
    val categoryCert: Double,
    val updatedAt: Long
)
