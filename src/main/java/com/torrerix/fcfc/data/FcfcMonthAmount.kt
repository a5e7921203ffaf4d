/*
 * Pairs a label string with a Double amount for one month.
 */
package com.torrerix.fcfc.data

data class FcfcMonthAmount(
    val label: String,
    val amount: Double,
)
