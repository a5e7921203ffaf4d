package com.talverio.component.notification

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.talverio.component.internal.ComponentLogger
import com.talverio.component.manager.ComponentTrackUtils

/**
 * Shows notification one (ID 20000) as a foreground service while the app is in the foreground.
 * Tracks like the background path: refreshNotificationOne sends NOTIFICATION_ONE_IS_TRACK,
 * sendNotificationOne sends notification_seq and NOTIFICATION_ONE_IS_SCREEN_ON_TRACK.
 */
class NotificationService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground(20000, NotificationHelper.buildOneNotification(this))
        val isTrack = intent?.getBooleanExtra("NOTIFICATION_ONE_IS_TRACK", true) ?: false
        val isScreenOn = intent?.getBooleanExtra("NOTIFICATION_ONE_IS_SCREEN_ON_TRACK", false) ?: false
        ComponentLogger.i("NotificationService", "前台服务-常驻通知一 seq=${intent?.getLongExtra("notification_seq", 0L)}")
        if (isTrack) {
            ComponentTrackUtils().trackNotificationPush("常驻通知栏展示", "本地样式一")
        }
        if (isScreenOn) {
            ComponentTrackUtils().trackNotificationPush("常驻通知栏亮屏推送", "本地样式一")
        }
        return START_NOT_STICKY
    }
}
