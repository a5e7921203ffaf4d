/*
 * Shows home's statistics once, from two state holders that `loadHomeStatsData` fills inside a
 * `LaunchedEffect`. Until the dashboard holder is non-null, only the header and an empty-state
 * line are drawn. Once it is set, every metric, tile and the suggestion card read that one
 * snapshot. The budget tile also reads the separate budget overview, and falls back field by field
 * to the dashboard's own monthly figures while that overview is null.
 */
package com.torrerix.fcfc.ui.budget

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcBudgetOverview
import com.torrerix.fcfc.data.FcfcHomeDashboard
import com.torrerix.fcfc.ui.common.FcfcCard
import com.torrerix.fcfc.ui.common.FcfcMetricRow
import com.torrerix.fcfc.ui.common.FcfcSectionTitle
import com.torrerix.fcfc.ui.common.FcfcSummaryHeader
import com.torrerix.fcfc.ui.common.fcfcScreenBackground
import com.torrerix.fcfc.ui.common.formatFcfcMoney

/**
 * Home's read-only stats page: collection metrics, overview tiles (budget, care, certificates,
 * outfits, spending trend) and the suggestion line. Data comes from [loadHomeStatsData].
 */
@Composable
fun FcfcHomeStatsPage() {
    // Null means no dashboard is available yet; the whole body below the header depends on this
    // turning non-null.
    val dashboard = remember { mutableStateOf<FcfcHomeDashboard?>(null) }
    // Loaded next to the dashboard but may stay null on its own; only the budget tile reads it.
    val budget = remember { mutableStateOf<FcfcBudgetOverview?>(null) }
    // Keyed on `Unit`, so it loads once each time the page enters composition and does not reload
    // while the page stays composed.
    LaunchedEffect(Unit) { loadHomeStatsData(dashboard, budget) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fcfcScreenBackground()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        FcfcSummaryHeader(
            kicker = stringResource(R.string.fcfc_home_stats_kicker),
            title = stringResource(R.string.fcfc_home_stats_title),
            subtitle = stringResource(R.string.fcfc_home_stats_subtitle),
        )
        // Read once into a local, so the null check smart-casts and every tile uses the same
        // snapshot.
        val current = dashboard.value
        if (current == null) {
            Text(
                text = stringResource(R.string.fcfc_home_stats_empty),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            // Leaves the `Column` content early, so the header and empty text stay but no metrics,
            // tiles or suggestion are drawn.
            return@Column
        }
        Spacer(modifier = Modifier.height(12.dp))
        // The ratio is shown as stored with a percent sign appended; no rounding or clamping
        // happens here.
        FcfcMetricRow(
            listOf(
                stringResource(R.string.fcfc_metric_archive_total) to current.itemCount.toString(),
                stringResource(R.string.fcfc_metric_investment) to formatFcfcMoney(current.totalInvestment),
                stringResource(R.string.fcfc_metric_budget_used) to "${current.monthlyBudgetUsedRatio}%",
            ),
        )
        // Each side falls back on its own: with the overview null, spent 300 and budget 1000 from
        // the dashboard show as the formatted 300 " / " formatted 1000.
        val overview = budget.value
        StatsTile(
            stringResource(R.string.fcfc_overview_tile_budget),
            formatFcfcMoney(overview?.monthlySpent ?: current.monthlySpent) + " / " + formatFcfcMoney(overview?.monthlyBudget ?: current.monthlyBudget),
            null,
        )
        StatsTile(
            stringResource(R.string.fcfc_overview_tile_care),
            stringResource(R.string.fcfc_overview_tile_care_value, current.pendingCareCount, current.overdueCareCount),
            null,
        )
        // The pending note is derived: 10 items with 7 complete certificates shows 3 pending.
        StatsTile(
            stringResource(R.string.fcfc_overview_tile_cert),
            stringResource(R.string.fcfc_overview_tile_cert_value, current.certCompleteCount, current.itemCount),
            stringResource(R.string.fcfc_metric_pending_cert) + " " + (current.itemCount - current.certCompleteCount),
        )
        StatsTile(
            stringResource(R.string.fcfc_overview_tile_outfit),
            current.outfitCount.toString(),
            stringResource(R.string.fcfc_overview_tile_outfit_note),
        )
        // Sums every value in the six-month list; an empty list sums to 0.
        StatsTile(
            stringResource(R.string.fcfc_overview_tile_trend),
            stringResource(R.string.fcfc_overview_tile_trend_value, formatFcfcMoney(current.sixMonthTrend.sum())),
            stringResource(R.string.fcfc_overview_tile_trend_note),
        )
        FcfcSectionTitle(stringResource(R.string.fcfc_home_stats_suggestion))
        FcfcCard { FcfcSuggestionText(current) }
    }
}

/**
 * The spacer comes before the card, so each tile gets its gap above it, including the first one
 * after the metric row.
 */
@Composable
private fun StatsTile(title: String, value: String, note: String?) {
    Spacer(modifier = Modifier.height(10.dp))
    FcfcCard {
        Text(title, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelMedium)
        Text(value, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        // A null note drops the third line, as the budget and care tiles do.
        if (note != null) {
            Text(note, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}
