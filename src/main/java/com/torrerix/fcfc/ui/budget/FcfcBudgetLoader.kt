package com.torrerix.fcfc.ui.budget

import androidx.compose.runtime.MutableState

import com.torrerix.fcfc.data.FcfcBudgetOverview
import com.torrerix.fcfc.data.FcfcBudgetView
import com.torrerix.fcfc.data.FcfcExpenseSummary
import com.torrerix.fcfc.data.FcfcHomeDashboard
import com.torrerix.fcfc.data.FcfcRepository
import com.torrerix.fcfc.data.FcfcWishSummary

/** Rows the budget tab lists per segment. */
private const val BUDGET_LIST_LIMIT = 100

/**
 * Fills the home stats page: the dashboard, then the month's budget overview. Loads run in
 * sequence, so the budget fetch waits for the dashboard. Cancellation between them leaves only the
 * dashboard set.
 */
internal suspend fun loadHomeStatsData(
    dashboard: MutableState<FcfcHomeDashboard?>,
    budget: MutableState<FcfcBudgetOverview?>,
) {
    dashboard.value = FcfcRepository.homeDashboard()
    budget.value = FcfcRepository.budgetOverview(FcfcBudgetView.MONTH)
}

/**
 * Fills the budget tab: the month's overview, the expenses and the wishes. showEmpty is set last,
 * so the empty states wait for the load.
 */
internal suspend fun loadBudgetData(
    overview: MutableState<FcfcBudgetOverview?>,
    expenses: MutableState<List<FcfcExpenseSummary>>,
    wishes: MutableState<List<FcfcWishSummary>>,
    showEmpty: MutableState<Boolean>,
) {
    overview.value = FcfcRepository.budgetOverview(FcfcBudgetView.MONTH)
    expenses.value = FcfcRepository.expenses(BUDGET_LIST_LIMIT)
    wishes.value = FcfcRepository.wishes(BUDGET_LIST_LIMIT)
    showEmpty.value = true
}
