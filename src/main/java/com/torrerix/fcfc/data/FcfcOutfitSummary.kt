/*
 * Immutable outfit record: item names as one string, item ids as a list.
 */
package com.torrerix.fcfc.data

data class FcfcOutfitSummary(
    val id: String,
    val sceneName: String,
    val itemNames: String,
    val itemIds: List<String>,
    val colorPalette: String,
    val styleTags: List<String>,
    val occasion: String,
    val notes: String
)
