/*
 * Immutable record of one wearing of an item, with hours worn and comfort.
 */
package com.torrerix.fcfc.data

data class FcfcWearLogSummary(
    val id: String,
    val itemName: String,
    val wearDate: Long,
    val durationHours: Double,
    val occasion: String,
    val comfort: String,
    val note: String,
)
