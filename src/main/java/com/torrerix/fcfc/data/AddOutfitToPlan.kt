/*
 * Schedules a one-off wear reminder for a stored outfit at tomorrow's default reminder time, then
 * bumps the outfit's use count.
 */
package com.torrerix.fcfc.data

import java.util.Calendar

// ============ 穿戴记录 ============

/** 将穿戴组合加入穿戴提醒计划：默认计划为次日的默认提醒时间，并累计使用次数 */
suspend fun FcfcRepository.addOutfitToPlan(outfitId: String) {
    val dao = db.dao()
    // An unknown id returns with nothing saved.
    val outfit = dao.outfit(outfitId) ?: return
    // Seconds and milliseconds stay as now: 14:35:12 with a 9:00 default gives 09:00:12 tomorrow.
    val date = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, 1)
        set(Calendar.HOUR_OF_DAY, settingsStore.defaultReminderHour)
        set(Calendar.MINUTE, settingsStore.defaultReminderMinute)
    }.timeInMillis
    saveReminder(
        null,
        FcfcRepository.parseIdList(outfit.itemIds).firstOrNull(),
        "佩戴计划：${outfit.sceneName}",
        FcfcReminderType.WEAR,
        date,
        FcfcRepeatRule.ONCE,
        30,
        "佩戴",
        outfit.notes
    )
    dao.insertOutfit(outfit.copy(useCount = outfit.useCount + 1, updatedAt = System.currentTimeMillis()))
}
