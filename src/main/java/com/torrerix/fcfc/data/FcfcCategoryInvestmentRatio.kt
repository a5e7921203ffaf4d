/*
 * Pairs a category label with a whole-number ratio value.
 */
package com.torrerix.fcfc.data

data class FcfcCategoryInvestmentRatio(
    val label: String,
    val ratio: Int,
)
