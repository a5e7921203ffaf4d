/*
 * Jewelry categories with Chinese display labels, parsed leniently from raw text.
 */
package com.torrerix.fcfc.data

enum class FcfcJewelryCategory(val label: String) {
    BRACELET("手镯"),
    PENDANT("吊坠"),
    RING("戒指"),
    EARRING("耳饰"),
    BRACELET_STRAND("手串"),
    ORNAMENT("摆件"),
    OTHER("其他");

    companion object {
        fun fromRaw(raw: String): FcfcJewelryCategory {
            // Accepts either the enum name or its label, such as "RING" or "戒指"; anything else
            // becomes OTHER.
            return entries.firstOrNull { it.name == raw || it.label == raw } ?: OTHER
        }
    }
}
