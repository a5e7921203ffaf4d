package com.torrerix.fcfc.domain

import androidx.annotation.StringRes
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcAuspiciousTheme

/** Display resources of the auspicious themes; each text is the theme's own label. */
object AuspiciousCategories {

    /** The label resource of [theme]; null means no single theme (shown as "all"). */
    @StringRes
    fun categoryLabelRes(theme: FcfcAuspiciousTheme?): Int? = when (theme) {
        FcfcAuspiciousTheme.FORTUNE_WEALTH -> R.string.fcfc_theme_fortune_wealth
        FcfcAuspiciousTheme.GOLD_JADE -> R.string.fcfc_theme_gold_jade
        FcfcAuspiciousTheme.PEACE_WISH -> R.string.fcfc_theme_peace_wish
        FcfcAuspiciousTheme.BLESSING -> R.string.fcfc_theme_blessing
        FcfcAuspiciousTheme.FESTIVAL -> R.string.fcfc_theme_festival
        null -> null
    }
}
