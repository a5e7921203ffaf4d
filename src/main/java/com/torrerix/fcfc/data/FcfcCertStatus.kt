/*
 * Defines three certificate states, each with a display label, and parses stored names back into a
 * state.
 */
package com.torrerix.fcfc.data

enum class FcfcCertStatus(val label: String) {
    FULL("证书全"),
    PENDING("待核对"),
    MISSING("缺资料"),
    ;

    companion object {
        // Unknown names fall back to MISSING
        fun fromRaw(raw: String): FcfcCertStatus {
            // Matching uses the exact, case-sensitive enum name, so "full" or any unknown text
            // yields MISSING.
            return entries.firstOrNull { it.name == raw } ?: MISSING
        }
    }
}
