/*
 * Draws one full-width step row: a highlighted index, a bold title above a muted detail line, and
 * a status badge at the end. The done flag alone picks both the badge text and its variant, so the
 * label and colour always agree.
 */
package com.torrerix.fcfc.ui.budget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.torrerix.fcfc.R
import com.torrerix.fcfc.theme.FcfcColors
import com.torrerix.fcfc.ui.common.FcfcBadge
import com.torrerix.fcfc.ui.common.FcfcBadgeVariant

private const val ARG_WISH_ID = "fcfc_wish_id"

@Composable
fun DecisionStepRow(
    index: String,
    title: String,
    detail: String,
    done: Boolean,
) {
    // Top alignment keeps the index and badge level with the title's first line when the detail
    // wraps to several lines.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Text(index, color = FcfcColors.primary, fontWeight = FontWeight.Black)
        // weight(1f) gives this column all the width left over after the index and badge, so long
        // text wraps instead of pushing the badge off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
            Text(detail, color = FcfcColors.gray4, style = MaterialTheme.typography.bodySmall)
        }
        // done = true gives the pass string with the OK variant; done = false gives the pending
        // string with the WARN variant.
        FcfcBadge(
            if (done) stringResource(R.string.fcfc_badge_pass) else stringResource(R.string.fcfc_badge_pending),
            if (done) FcfcBadgeVariant.OK else FcfcBadgeVariant.WARN,
        )
    }
}
