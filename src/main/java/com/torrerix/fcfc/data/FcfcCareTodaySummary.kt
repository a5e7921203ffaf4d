/*
 * Counts today's items and pairs the counts with a ready-made summary sentence.
 */
package com.torrerix.fcfc.data

data class FcfcCareTodaySummary(
    val totalCount: Int,
    /** 待保养条目数 */
    val carePending: Int,
    /** 待佩戴条目数 */
    val wearPending: Int,
    val summaryText: String,
)
