/*
 * Deletes test jewelry rows and closed reminders through the repository's shared DAO.
 */
package com.torrerix.fcfc.data

suspend fun clearTestData() {
        FcfcRepository.db.dao().clearTestJewelry()
        FcfcRepository.db.dao().clearClosedReminders()
    }
