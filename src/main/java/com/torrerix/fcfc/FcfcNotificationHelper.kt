/*
 * Posts local reminder notifications that open the app's launch activity when tapped. showReminder
 * first checks hasPermission and returns quietly when notifications are not allowed. It then calls
 * ensureChannel so the channel exists on Android 8+ before notify runs. Each posted reminder takes
 * the next value of an in-memory counter as its notification id, so later reminders appear next to
 * earlier ones instead of replacing them.
 */
package com.torrerix.fcfc

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.ui.graphics.toArgb
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.torrerix.fcfc.theme.FcfcColors

/**
 * fcfc 模块本地通知 helper.
 *
 * channelId = `fcfc_reminder`. 通知 tap 通过 packageManager launchIntent 唤起应用入口.
 */
object FcfcNotificationHelper {

    const val CHANNEL_ID = "fcfc_reminder"

    /** Android 13+ 检查通知权限. < 13 看 NotificationManagerCompat 是否开启通知. */
    fun hasPermission(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED
        } else {
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        }

    /**
     * 建通知通道. 幂等 (已存在不重建). 必须在 notify 前调.
     */
    fun ensureChannel(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // An existing channel is left as it is, so changes to the name, importance or description
        // here never reach a channel already created on a device.
        if (nm.getNotificationChannel(CHANNEL_ID) != null) return
        nm.createNotificationChannel(
            NotificationChannel(
                CHANNEL_ID,
                "发财翡翠提醒",
                NotificationManager.IMPORTANCE_DEFAULT,
            ).apply { description = "保养、佩戴与资料提醒" },
        )
    }

    /**
     * The counter lives only in memory, so ids start again at 3000 whenever the process restarts.
     * A new reminder can then reuse an id and replace an older one still showing.
     */
    private var nextNotificationId = 3000

    /**
     * 立即发一条本地通知; 无通知权限时静默跳过.
     */
    fun showReminder(context: Context, title: String, text: String) {
        if (!hasPermission(context)) return
        ensureChannel(context)
        val launch = context
            .packageManager
            .getLaunchIntentForPackage(context.packageName)
        // Request code 0 with FLAG_UPDATE_CURRENT makes all reminders share one PendingIntent, and
        // each call refreshes it with the current launch intent.
        val pending = PendingIntent.getActivity(
            context,
            0,
            launch,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val notification =
            NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.fcfc_ic_bell)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pending)
                .setAutoCancel(true)
                .setColor(FcfcColors.primary.toArgb())
                .build()
        try {
            NotificationManagerCompat.from(context)
                .notify(nextNotificationId++, notification)
        } catch (_: SecurityException) {
            // 权限被撤时静默跳过.
        }
    }
}
