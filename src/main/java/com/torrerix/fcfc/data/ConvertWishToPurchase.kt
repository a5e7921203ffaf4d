package com.torrerix.fcfc.data

suspend fun convertWishToPurchase(expenseId: String, amount: Double, recordDate: Long) {
        // A missing expense is a silent no-op.
        val expense = FcfcRepository.db.dao().expense(expenseId) ?: return
        // Clears the wish flag and sets type, amount and date. All other expense fields are kept.
        FcfcRepository.db.dao().insertExpense(
            expense.copy(
                recordType = "PURCHASE",
                amount = amount,
                recordDate = recordDate,
                isWish = false,
            ),
        )
    }
