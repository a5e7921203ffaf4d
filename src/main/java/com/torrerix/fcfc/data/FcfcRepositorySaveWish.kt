/*
 * Creates or updates a wish-list entry on the IO dispatcher and returns its id, scoring how much
 * of the reference price this month's leftover budget covers. Spending counts only non-wish
 * expenses dated at or after monthStartMillis of the current calendar, and a monthly budget of
 * 20,000 is assumed when none is stored. A row already stored under the id keeps its decision
 * status, certification flag and createdAt, while a new one starts OBSERVING and unverified.
 */
package com.torrerix.fcfc.data

import com.torrerix.fcfc.data.db.FcfcWishItemEntity
import java.util.Calendar
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FcfcRepository.saveWish(
    id: String?,
    wishName: String,
    category: FcfcJewelryCategory,
    referencePrice: Double,
    theme: FcfcAuspiciousTheme,
    priority: FcfcWishPriority,
    plannedAt: Long?,
    sceneNote: String,
    careCostNote: String,
    remark: String
): String = withContext(Dispatchers.IO) {
    val now = System.currentTimeMillis()
    val wishId = id ?: UUID.randomUUID().toString()
    val budget = db.dao().budget()
    val monthExpenses = db.dao().allExpenses().filter { !it.isWish && it.recordDate >= monthStartMillis(Calendar.getInstance()) }
    val used = monthExpenses.sumOf { it.amount }
    // Overspending clamps the remainder to 0, which makes the score 0 for any positive price.
    val remaining = ((budget?.monthlyBudget ?: 20_000.0) - used).coerceAtLeast(0.0)
    // Share of the price still covered by this month's remaining budget, as a percentage
    val budgetFitScore = if (referencePrice <= 0.0) {
        // A zero or negative price always counts as fully covered.
        100
    } else {
        ((remaining / referencePrice) * 100).toInt().coerceIn(0, 100)
    }
    // This also runs for a freshly generated id, where it finds no row and the defaults below
    // apply.
    val existing = db.dao().wish(wishId)
    db.dao().insertWish(
        FcfcWishItemEntity(
            id = wishId,
            wishName = wishName.trim(),
            category = category.name,
            referencePrice = referencePrice,
            auspiciousTheme = theme.name,
            priority = priority.name,
            decisionStatus = existing?.decisionStatus ?: "OBSERVING",
            plannedAt = plannedAt,
            budgetMatchPercent = budgetFitScore,
            certVerified = existing?.certVerified ?: false,
            sceneNote = sceneNote.trim(),
            careCostNote = careCostNote.trim(),
            remark = remark.trim(),
            createdAt = existing?.createdAt ?: now,
            updatedAt = now
        )
    )
    wishId
}
