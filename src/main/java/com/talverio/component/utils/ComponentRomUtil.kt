/*
 * Reports the device maker by comparing Build.MANUFACTURER case-insensitively, each time a
 * property is read.
 */
package com.talverio.component.utils

import android.os.Build

object ComponentRomUtil {
    val isHuawei: Boolean
        get() = Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true)

    val isVivo: Boolean
        get() = Build.MANUFACTURER.equals("vivo", ignoreCase = true)
}
