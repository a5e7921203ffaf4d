/*
 * Summarises one care record with its display text, care date and cost.
 */
package com.torrerix.fcfc.data

data class FcfcCareRecordSummary(
    val id: String,
    val title: String,
    val subtitle: String,
    val careDate: Long,
    val cost: Double,
)
