/*
 * Counts pending reminders by type and adds outfits that were never worn to the wear count. It
 * then builds a summary whose headline depends on whether anything is pending.
 */
package com.torrerix.fcfc.data

internal suspend fun loadCareTodaySummary(): FcfcCareTodaySummary {
    val reminders = FcfcRepository.db.dao().allReminders().filter { it.status == "PENDING" }
    val careCount = reminders.count { it.reminderType == "CARE" }
    val wearCount = reminders.count { it.reminderType == "WEAR" }
    // An outfit with a use count of zero counts as a wear plan, so 2 WEAR reminders plus 1 unworn
    // outfit report 3.
    val outfitWearCount = FcfcRepository.db.dao().allOutfits().count { it.useCount == 0 }
    val effectiveWearCount = wearCount + outfitWearCount
    val totalCount = careCount + effectiveWearCount
    val headline = if (totalCount == 0) {
        "暂无安排，可创建保养提醒或佩戴计划。"
    } else {
        "$careCount 件保养待完成，$effectiveWearCount 个佩戴计划建议今晚确认搭配。"
    }
    return FcfcCareTodaySummary(
        carePending = careCount,
        wearPending = effectiveWearCount,
        totalCount = totalCount,
        summaryText = headline,
    )
}
