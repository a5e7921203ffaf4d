/*
 * Builds the budget summary from the single budget row, non-test jewelry and non-wish expenses,
 * with period starts taken from one Calendar instance. The chosen view sets the period start for
 * the category bars, which trend series is built, and whether the monthly fields carry monthly or
 * yearly figures. The yearly budget and year-to-date spending are filled in for both views.
 */
package com.torrerix.fcfc.data

import java.util.Calendar

suspend fun budgetOverview(view: FcfcBudgetView): FcfcBudgetOverview {
    // Throws if no budget row exists, because the non-null assertion fails on null.
    val budget = FcfcRepository.db.dao().budget()!!
    val jewelry = FcfcRepository.db.dao().allJewelry().filterNot { it.isTest }
    val expenses = FcfcRepository.db.dao().allExpenses().filterNot { it.isWish }
    val calendar = Calendar.getInstance()
    val monthStart = FcfcRepository.monthStartMillis(calendar)
    val yearStart = FcfcRepository.yearStartMillis(calendar)
    val periodStart = if (view == FcfcBudgetView.YEAR) yearStart else monthStart
    val monthSpent = expenses.filter { it.recordDate >= monthStart }.sumOf { it.amount }
    val yearSpent = expenses.filter { it.recordDate >= yearStart }.sumOf { it.amount }
    val viewSpent = expenses.filter { it.recordDate >= periodStart }.sumOf { it.amount }
    // Counts every non-wish expense whatever its date, not just the current period.
    val totalAssetBasis = jewelry.sumOf { it.purchasePrice } + expenses.sumOf { it.amount }
    // Divides the combined basis by the piece count: prices 3000 and 5000 plus 1000 of expenses
    // give 9000 / 2 = 4500. With no pieces it gives 0.0 rather than dividing by zero.
    val avgNonWishPrice = if (jewelry.isEmpty()) 0.0 else totalAssetBasis / jewelry.size
    val categories = listOf(
        FcfcCategoryBudgetBar("手镯", FcfcRepository.categorySpent(expenses, jewelry, FcfcJewelryCategory.BRACELET, periodStart), budget.categoryBracelet),
        FcfcCategoryBudgetBar("吊坠", FcfcRepository.categorySpent(expenses, jewelry, FcfcJewelryCategory.PENDANT, periodStart), budget.categoryPendant),
        FcfcCategoryBudgetBar("证书复核", FcfcRepository.certSpent(expenses, periodStart), budget.categoryCert),
    )
    // The year view gets twelve months of labels, yet the result still stores them in the
    // sixMonthTrend field.
    val expenseTrend = if (view == FcfcBudgetView.YEAR) FcfcRepository.twelveMonthExpenseLabels(expenses) else FcfcRepository.sixMonthExpenseLabels(expenses)
    // In the year view the monthly fields hold the yearly budget and year-to-date spending.
    val monthlyBudget = if (view == FcfcBudgetView.YEAR) budget.yearlyBudget else budget.monthlyBudget
    val monthlySpent = if (view == FcfcBudgetView.YEAR) yearSpent else monthSpent
    val yearlyBudget = budget.yearlyBudget
    val warningRatio = budget.warningRatio
    val pendingWishCount = FcfcRepository.db.dao().allWishes().count { FcfcWishDecisionStatus.isPending(FcfcWishDecisionStatus.fromRaw(it.decisionStatus)) }
    return FcfcBudgetOverview(
        monthlyBudget = monthlyBudget,
        monthlySpent = monthlySpent,
        yearlyBudget = yearlyBudget,
        yearlySpent = yearSpent,
        warningRatio = warningRatio,
        totalInvestment = totalAssetBasis,
        averagePrice = avgNonWishPrice,
        wishCount = pendingWishCount,
        categoryBars = categories,
        sixMonthTrend = expenseTrend,
    )
}
