/*
 * Counts non-test jewelry items per category, so a category with no items has no key in the map.
 */
package com.torrerix.fcfc.data

internal suspend fun loadCategoryCounts(): Map<FcfcJewelryCategory, Int> {
    return FcfcRepository.db.dao().allJewelry()
        .filter { !it.isTest }
        .groupingBy { FcfcJewelryCategory.fromRaw(it.category) }
        .eachCount()
}
