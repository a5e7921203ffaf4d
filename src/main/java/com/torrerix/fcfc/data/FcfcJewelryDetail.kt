/*
 * Holds one jewelry summary plus its purchase, storage, note, tag, certificate, care, reminder and
 * expense data.
 */
package com.torrerix.fcfc.data

/**
 * The caller sets careCount and expenseTotal; they are not derived from the lists here, and
 * certificate may be null.
 */
data class FcfcJewelryDetail(
    val summary: FcfcJewelrySummary,
    val purchaseChannel: String,
    val storageLocation: String,
    val note: String,
    val usageTags: List<String>,
    val certificate: FcfcCertificateSummary?,
    val careCount: Int,
    val expenseTotal: Double,
    val careRecords: List<FcfcCareRecordSummary>,
    val wearReminders: List<FcfcReminderSummary>,
    val expenses: List<FcfcExpenseSummary>,
)
