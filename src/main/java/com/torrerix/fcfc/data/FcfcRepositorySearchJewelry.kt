/*
 * Searches non-test jewelry by text, archive filter and optional category. Each piece is paired
 * with its first matching certificate to build a summary. The query matches the name, category
 * label, theme label or any certificate number of that piece.
 */
package com.torrerix.fcfc.data

import com.torrerix.fcfc.data.db.FcfcCertificateEntity

suspend fun FcfcRepository.searchJewelry(
    query: String,
    filter: FcfcArchiveFilter,
    category: FcfcJewelryCategory?,
): List<FcfcJewelrySummary> {
    val certificates = db.dao().allCertificates()
    // The cutoff is computed once, so every item in this call is judged against the same instant;
    // RECENT keeps items updated at or after it.
    val threshold30Days = System.currentTimeMillis() - 30L * DAY_MILLIS
    return db.dao().allJewelry()
        .filter { !it.isTest }
        .map { jewelry ->
            jewelry.toSummary(certificates.firstOrNull { it.itemId == jewelry.id })
        }
        .filter { summary ->
            val matchesQuery = query.isBlank() ||
                summary.name.contains(query.trim(), ignoreCase = true) ||
                summary.category.label.contains(query.trim(), ignoreCase = true) ||
                summary.auspiciousTheme.label.contains(query.trim(), ignoreCase = true) ||
                certificates.any {
                    it.itemId == summary.id &&
                        it.certificateNo.contains(query.trim(), ignoreCase = true)
                }
            val matchesFilter = when (filter) {
                FcfcArchiveFilter.ALL -> true
                // Any status other than FULL counts as needing a certificate.
                FcfcArchiveFilter.NEED_CERT -> summary.certStatus != FcfcCertStatus.FULL
                FcfcArchiveFilter.RECENT -> summary.updatedAt >= threshold30Days
            }
            val matchesCategory = category == null || summary.category == category
            matchesQuery && matchesFilter && matchesCategory
        }
}
