/*
 * Repeat rules stored as enum names, except CUSTOM, which also carries a day count.
 */
package com.torrerix.fcfc.data

enum class FcfcRepeatRule(val label: String) {
    ONCE("单次"),
    MONTHLY("每月"),
    QUARTERLY("每90天"),
    CUSTOM("自定义");

    companion object {
        fun fromRaw(raw: String): FcfcRepeatRule =
            when {
                // Prefix match, so "CUSTOM:14" maps to CUSTOM; unknown strings become ONCE.
                raw.startsWith("CUSTOM") -> CUSTOM
                else -> entries.firstOrNull { it.name == raw } ?: ONCE
            }

        // Custom rules are stored as "CUSTOM:<days>", with days kept in 1..365
        fun encode(rule: FcfcRepeatRule, days: Int = 30): String =
            when (rule) {
                CUSTOM -> "CUSTOM:${days.coerceIn(1, 365)}"
                else -> rule.name
            }

        /**
         * "CUSTOM:500" yields 365; unparseable input, including plain "CUSTOM", yields 30.
         */
        fun customDays(raw: String): Int =
            raw.removePrefix("CUSTOM:").toIntOrNull()?.coerceIn(1, 365) ?: 30
    }
}
