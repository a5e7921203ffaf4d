/*
 * Builds a care plan list by joining pending reminders sorted by time, the first three outfits and
 * the first two wear logs, then cutting the joined list to limit. Reminders come first and can
 * already fill all limit slots, so outfits and logs appear only when fewer than limit reminders
 * are pending.
 */
package com.torrerix.fcfc.data

import java.text.SimpleDateFormat
import java.util.Locale

suspend fun carePlanItems(limit: Int): List<FcfcCarePlanItem> {
    val jewelryById = FcfcRepository.db.dao().allJewelry().associateBy { it.id }
    val careItems = FcfcRepository.db.dao().allReminders()
        .filter { it.status == "PENDING" }
        .sortedBy { it.remindAt }
        .take(limit)
        .map { reminder ->
            val kind = FcfcCarePlanKind.CARE
            // A reminder due now or earlier gets a red to-do badge, and a later one a green
            // scheduled badge.
            FcfcCarePlanItem(
                kind = kind,
                id = reminder.id,
                title = reminder.title,
                subtitle = SimpleDateFormat("HH:mm", Locale.CHINA).format(reminder.remindAt) + " · " + reminder.careType + " · " + FcfcRepeatRule.fromRaw(reminder.repeatRule).label,
                badgeLabel = if (reminder.remindAt <= System.currentTimeMillis()) "待做" else "已排",
                badge = if (reminder.remindAt <= System.currentTimeMillis()) FcfcPlanBadge.RED else FcfcPlanBadge.GREEN,
            )
        }

    val wearItems = FcfcRepository.db.dao().allOutfits()
        .take(3)
        .map { outfit ->
            val kind = FcfcCarePlanKind.WEAR
            FcfcCarePlanItem(
                kind = kind,
                id = outfit.id,
                title = outfit.sceneName,
                subtitle = outfit.occasion + " · 搭配" + outfit.colorPalette,
                badgeLabel = "已排",
                badge = FcfcPlanBadge.GREEN,
            )
        }
    val logItems = FcfcRepository.db.dao().allWearLogs()
        .take(2)
        .map { log ->
            val kind = FcfcCarePlanKind.LOG
            // Falls back to a fixed label when the log has no item id or the id matches no
            // jewelry.
            FcfcCarePlanItem(
                kind = kind,
                id = log.id,
                title = log.itemId?.let { jewelryById[it]?.name } ?: "佩戴记录",
                subtitle = "上次佩戴 ${log.durationHours} 小时 · 舒适度 ${log.comfort}",
                badgeLabel = "日志",
                badge = FcfcPlanBadge.GOLD,
            )
        }
    return (careItems + wearItems + logItems).take(limit)
}
