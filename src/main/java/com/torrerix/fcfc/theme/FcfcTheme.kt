/*
 * Wraps Compose content in a Material 3 theme that picks a dark or light colour scheme from the
 * system setting and applies one shared typography. The light scheme takes its colours from
 * FcfcColors, while the dark scheme uses fixed ARGB values.
 */
package com.torrerix.fcfc.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun FcfcTheme(content: @Composable () -> Unit) {
    // Roles not named here, such as onTertiary or secondaryContainer, keep the lightColorScheme
    // defaults; background and surface share gray1 while surfaceVariant is white.
    val lightScheme = lightColorScheme(
        primary = FcfcColors.primary,
        onPrimary = FcfcColors.white,
        primaryContainer = FcfcColors.primaryLight,
        onPrimaryContainer = FcfcColors.primaryDark,
        secondary = FcfcColors.secondary,
        onSecondary = FcfcColors.white,
        tertiary = FcfcColors.accent,
        background = FcfcColors.gray1,
        onBackground = FcfcColors.text,
        surface = FcfcColors.gray1,
        onSurface = FcfcColors.text,
        surfaceVariant = FcfcColors.white,
        onSurfaceVariant = FcfcColors.gray4,
        error = FcfcColors.danger,
        outline = FcfcColors.gray2
    )

    // Sets no secondary, tertiary or error roles, so those fall back to darkColorScheme defaults
    // rather than matching the light palette.
    val darkScheme = darkColorScheme(
        primary = Color(0xFF4DB89E),
        onPrimary = Color(0xFF00382E),
        primaryContainer = Color(0xFF005244),
        onPrimaryContainer = Color(0xFFB8EBDF),
        background = Color(0xFF121816),
        onBackground = Color(0xFFE8EDEB),
        surface = Color(0xFF121816),
        onSurface = Color(0xFFE8EDEB),
        surfaceVariant = Color(0xFF1E2624),
        onSurfaceVariant = Color(0xFFB9C1BE),
        outline = Color(0xFF3A4542)
    )

    // isSystemInDarkTheme reads the current configuration, so the choice follows the system
    // setting each time this composes.
    val colorScheme = if (isSystemInDarkTheme()) darkScheme else lightScheme

    // Only the listed styles are overridden, and the rest keep Material 3 defaults. Body and label
    // text runs small, at 10 to 12 sp, and titleSmall and both label styles leave line height
    // unset.
    val appTypography = Typography(
        headlineSmall = TextStyle(
            fontSize = 19.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 25.sp
        ),
        titleMedium = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 22.sp
        ),
        titleSmall = TextStyle(
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        ),
        bodyMedium = TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 18.sp
        ),
        bodySmall = TextStyle(
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 16.sp
        ),
        labelMedium = TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        ),
        labelSmall = TextStyle(
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
    )

    MaterialTheme(
        colorScheme = colorScheme,
        typography = appTypography,
        content = content
    )
}
