package com.talverio.component.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Registered by NotificationHelper.start: on screen-on, offers notification one and two their
 * screen-on send (each applies its own gates and daily caps).
 */
class ScreenOnReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_SCREEN_ON) {
            return
        }
        NotificationHelper.sendNotificationOne(context, isScreen = true, isTrack = false)
        NotificationHelper.sendNotificationTwo(context, isScreen = true, startPush = false)
    }
}
