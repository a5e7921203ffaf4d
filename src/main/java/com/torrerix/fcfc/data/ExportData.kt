/*
 * Writes a backup file only when the repository reports exportable data, and otherwise returns
 * null.
 */
package com.torrerix.fcfc.data

import android.content.Context
import java.io.File

internal suspend fun exportData(context: Context): File? {
    return if (FcfcRepository.hasExportableData()) FcfcRepository.backupToFile(context) else null
}
