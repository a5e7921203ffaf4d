/*
 * Deletes an outfit by id through the DAO, with no cleanup of related records.
 */
package com.torrerix.fcfc.data

internal suspend fun deleteOutfit(id: String) {
    FcfcRepository.db.dao().deleteOutfit(id)
}
