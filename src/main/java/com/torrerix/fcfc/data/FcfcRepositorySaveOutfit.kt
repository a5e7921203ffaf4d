/*
 * Creates or updates an outfit on the IO dispatcher and returns its id. Text fields are trimmed,
 * item ids are stored as a JSON array and style tags as a comma-joined string, while updatedAt
 * always becomes the current time.
 */
package com.torrerix.fcfc.data

import com.torrerix.fcfc.data.db.FcfcOutfitEntity
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

suspend fun FcfcRepository.saveOutfit(
    id: String?,
    sceneName: String,
    occasion: String,
    itemIds: List<String>,
    colorPalette: String,
    styleTags: List<String>,
    notes: String
): String = withContext(Dispatchers.IO) {
    val now = System.currentTimeMillis()
    val outfitId = id ?: UUID.randomUUID().toString()
    // With a given id, the stored row supplies useCount and createdAt. An id with no stored row
    // gets useCount 0 and createdAt now.
    val existing = id?.let { db.dao().outfit(it) }
    db.dao().insertOutfit(
        FcfcOutfitEntity(
            id = outfitId,
            sceneName = sceneName.trim(),
            occasion = occasion.trim(),
            itemIds = JSONArray(itemIds).toString(),
            colorPalette = colorPalette.trim(),
            styleTags = styleTags.joinToString(","),
            notes = notes.trim(),
            useCount = existing?.useCount ?: 0,
            createdAt = existing?.createdAt ?: now,
            updatedAt = now
        )
    )
    outfitId
}
