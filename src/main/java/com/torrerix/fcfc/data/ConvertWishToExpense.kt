/*
 * Turns a saved wish into a purchase expense titled with the wish name, then marks the wish
 * PURCHASED and returns the new expense id.
 */
package com.torrerix.fcfc.data

suspend fun convertWishToExpense(wishId: String, amount: Double, recordDate: Long): String {
        // A missing wish returns an empty id and saves nothing.
        val wish = FcfcRepository.db.dao().wish(wishId) ?: return ""
        val expenseId = FcfcRepository.saveExpense(
            null,
            null,
            FcfcExpenseType.PURCHASE,
            amount,
            recordDate,
            "",
            "",
            wish.wishName,
            false,
        )
        FcfcRepository.db.dao().insertWish(
            wish.copy(
                decisionStatus = "PURCHASED",
                updatedAt = System.currentTimeMillis(),
            ),
        )
        return expenseId
    }
