/*
 * Deletes a wish by id through the DAO, with no cleanup of related records.
 */
package com.torrerix.fcfc.data

internal suspend fun deleteWish(id: String) {
    FcfcRepository.db.dao().deleteWish(id)
}
