/*
 * Loads one wish by id on the IO dispatcher; a missing id yields null.
 */
package com.torrerix.fcfc.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/* 心愿详情。 */
internal suspend fun FcfcRepository.wishDetail(id: String): FcfcWishSummary? = withContext(Dispatchers.IO) {
    db.dao().wish(id)?.let { toSummary(it) }
}
