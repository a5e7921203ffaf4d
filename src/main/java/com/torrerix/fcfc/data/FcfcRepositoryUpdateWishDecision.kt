/*
 * Changes a wish's decision on the IO dispatcher by reading the row, copying it with the new
 * status and a fresh timestamp, and saving it back through insertWish.
 */
package com.torrerix.fcfc.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/* 心愿决策更新合并。 */
internal suspend fun FcfcRepository.updateWishDecision(
    id: String,
    decisionStatus: FcfcWishDecisionStatus,
    certVerified: Boolean? = null,
    sceneNote: String? = null,
    careCostNote: String? = null,
    remark: String? = null
) = withContext(Dispatchers.IO) {
    val wish = db.dao().wish(id) ?: return@withContext
    val dao = db.dao()
    // Null arguments keep the stored values, and given text is trimmed, so "  " is stored as
    // empty.
    val updated = wish.copy(
        decisionStatus = decisionStatus.name,
        certVerified = certVerified ?: wish.certVerified,
        sceneNote = sceneNote?.trim() ?: wish.sceneNote,
        careCostNote = careCostNote?.trim() ?: wish.careCostNote,
        remark = remark?.trim() ?: wish.remark,
        updatedAt = System.currentTimeMillis()
    )
    dao.insertWish(updated)
}
