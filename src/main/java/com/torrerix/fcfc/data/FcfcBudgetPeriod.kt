/*
 * Names the two budget periods with their display labels.
 */
package com.torrerix.fcfc.data

/** 预算周期。 */
enum class FcfcBudgetPeriod(val label: String) {
    MONTH("月度"),
    YEAR("年度")
    ;

    companion object {
        /**
         * Matches the constant name or the label; any other text defaults to MONTH.
         */
        fun fromRaw(raw: String): FcfcBudgetPeriod =
            entries.firstOrNull { it.name == raw || it.label == raw } ?: MONTH
    }
}
