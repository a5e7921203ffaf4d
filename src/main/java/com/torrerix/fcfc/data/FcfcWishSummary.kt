/*
 * Immutable snapshot of one wish item, combining category, theme, priority and decision status
 * with price, planning time and notes.
 */
package com.torrerix.fcfc.data

data class FcfcWishSummary(
    val id: String,
    val wishName: String,
    val category: FcfcJewelryCategory,
    val referencePrice: Double,
    val theme: FcfcAuspiciousTheme,
    val priority: FcfcWishPriority,
    val decisionStatus: FcfcWishDecisionStatus,
    val plannedAt: Long?,
    val budgetMatchPercent: Int,
    val certVerified: Boolean,
    val sceneNote: String,
    val careCostNote: String,
    val remark: String,
)
