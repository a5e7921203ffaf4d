/*
 * Expense kinds, each carrying a Chinese display label.
 */
package com.torrerix.fcfc.data

enum class FcfcExpenseType(val label: String) {
    PURCHASE("购买"),
    APPRAISAL("鉴定"),
    CARE("保养"),
    ACCESSORY("配件"),
    WISH("心愿");

    companion object {
        fun fromRaw(raw: String): FcfcExpenseType {
            // Matches enum names only, not labels, so unknown or label text falls back to
            // PURCHASE.
            return entries.firstOrNull { it.name == raw } ?: PURCHASE
        }
    }
}
