/*
 * Creates or updates one jewelry row and returns its id. A null id yields a new UUID, while a
 * given id keeps the stored createdAt. Enums are stored by name, text fields are trimmed, and
 * usageTags are joined with commas, so ["gift", "daily"] becomes "gift,daily".
 */
package com.torrerix.fcfc.data

import com.torrerix.fcfc.data.db.FcfcJewelryEntity
import java.util.UUID

internal suspend fun FcfcRepository.saveJewelryBody(
    id: String?,
    name: String,
    category: FcfcJewelryCategory,
    auspiciousTheme: FcfcAuspiciousTheme,
    textureType: String,
    color: String,
    size: String,
    weight: Double,
    purchaseDate: Long,
    purchasePrice: Double,
    purchaseChannel: String,
    storageLocation: String,
    note: String,
    usageTags: List<String>,
    isTest: Boolean
): String {
    // One timestamp serves both fields, so a new row gets createdAt equal to updatedAt.
    val now = System.currentTimeMillis()
    val jewelryId = id ?: UUID.randomUUID().toString()
    // The lookup runs only when id is non-null, and then jewelryId equals id.
    val old = id?.let { db.dao().jewelry(jewelryId) }
    db.dao().insertJewelry(
        FcfcJewelryEntity(
            id = jewelryId,
            name = name.trim(),
            category = category.name,
            auspiciousTheme = auspiciousTheme.name,
            textureType = textureType.trim(),
            color = color.trim(),
            size = size.trim(),
            weight = weight,
            purchaseDate = purchaseDate,
            purchasePrice = purchasePrice,
            purchaseChannel = purchaseChannel.trim(),
            storageLocation = storageLocation.trim(),
            note = note.trim(),
            usageTags = usageTags.joinToString(","),
            isTest = isTest,
            createdAt = old?.createdAt ?: now,
            updatedAt = now
        )
    )
    return jewelryId
}
