/*
 * Lists non-test jewelry whose certificate status is not FULL, each with a note on what is
 * missing, up to the limit.
 */
package com.torrerix.fcfc.data

internal suspend fun loadCertPanelRows(limit: Int): List<FcfcCertPanelRow> {
    val itemsList = FcfcRepository.db.dao().allJewelry()
        .filter { !it.isTest }
    // If several certificates share an item id, associateBy keeps the last one.
    val certificates = FcfcRepository.db.dao().allCertificates().associateBy { it.itemId }
    val certRows = itemsList.mapNotNull { item ->
        val cert = certificates[item.id]
        val status = FcfcRepository.certStatusFor(item, cert)
        if (status == FcfcCertStatus.FULL) return@mapNotNull null
        // The checks run in order, so a blank receipt number is reported before a blank
        // certificate number or institution.
        val note = when {
            cert == null -> "缺少证书编号与鉴定机构"
            cert.receiptNo.isBlank() -> "缺少票据编号和保修期限"
            cert.certificateNo.isBlank() || cert.institution.isBlank() -> "证书资料待补全"
            else -> "${cert.institution} · ${cert.certificateNo}"
        }
        FcfcCertPanelRow(
            itemId = item.id,
            itemName = item.name,
            subtitle = note,
            status = status,
        )
    }
    // The limit is applied after the filter, so only incomplete items are counted.
    return certRows.take(limit)
}
