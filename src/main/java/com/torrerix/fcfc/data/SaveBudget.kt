/*
 * Stores a new budget row on the IO dispatcher and copies its warning ratio into the settings
 * store.
 */
package com.torrerix.fcfc.data

import com.torrerix.fcfc.data.db.FcfcBudgetEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun FcfcRepository.saveBudget(
    warningRatio: Int,
    monthlyBudget: Double,
    yearlyBudget: Double,
    categoryBracelet: Double,
    categoryPendant: Double,
    categoryCert: Double,
) {
    withContext(Dispatchers.IO) {
        // The ratio is clamped to 1 through 100, so 150 is stored as 100 and 0 as 1.
        val ratio = warningRatio.coerceIn(1, 100)
        db.dao().insertBudget(
            FcfcBudgetEntity(
                monthlyBudget = monthlyBudget,
                yearlyBudget = yearlyBudget,
                warningRatio = ratio,
                categoryBracelet = categoryBracelet,
                categoryPendant = categoryPendant,
                categoryCert = categoryCert,
                updatedAt = System.currentTimeMillis(),
            ),
        )
        // The settings store gets the clamped value, so it matches what was written to the
        // database.
        settingsStore.budgetWarningRatio = ratio
    }
}
