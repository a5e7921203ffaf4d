package com.talverio.component.internal

import android.content.Context
import androidx.core.app.NotificationManagerCompat

object ComponentNotificationPermission {
    /** False when the user turned the app's notifications off (or, on 13+, never granted them). */
    fun isNotificationEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
}
