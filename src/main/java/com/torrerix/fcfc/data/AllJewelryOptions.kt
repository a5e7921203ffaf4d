/*
 * Lists every non-test jewelry summary, each paired with its first matching certificate or null.
 */
package com.torrerix.fcfc.data

suspend fun FcfcRepository.allJewelryOptions(): List<FcfcJewelrySummary> {
    val dao = db.dao()
    val certs = dao.allCertificates()
    return dao.allJewelry()
        .filter { !it.isTest }
        .map { jewelry -> toSummary(jewelry, certs.firstOrNull { it.itemId == jewelry.id }) }
}
