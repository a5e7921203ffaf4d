/*
 * Returns the DAO's expense for an id, typed nullable for lookups that find nothing.
 */
package com.torrerix.fcfc.data

import com.torrerix.fcfc.data.db.FcfcExpenseEntity

internal suspend fun expenseDetail(id: String): FcfcExpenseEntity? = FcfcRepository.db.dao().expense(id)
