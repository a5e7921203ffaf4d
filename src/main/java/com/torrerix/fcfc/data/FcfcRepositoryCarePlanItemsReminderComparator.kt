/*
 * Orders reminder entities by ascending remindAt, so the earliest reminder comes first.
 */
package com.torrerix.fcfc.data

import com.torrerix.fcfc.data.db.FcfcReminderEntity

class FcfcRepositoryCarePlanItemsReminderComparator : Comparator<FcfcReminderEntity> {
    override fun compare(a: FcfcReminderEntity, b: FcfcReminderEntity): Int = compareValues(a.remindAt, b.remindAt)
}
