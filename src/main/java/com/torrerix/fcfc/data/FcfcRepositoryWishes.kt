/*
 * Returns the first limit wishes in DAO order as summaries; a negative limit makes take throw.
 */
package com.torrerix.fcfc.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/* 心愿列表。 */
internal suspend fun FcfcRepository.wishes(limit: Int): List<FcfcWishSummary> = withContext(Dispatchers.IO) {
    db.dao().allWishes().take(limit).map { toSummary(it) }
}
