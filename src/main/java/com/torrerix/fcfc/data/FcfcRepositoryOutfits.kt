package com.torrerix.fcfc.data

suspend fun FcfcRepository.outfits(): List<FcfcOutfitSummary> {
    val jewelry = db.dao().allJewelry()
    // Later rows win on duplicate ids.
    val lookup = jewelry.associateBy { it.id }
    // Ids with no matching jewelry are left out of itemNames but still kept in itemIds.
    return db.dao().allOutfits().map { outfit ->
        FcfcOutfitSummary(
            id = outfit.id,
            sceneName = outfit.sceneName,
            itemNames = parseIdList(outfit.itemIds).mapNotNull { lookup[it]?.name }.joinToString(" + "),
            itemIds = parseIdList(outfit.itemIds),
            colorPalette = outfit.colorPalette,
            styleTags = outfit.styleTags.split(',').filter { it.isNotBlank() },
            occasion = outfit.occasion,
            notes = outfit.notes
        )
    }
}
