/*
 * Lays out a summary header: a weighted text column with kicker, title and subtitle, an optional
 * square action button on the right, then a 12 dp gap and the caller's content below, all in the
 * caller's column.
 */
package com.torrerix.fcfc.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.torrerix.fcfc.theme.FcfcColors

@Composable
internal fun ColumnScope.FcfcSummaryHeaderContent(
    actionIconRes: Int?,
    onAction: (() -> Unit)?,
    kicker: String,
    title: String,
    subtitle: String,
    actionDescription: String,
    content: @Composable ColumnScope.() -> Unit
) {
    Row(modifier = Modifier.fillMaxWidth()) {
        // Weight 1 gives the text column whatever width the button leaves, so long titles wrap
        // instead of pushing the button off screen.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = kicker, style = MaterialTheme.typography.labelMedium, color = FcfcColors.primary)
            Text(text = title, style = MaterialTheme.typography.headlineSmall, color = FcfcColors.ink, modifier = Modifier.padding(top = 6.dp))
            Text(text = subtitle, style = MaterialTheme.typography.bodySmall, color = FcfcColors.gray4, modifier = Modifier.padding(top = 6.dp))
        }
        // The button shows only when both the icon and the handler are given; if either is null,
        // neither the spacer nor the box is drawn and actionDescription goes unused.
        if (actionIconRes != null && onAction != null) {
            Spacer(Modifier.width(12.dp))
            Box(
                modifier = Modifier
                    .size(34.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(FcfcColors.primaryLight)
                    .clickable { onAction() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    painterResource(actionIconRes),
                    actionDescription,
                    modifier = Modifier.size(17.dp),
                    tint = FcfcColors.primary
                )
            }
        }
    }
    // The gap and content go into the caller's ColumnScope, not the Row, so the content sits below
    // the header.
    Spacer(Modifier.height(12.dp))
    content()
}
