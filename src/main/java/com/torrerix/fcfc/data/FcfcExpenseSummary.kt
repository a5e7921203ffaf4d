/*
 * Holds one dated expense entry; itemId is nullable, so a record need not belong to any item.
 */
package com.torrerix.fcfc.data

data class FcfcExpenseSummary(
    val id: String,
    val title: String,
    val subtitle: String,
    val amount: Double,
    val recordType: FcfcExpenseType,
    val recordDate: Long,
    val itemId: String?,
    val isWish: Boolean,
)
