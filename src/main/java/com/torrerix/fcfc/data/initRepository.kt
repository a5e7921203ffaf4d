/*
 * Initializes the repository by making sure a default budget exists.
 */
package com.torrerix.fcfc.data

suspend fun initRepository() {
    FcfcRepository.ensureDefaultBudget()
}
