/*
 * Holds one quick action entry: drawable icon, label, background and tint colors, and click
 * handler.
 */
package com.torrerix.fcfc.ui.common

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import com.torrerix.fcfc.theme.FcfcColors

data class FcfcQuickActionItem(
    @DrawableRes val iconRes: Int,
    val label: String,
    val iconBg: Color,
    val iconTint: Color = FcfcColors.primary,
    val onClick: () -> Unit,
)
