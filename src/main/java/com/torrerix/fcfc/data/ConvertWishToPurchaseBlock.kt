package com.torrerix.fcfc.data

suspend fun convertWishToPurchase(expenseId: String, amount: Double, recordDate: Long) {
        // A missing expense is a silent no-op.
        val expense = FcfcRepository.db.dao().expense(expenseId) ?: return
        // Clears pending and sets type, amount and date. All other expense fields are kept.
        FcfcRepository.db.dao().insertExpense(
            expense.copy(
                type = "PURCHASE",
                amount = amount,
                recordDate = recordDate,
                isPending = false,
            ),
        )
    }
