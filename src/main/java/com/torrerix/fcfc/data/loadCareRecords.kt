/*
 * Reads every care record from the DAO and maps each one to a summary, with its instructions shown
 * as the subtitle.
 */
package com.torrerix.fcfc.data

internal suspend fun loadCareRecords(): List<FcfcCareRecordSummary> =
    FcfcRepository.db.dao().allCareRecords().map {
        FcfcCareRecordSummary(
            id = it.id,
            title = it.title,
            subtitle = it.instructions,
            careDate = it.careDate,
            cost = it.cost,
        )
    }
