package com.talverio.component.utils

import android.app.PendingIntent
import android.os.Build

object PendingIntentCompat {
    /** FLAG_UPDATE_CURRENT, immutable where the platform knows it (required from Android 12). */
    fun updateCurrentFlags(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
}
