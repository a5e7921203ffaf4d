/*
 * Lists the decision states of a wish item, each with a display label, and turns stored text back
 * into a state.
 */
package com.torrerix.fcfc.data

enum class FcfcWishDecisionStatus(val label: String) {
    OBSERVING("观察中"),
    PENDING_VERIFY("待核验"),
    CAN_BUY("可购买"),
    PURCHASED("已购买"),
    ABANDONED("已放弃");

    companion object {
        /**
         * Accepts either the constant name or its display label; any other text falls back to
         * OBSERVING.
         */
        fun fromRaw(raw: String): FcfcWishDecisionStatus =
            entries.firstOrNull { it.name == raw || it.label == raw } ?: OBSERVING

        /**
         * True for the three states before PURCHASED or ABANDONED.
         */
        fun isPending(status: FcfcWishDecisionStatus): Boolean =
            status == OBSERVING || status == PENDING_VERIFY || status == CAN_BUY
    }
}
