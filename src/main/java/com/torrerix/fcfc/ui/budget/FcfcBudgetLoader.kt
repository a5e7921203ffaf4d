package com.torrerix.fcfc.ui.budget

import androidx.compose.runtime.MutableState

import com.torrerix.fcfc.data.FcfcBudgetOverview
import com.torrerix.fcfc.data.FcfcHomeDashboard
import com.torrerix.fcfc.data.FcfcRepository

/**
 * Loads run in sequence, so the budget fetch waits for the dashboard. Cancellation between them
 * leaves only the dashboard set.
 */
internal suspend fun fcfcBudgetEffect(
    dashboard: MutableState<FcfcHomeDashboard?>,
    budget: MutableState<FcfcBudgetOverview?>,
) {
    dashboard.value = FcfcRepository.homeDashboard()
    budget.value = FcfcRepository.budgetOverview()
}
