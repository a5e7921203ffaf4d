package com.torrerix.fcfc.theme

import androidx.compose.ui.graphics.Color

/**
 * FCFC 颜色 token。颜色是 Compose Color 值。
 * Every colour below is an ARGB literal with alpha in the top byte, where 0xFF is opaque.
 */
object FcfcColors {
    /* ===== 品牌色 ===== */
    val primary = Color(0xFF0A7A61)
    val primaryLight = Color(0xFFE5F4EF)
    val primaryDark = Color(0xFF045846)
    val secondary = Color(0xFFB8862E)
    val secondaryLight = Color(0xFFFFF4D8)
    val accent = Color(0xFFC94E3F)
    val accentLight = Color(0xFFFDECEA)
    val violet = Color(0xFF5E5AA8)
    val violetLight = Color(0xFFEFEEFF)

    /* ===== 中性色 ===== */
    val ink = Color(0xFF1E2B28)
    val paper = Color(0xFFFBFAF5)
    val gray1 = Color(0xFFF3F5F4)
    val gray2 = Color(0xFFE6EAE8)
    val gray3 = Color(0xFFB9C1BE)
    val gray4 = Color(0xFF6C7773)
    val gray5 = Color(0xFF34413D)
    val text = Color(0xFF1F2926)

    /* ===== 状态色 ===== */
    val success = Color(0xFF2E9F76)
    val successLight = Color(0xFFE8F6EF)
    /**
     * Warning repeats Secondary's literal instead of referencing it, so the two can diverge.
     * Danger likewise repeats Accent's literal.
     */
    val warning = Color(0xFFB8862E)
    val danger = Color(0xFFC94E3F)
    /**
     * Bound to Danger's value at class init, so recolouring Danger recolours Rose. RoseLight
     * follows AccentLight the same way.
     */
    val rose = danger            // 同 Danger
    val roseLight = accentLight       // 同 AccentLight
    val white = Color(0xFFFFFFFF)

    /* ===== 边框 / 分隔 ===== */
    val line = Color(0x1F0A7A61) // 主色 12% alpha

    /* ===== 渐变 token ===== */
    val summaryGradient: List<Color> = listOf(paper, gray1)
    /**
     * Each gradient lists its stops from start to end. The lists are built once and shared by
     * every caller.
     */
    val homeHeader: List<Color> = listOf(primaryLight, paper)
}
