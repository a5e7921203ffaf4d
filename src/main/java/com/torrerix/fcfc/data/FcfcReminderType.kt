package com.torrerix.fcfc.data

/**
 * Reminder categories, each with a display label.
 */
enum class FcfcReminderType(val label: String) {
    CARE("保养"),
    WEAR("佩戴"),
    DATA("资料"),
    BUDGET("预算");

    companion object {
        /**
         * Unknown raw names fall back to CARE.
         */
        fun fromRaw(raw: String): FcfcReminderType = entries.firstOrNull { it.name == raw } ?: CARE
    }
}
