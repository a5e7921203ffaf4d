/*
 * Tests notification two's send gates, each in isolation. sendsTwo starts a new component with the
 * given nature-user answer, applies an is_show_notification_bar JSON through updateParamsConfig,
 * can save a first-open time, clears the posted list, sends once and reports whether id 30000
 * appeared. The second test checks the daily Number cap and the switch from the alert channel to
 * the quiet channel while the notification is still showing.
 */
package com.talverio.component.notification

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.talverio.component.initComponent
import com.talverio.component.manager.ComponentDataManager
import com.talverio.component.notificationManager
import com.talverio.component.params
import com.talverio.component.posted
import com.talverio.component.postedIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.util.Calendar

/** Notification two's gates, each on its own: every case below would post without its gate. */
@RunWith(AndroidJUnit4::class)
class NotificationTwoGatesTest {

    /**
     * A firstOpen of 0 leaves the saved first-open time untouched.
     */
    private fun sendsTwo(setting: String, natureUser: Boolean = false, firstOpen: Long = 0L,
                         isScreen: Boolean = false, startPush: Boolean = false): Boolean {
        val app = initComponent(natureUser = { natureUser })
        NotificationHelper.updateParamsConfig(null, params("is_show_notification_bar" to setting))
        if (firstOpen != 0L) ComponentDataManager.saveNotificationTwoFirstOpenTime(app, firstOpen)
        notificationManager(app).cancelAll()
        NotificationHelper.sendNotificationTwo(app, isScreen, startPush)
        return posted(app, 30000) != null
    }

    @Test
    fun eachGateBlocksItsCase() {
        // The empty JSON posts, so each false below is caused only by the key or argument that
        // case adds.
        assertEquals(true, sendsTwo("{}"))
        assertEquals(false, sendsTwo("{}", natureUser = true))
        assertEquals(false, sendsTwo("""{"IsStartPush":false}""", startPush = true))
        assertEquals(true, sendsTwo("""{"IsStartPush":true}""", startPush = true))
        assertEquals(false, sendsTwo("""{"ScreenOn":false}""", isScreen = true))
        // With IsFirstDay false, the send is blocked during the first day and goes through once
        // the first-open time is two days old.
        assertEquals(false, sendsTwo("""{"IsFirstDay":false}"""))
        val twoDaysAgo = System.currentTimeMillis() - 2 * 24 * 3600_000L
        assertEquals(true, sendsTwo("""{"IsFirstDay":false}""", firstOpen = twoDaysAgo))

        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // Builds a window that leaves out the current hour: at 14 it is 15 to 24, and at 23 it is
        // 0 to 23.
        val outside = if (hour < 23) """{"StartTime":${hour + 1},"EndTime":24}""" else """{"StartTime":0,"EndTime":23}"""
        assertEquals(false, sendsTwo(outside))
    }

    @Test
    fun dailyTotalCapAndLoudThenSilentRepost() {
        val app = initComponent()
        // Number 2 caps notification two at two posts per day.
        NotificationHelper.updateParamsConfig(null, params("is_show_notification_bar" to """{"Number":2}"""))
        // Zeroes the last show time so only the cap can block, sends once and returns the channel
        // of id 30000, or null when nothing was posted.
        fun sendAfterDebounce(): String? {
            ComponentDataManager.saveLastNotificationTwoShowTime(app, 0)
            NotificationHelper.sendNotificationTwo(app, isScreen = false, startPush = false)
            return posted(app, 30000)?.channelId
        }

        // the first post is loud; while it still shows, the next one replaces it silently
        assertEquals("NOTIFICATION_TWO_ALERT_CHANNEL", sendAfterDebounce())
        assertEquals("NOTIFICATION_TWO_CHANNEL", sendAfterDebounce())
        assertEquals(2, ComponentDataManager.getTodayNotificationTwoTotalTime(app))
        notificationManager(app).cancelAll()
        // The third send of the day is over the cap of 2, so nothing is posted even after
        // cancelAll.
        assertEquals(null, sendAfterDebounce())
        assertEquals(emptyList<Int>(), postedIds(app))
    }
}
