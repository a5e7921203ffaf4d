/*
 * Saves one item's inspection certificate and reports whether the save happened. A certificate
 * number that certificateNoExists finds for this item stops the save with false, and nothing is
 * written. Otherwise the item's existing certificate id and createdAt are reused when present, the
 * certificate is written, and the item's updatedAt is refreshed.
 */
package com.torrerix.fcfc.data

import com.torrerix.fcfc.data.db.FcfcCertificateEntity
import java.util.UUID

internal suspend fun FcfcRepository.saveCertificateBody(
    certificateNo: String,
    itemId: String,
    institution: String,
    inspectionDate: Long?,
    conclusion: String,
    materialNote: String,
    attachmentNote: String,
    remark: String,
    receiptNo: String,
    warrantyUntil: Long?
): Boolean {
    val normalizedNo = certificateNo.trim()
    // A number that is blank after trimming skips the clash check, so it is never rejected.
    if (normalizedNo.isNotBlank() && db.dao().certificateNoExists(normalizedNo, itemId) != null) return false

    val oldCertificate = db.dao().certificateForItem(itemId)
    // Reusing the old id makes the write target the item's current certificate rather than add a
    // second id for it.
    val certId = oldCertificate?.id ?: UUID.randomUUID().toString()
    val certificate = FcfcCertificateEntity(
        id = certId,
        itemId = itemId,
        certificateNo = normalizedNo,
        institution = institution.trim(),
        inspectionDate = inspectionDate,
        conclusion = conclusion.trim(),
        materialNote = materialNote.trim(),
        attachmentNote = attachmentNote.trim(),
        remark = remark.trim(),
        receiptNo = receiptNo.trim(),
        warrantyUntil = warrantyUntil,
        createdAt = oldCertificate?.createdAt ?: System.currentTimeMillis()
    )
    db.dao().insertCertificate(certificate)
    // Runs after the certificate write. If the item row is missing, nothing is touched and true is
    // still returned.
    db.dao().jewelry(itemId)?.let { db.dao().insertJewelry(it.copy(updatedAt = System.currentTimeMillis())) }
    return true
}
