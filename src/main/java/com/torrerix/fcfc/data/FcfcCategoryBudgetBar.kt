/*
 * Holds a category's spent amount beside its limit, both as Double.
 */
package com.torrerix.fcfc.data

data class FcfcCategoryBudgetBar(
    val label: String,
    val spent: Double,
    val limit: Double,
)
