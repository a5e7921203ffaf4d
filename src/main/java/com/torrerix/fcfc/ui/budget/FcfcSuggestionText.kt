/*
 * Shows one small, muted line of advice by filling a string resource with the dashboard's
 * overdue-care count and certificate-complete count.
 */
package com.torrerix.fcfc.ui.budget

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcHomeDashboard

/**
 * The ColumnScope receiver means this can only be called from inside a Column's content.
 */
@Composable
fun ColumnScope.FcfcSuggestionText(dashboard: FcfcHomeDashboard) {
    // The two counts are passed by position, overdue first, so they fill the format placeholders
    // in that order.
    Text(
        text = stringResource(
            R.string.fcfc_home_stats_suggestion_text,
            dashboard.overdueCareCount,
            dashboard.certCompleteCount
        ),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall
    )
}
