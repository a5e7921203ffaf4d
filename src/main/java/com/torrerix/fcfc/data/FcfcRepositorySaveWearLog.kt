/*
 * Appends one wear-log entry on the IO dispatcher under a fresh random id, so repeated identical
 * calls add separate rows. Text fields are trimmed, and createdAt records the save time
 * independently of wearDate.
 */
package com.torrerix.fcfc.data

import com.torrerix.fcfc.data.db.FcfcWearLogEntity
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun FcfcRepository.saveWearLog(
    itemId: String,
    outfitId: String,
    wearDate: Long,
    durationHours: Double,
    occasion: String,
    comfort: String,
    note: String
) = withContext(Dispatchers.IO) {
    db.dao().insertWearLog(
        FcfcWearLogEntity(
            id = UUID.randomUUID().toString(),
            itemId = itemId,
            outfitId = outfitId,
            wearDate = wearDate,
            durationHours = durationHours,
            occasion = occasion.trim(),
            comfort = comfort.trim(),
            note = note.trim(),
            createdAt = System.currentTimeMillis()
        )
    )
}
