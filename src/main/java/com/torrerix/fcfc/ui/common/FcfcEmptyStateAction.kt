/*
 * Shows an action label as text in the theme's primary color; it can only be called inside a Row
 * scope.
 */
package com.torrerix.fcfc.ui.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.torrerix.fcfc.theme.FcfcColors

@Composable
internal fun RowScope.FcfcEmptyStateAction(actionLabel: String) {
    Text(actionLabel, color = FcfcColors.primary)
}
