/*
 * Holds one certificate record tied to an item by itemId; both dates are nullable Long values, so
 * an absent inspection or warranty date can be stored.
 */
package com.torrerix.fcfc.data

data class FcfcCertificateSummary(
    val id: String,
    val itemId: String,
    val certificateNo: String,
    val institution: String,
    val inspectionDate: Long?,
    val conclusion: String,
    val materialNote: String,
    val attachmentNote: String,
    val remark: String,
    val receiptNo: String,
    val warrantyUntil: Long?,
)
