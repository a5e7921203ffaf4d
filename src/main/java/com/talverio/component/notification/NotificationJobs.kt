package com.talverio.component.notification

import com.talverio.component.api.ComponentHelper
import com.talverio.component.manager.ComponentDataManager
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// The bodies of NotificationHelper's periodic jobs; each runs until its job is cancelled.

private const val MINUTE_MILLIS = 60_000L

/** Resends notification one every debounce period of the current config (its gates apply). */
internal suspend fun notificationOneJob() {
    while (currentCoroutineContext().isActive) {
        val context = ComponentHelper.context
        NotificationHelper.sendNotificationOne(context, isScreen = false, isTrack = false)
        val debounce = ComponentDataManager.getNotificationOneConfig(context).debounceTime
        delay(debounce.coerceAtLeast(1) * MINUTE_MILLIS)
    }
}

/** Offers notification two a send every debounce period (hour window and daily cap apply). */
internal suspend fun notificationTwoJob() {
    while (currentCoroutineContext().isActive) {
        val context = ComponentHelper.context
        NotificationHelper.sendNotificationTwo(context, isScreen = false, startPush = false)
        val debounce = ComponentDataManager.getNotificationTwoConfig(context).debounceTime
        delay(debounce.coerceAtLeast(1) * MINUTE_MILLIS)
    }
}

/** Every minute, redraws notification one with the host's latest numbers, untracked. */
internal suspend fun timeCounterBody() {
    while (currentCoroutineContext().isActive) {
        delay(MINUTE_MILLIS)
        NotificationHelper.refreshNotificationOne(triggerTrack = true, isTrack = false)
    }
}
