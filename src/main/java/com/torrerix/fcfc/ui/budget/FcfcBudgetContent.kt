/*
 * Shows the budget stats screen, where a three-way segmented control picks a view index and a
 * LaunchedEffect keyed on that index fetches the matching overview from FcfcRepository. Until the
 * first overview arrives a spinner is shown. After that, the category view shows CategoryBars
 * while the other two show the ring card and trend chart, with the same metric row underneath.
 */
package com.torrerix.fcfc.ui.budget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcBudgetOverview
import com.torrerix.fcfc.data.FcfcBudgetView
import com.torrerix.fcfc.data.FcfcRepository
import com.torrerix.fcfc.theme.FcfcColors
import com.torrerix.fcfc.ui.common.FcfcMetricRow
import com.torrerix.fcfc.ui.common.FcfcSegmentedControl
import com.torrerix.fcfc.ui.common.fcfcScreenBackground
import com.torrerix.fcfc.ui.common.formatFcfcMoney

/** The budget stats page (FcfcBudgetStatsFragment). */
@Composable
fun BudgetStatsContent() = FcfcBudgetContent()

@Composable
fun FcfcBudgetContent() {
    // One index drives both the selected label and FcfcBudgetView.entries[viewMode], so the label
    // list and the enum must line up by position; the starting value 1 selects the second label,
    // month.
    var viewMode by remember { mutableIntStateOf(1) }
    // Stays null until the first fetch returns. It is not reset when the view changes, so the
    // previous overview stays on screen until the new one is assigned.
    var budget by remember { mutableStateOf<FcfcBudgetOverview?>(null) }
    // Reloads the overview whenever the selected view mode changes
    LaunchedEffect(viewMode) { budget = FcfcRepository.budgetOverview(FcfcBudgetView.entries[viewMode]) }
    Column(Modifier.fillMaxWidth().fcfcScreenBackground().navigationBarsPadding().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 12.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        FcfcSegmentedControl(listOf(stringResource(R.string.fcfc_budget_view_year), stringResource(R.string.fcfc_budget_view_month), stringResource(R.string.fcfc_budget_view_category)), viewMode) { viewMode = it }
        Spacer(Modifier.height(12.dp))
        // Copying the delegated state into a local val lets Kotlin smart-cast it to non-null in
        // the else branch.
        val currentBudget = budget
        if (currentBudget == null) {
            Box(Modifier.fillMaxWidth().padding(20.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = FcfcColors.primary) }
        } else {
            // Index 2, the third label (category), swaps the ring card and trend chart for
            // CategoryBars; indexes 0 and 1 share the same layout.
            if (viewMode == 2) CategoryBars(currentBudget) else { BudgetRingCard(currentBudget); Spacer(Modifier.height(10.dp)); TrendChart(currentBudget) }
            Spacer(Modifier.height(10.dp))
            // Shown under every view: the two money values go through formatFcfcMoney, while
            // wishCount is shown as a plain integer.
            FcfcMetricRow(listOf(stringResource(R.string.fcfc_budget_metric_total) to formatFcfcMoney(currentBudget.totalInvestment), stringResource(R.string.fcfc_budget_metric_avg) to formatFcfcMoney(currentBudget.averagePrice), stringResource(R.string.fcfc_budget_metric_wish) to currentBudget.wishCount.toString()))
        }
    }
}
