/*
 * Deletes the expense with the given id through the repository DAO.
 */
package com.torrerix.fcfc.data

suspend fun deleteExpense(id: String) {
        FcfcRepository.db.dao().deleteExpense(id)
    }
