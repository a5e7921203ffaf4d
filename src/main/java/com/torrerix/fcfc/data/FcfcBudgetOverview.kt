/*
 * Holds a snapshot of monthly and yearly budget against spending, with total investment, average
 * price, wish count, per-category bars and a six-month trend.
 */
package com.torrerix.fcfc.data

data class FcfcBudgetOverview(
    val monthlyBudget: Double,
    val monthlySpent: Double,
    val yearlyBudget: Double,
    val yearlySpent: Double,
    val warningRatio: Int,
    val totalInvestment: Double,
    val averagePrice: Double,
    val wishCount: Int,
    val categoryBars: List<FcfcCategoryBudgetBar>,
    val sixMonthTrend: List<FcfcMonthAmount>,
)
