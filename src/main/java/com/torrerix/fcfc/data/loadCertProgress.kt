/*
 * Returns how many non-test jewelry items have FULL certificate status, paired with the total
 * number of non-test items.
 */
package com.torrerix.fcfc.data

internal suspend fun loadCertProgress(): Pair<Int, Int> {
    val itemsList = FcfcRepository.db.dao().allJewelry()
        .filter { !it.isTest }
    val certificates = FcfcRepository.db.dao().allCertificates()
    val fullCoverageCount = itemsList.count { item ->
        val cert = certificates.firstOrNull { it.itemId == item.id }
        FcfcRepository.certStatusFor(item, cert) == FcfcCertStatus.FULL
    }
    return fullCoverageCount to itemsList.size
}
