/*
 * Reports whether any jewelry, certificate, reminder, care, outfit or expense record is stored;
 * the checks run in order and stop at the first non-empty one.
 */
package com.torrerix.fcfc.data

suspend fun hasExportableData(): Boolean {
    return FcfcRepository.db.dao().jewelryCount() > 0 ||
        FcfcRepository.db.dao().allCertificates().isNotEmpty() ||
        FcfcRepository.db.dao().allReminders().isNotEmpty() ||
        FcfcRepository.db.dao().allCareRecords().isNotEmpty() ||
        FcfcRepository.db.dao().allOutfits().isNotEmpty() ||
        FcfcRepository.db.dao().allExpenses().isNotEmpty()
}
