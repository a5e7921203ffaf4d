/*
 * Clamps the ratio into 1..100, then saves it on the budget row with a fresh timestamp and in
 * settings.
 */
package com.torrerix.fcfc.data

suspend fun FcfcRepository.syncBudgetWarningRatio(ratio: Int) {
    val normalizedRatio = ratio.coerceIn(1, 100)
    // With no budget row, neither store is written.
    val budget = db.dao().budget() ?: return
    db.dao().insertBudget(
        budget.copy(
            warningRatio = normalizedRatio,
            updatedAt = System.currentTimeMillis(),
        ),
    )
    settingsStore.budgetWarningRatio = normalizedRatio
}
