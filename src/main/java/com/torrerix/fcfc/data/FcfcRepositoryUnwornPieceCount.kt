/*
 * Counts non-test pieces whose latest wear is older than 30 days; never-worn pieces count too,
 * because their last wear defaults to 0.
 */
package com.torrerix.fcfc.data

suspend fun FcfcRepository.unwornPieceCount(): Int {
    val jewelry = db.dao().allJewelry().filter { !it.isTest }
    val wearLogs = db.dao().allWearLogs().groupBy { it.itemId }
    val threshold = System.currentTimeMillis() - 30L * DAY_MILLIS
    return jewelry.count { item ->
        (wearLogs[item.id]?.maxOfOrNull { it.wearDate } ?: 0L) < threshold
    }
}
