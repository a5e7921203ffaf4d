/*
 * Builds every outfit summary, then returns the first whose id matches, or null.
 */
package com.torrerix.fcfc.data

suspend fun FcfcRepository.outfitDetail(id: String): FcfcOutfitSummary? = outfits().firstOrNull { it.id == id }
