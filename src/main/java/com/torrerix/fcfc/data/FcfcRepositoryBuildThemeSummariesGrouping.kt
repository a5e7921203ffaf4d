package com.torrerix.fcfc.data

import com.torrerix.fcfc.data.db.FcfcJewelryEntity

import kotlin.collections.Grouping

/**
 * Each grouping pass reads the source again and keys every item by its parsed auspicious theme.
 */
class FcfcRepositoryBuildThemeSummariesGrouping(private val source: Iterable<FcfcJewelryEntity>) : Grouping<FcfcJewelryEntity, FcfcAuspiciousTheme> {
    override fun sourceIterator(): Iterator<FcfcJewelryEntity> = source.iterator()
    override fun keyOf(element: FcfcJewelryEntity): FcfcAuspiciousTheme = FcfcAuspiciousTheme.fromRaw(element.auspiciousTheme)
}
