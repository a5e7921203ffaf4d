/*
 * Dumps every table as a named JSON array, plus version and export time, into a timestamped file
 * under the app's files directory, then records the backup time.
 */
package com.torrerix.fcfc.data

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

// ============ 备份 ============

suspend fun FcfcRepository.backupToFile(context: Context): File {
    val root = JSONObject().apply {
        put("version", 1)
        put("exportedAt", System.currentTimeMillis())
    }
    val dao = FcfcRepository.db.dao()
    root.put("jewelry", JSONArray(dao.allJewelry().map { it.toJson() }))
    root.put("certificates", JSONArray(dao.allCertificates().map { it.toJson() }))
    root.put("reminders", JSONArray(dao.allReminders().map { it.toJson() }))
    root.put("careRecords", JSONArray(dao.allCareRecords().map { it.toJson() }))
    root.put("outfits", JSONArray(dao.allOutfits().map { it.toJson() }))
    root.put("expenses", JSONArray(dao.allExpenses().map { it.toJson() }))
    // The budget key is written only when a budget exists.
    dao.budget()?.let { root.put("budget", it.toJson()) }

    val dir = File(context.filesDir, "fcfc_backup").apply { mkdirs() }
    val file = File(dir, "fcfc_backup_${System.currentTimeMillis()}.json")
    file.writeText(root.toString(2))
    // Reached only after the write succeeds, so a failed write leaves the last backup time
    // unchanged.
    settingsStore.saveLastBackupTime(System.currentTimeMillis())
    return file
}
