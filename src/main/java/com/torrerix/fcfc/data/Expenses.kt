/*
 * Builds expense list rows, resolving each expense's linked jewelry name through an id map that is
 * loaded once up front.
 */
package com.torrerix.fcfc.data

internal suspend fun expenses(limit: Int): List<FcfcExpenseSummary> {
    val items = FcfcRepository.db.dao().allJewelry().associateBy { it.id }
    return FcfcRepository.db.dao().allExpenses()
        .take(limit)
        .map { expense ->
            val item = expense.itemId?.let(items::get)
            // The title falls back from item name to note to type label, so an unlinked expense
            // with a blank note shows its type label.
            val displayName = item?.name ?: expense.note.ifBlank { FcfcExpenseType.fromRaw(expense.recordType).label }
            // The subtitle reads type · source · date, and the source part is dropped when it is
            // blank.
            val subtitle = "${FcfcExpenseType.fromRaw(expense.recordType).label}${if (expense.source.isNotBlank()) " · ${expense.source}" else ""} · ${FcfcRepository.formatDate(expense.recordDate)}"
            FcfcExpenseSummary(
                expense.id,
                displayName,
                subtitle,
                expense.amount,
                FcfcExpenseType.fromRaw(expense.recordType),
                expense.recordDate,
                expense.itemId,
                expense.isWish,
            )
        }
}
