package com.talverio.component.float_

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.talverio.component.internal.ComponentLogger
import com.talverio.component.utils.ComponentRomUtil

object ComponentFloatNotificationHelper {

    private const val TAG = "ComponentFloatNotification"

    /**
     * vivo shows float notifications only with the overlay permission: when it is missing, opens
     * the system screen that grants it to this app. Other ROMs: nothing.
     */
    fun requestVivoFloatPermission(context: Context) {
        if (!ComponentRomUtil.isVivo || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        if (Settings.canDrawOverlays(context)) {
            return
        }
        ComponentLogger.i(TAG, "悬浮通知-请求悬浮窗权限")
        runCatching {
            context.startActivity(
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }
    }
}
