/*
 * Wish priority levels with display labels; fromRaw matches a name or label and otherwise returns
 * MEDIUM.
 */
package com.torrerix.fcfc.data

enum class FcfcWishPriority(val label: String) {
    HIGH("高"),
    MEDIUM("中"),
    LOW("低");

    companion object {
        fun fromRaw(raw: String): FcfcWishPriority =
            entries.firstOrNull { it.name == raw || it.label == raw } ?: MEDIUM
    }
}
