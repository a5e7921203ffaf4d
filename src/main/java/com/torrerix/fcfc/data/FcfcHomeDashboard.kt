/*
 * An immutable snapshot of home-screen counts, money totals, monthly budget figures and per-theme
 * and per-category breakdowns, passed around as one value.
 */
package com.torrerix.fcfc.data

/**
 * As a data class, its equality, hashCode, copy and componentN functions use all seventeen
 * constructor properties.
 */
data class FcfcHomeDashboard(
    val itemCount: Int,
    val wishPendingCount: Int,
    val completenessRate: Int,
    val pendingReminderCount: Int,
    val totalInvestment: Double,
    val monthlyBudgetUsedRatio: Int,
    val todoCount: Int,
    val certCompleteCount: Int,
    val outfitCount: Int,
    val pendingCareCount: Int,
    val overdueCareCount: Int,
    val monthlySpent: Double,
    val monthlyBudget: Double,
    val monthlyRemaining: Double,
    val sixMonthTrend: List<Double>,
    val themeSummaries: List<FcfcThemeSummary>,
    val categoryInvestmentRatios: List<FcfcCategoryInvestmentRatio>
)
