/*
 * Builds the pieces of a settings card with Compose: a row laid out left to right, a one-dp gray
 * divider placed between rows, and a check of whether notifications may be posted. A row reacts to
 * taps only when onClick is given. In that case it ends with a chevron, unless a control takes
 * that place.
 */
package com.torrerix.fcfc.ui.settings

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.torrerix.fcfc.FcfcNotificationHelper
import com.torrerix.fcfc.R
import com.torrerix.fcfc.theme.FcfcColors

/**
 * One settings line: title and description on the left, then the value text, the [control]
 * (a switch) or a chevron when the row is clickable.
 */
@Composable
fun FcfcSettingsRow(
    title: String,
    desc: String? = null,
    value: String? = null,
    onClick: (() -> Unit)? = null,
    @DrawableRes icon: Int? = null,
    control: (@Composable () -> Unit)? = null,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) {
            // Color.Unspecified keeps the drawable's own colours instead of tinting them. The icon
            // has no content description, so the title text carries its meaning.
            Icon(painterResource(icon), null, tint = Color.Unspecified, modifier = Modifier.size(20.dp))
            Spacer(Modifier.width(10.dp))
        }
        // Weight 1 gives the text column all the width left after the icon, the value and the
        // trailing item, which pushes those to the right edge.
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.bodyLarge, color = FcfcColors.ink)
            if (desc != null) {
                Text(desc, style = MaterialTheme.typography.bodySmall, color = FcfcColors.gray4)
            }
        }
        if (value != null) {
            Text(value, style = MaterialTheme.typography.bodyMedium, color = FcfcColors.primary)
        }
        // The control is chosen over the chevron: a row with both a switch and onClick shows only
        // the switch, yet the whole row still stays clickable.
        if (control != null) {
            control()
        } else if (onClick != null) {
            Icon(
                painterResource(R.drawable.fcfc_ic_chevron_right),
                null,
                tint = FcfcColors.gray3,
                modifier = Modifier.padding(start = 4.dp).size(16.dp),
            )
        }
    }
}

/** Thin line between rows of one card. */
@Composable
fun FcfcDivider() {
    Spacer(Modifier.fillMaxWidth().height(1.dp).background(FcfcColors.gray2))
}

/** Whether local notifications may be posted now (the runtime permission on API 33+). */
fun notificationGranted(context: Context): Boolean = FcfcNotificationHelper.hasPermission(context)
