/*
 * Feeds server parameters and modules into NotificationHelper.updateParamsConfig and reads back
 * what was applied. It covers the stored notification configs in ComponentDataManager, the ad-back
 * switch, the float notification settings and the PNB style list. A second update without most
 * keys shows that a missing key switches its feature off. Malformed settings JSON surfaces as a
 * JSONException.
 */
package com.talverio.component.notification

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.talverio.component.api.ComponentHelper
import com.talverio.component.data.ConfigResponseData
import com.talverio.component.initComponent
import com.talverio.component.manager.ComponentDataManager
import com.talverio.component.params
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class NotificationConfigTest {

    // a server config switches the features on with their settings; a missing key switches
    // its feature off again
    @Test
    fun serverConfigIsAppliedAndStored() {
        val app = initComponent()
        // Only the module with type PNB supplies styles, so "x" must not appear in pnbStyleList.
        val modules = listOf(
            ConfigResponseData.StyleConfig("OTHER", listOf(ConfigResponseData.StyleInfo(styleName = "x"))),
            ConfigResponseData.StyleConfig("PNB", listOf(ConfigResponseData.StyleInfo(styleName = "pnb1"))),
        )

        // Some values here are deliberately out of range: Number 0, DebounceTime -1, and a window
        // from 22 to 6.
        NotificationHelper.updateParamsConfig(modules, params(
            "is_show_permanent_notification_bar" to """{"DebounceTime":20,"ScreenOnNumber":0}""",
            "is_show_notification_bar" to """{"Number":0,"DebounceTime":-1,"IsFirstDay":false,"StartTime":22,"EndTime":6}""",
            "ads_pullback_message_push" to "",
            "is_show_float_notification" to """{"isfirstday":false,"time":0,"number":7}""",
        ))

        assertTrue(ComponentDataManager.isNotificationOneEnabled(app))
        val one = ComponentDataManager.getNotificationOneConfig(app)
        // Notification one keeps its values as given, including a ScreenOnNumber of 0.
        assertEquals(20, one.debounceTime)
        assertEquals(0, one.screenOnNumber)
        assertTrue(ComponentDataManager.isNotificationTwoEnabled(app))
        val two = ComponentDataManager.getNotificationTwoConfig(app)
        // non-positive values fall back to the defaults, an inverted window becomes the whole day
        assertEquals(10, two.number)
        assertEquals(15, two.debounceTime)
        assertFalse(two.isFirstDay)
        assertEquals(0, two.startTime)
        assertEquals(24, two.endTime)
        // The ad-back key is present with an empty value, and that is enough to allow ad
        // notifications.
        assertTrue(ComponentHelper.getIsCanSendAdNotification(app))
        val float = NotificationHelper.floatNotificationConfig
        assertTrue(float.enabled)
        assertFalse(float.firstDay)
        // A time of 0 gives an interval of 1 minute, and number 7 gives the daily limit.
        assertEquals(1, float.intervalMinutes)
        assertEquals(7, float.dailyLimit)
        assertEquals(listOf("pnb1"), NotificationHelper.pnbStyleList.map { it.styleName })

        // This time the float setting uses the colon-separated form, and the other keys are
        // absent.
        NotificationHelper.updateParamsConfig(null, params("is_show_float_notification" to "true:10:0"))

        assertFalse(ComponentDataManager.isNotificationOneEnabled(app))
        assertFalse(ComponentDataManager.isNotificationTwoEnabled(app))
        assertFalse(ComponentHelper.getIsCanSendAdNotification(app))
        assertEquals(10, NotificationHelper.floatNotificationConfig.intervalMinutes)
        // From "true:10:0" the interval is 10 minutes and the daily limit is 1.
        assertEquals(1, NotificationHelper.floatNotificationConfig.dailyLimit)
        // styles stay until a PNB module brings new ones
        assertEquals(listOf("pnb1"), NotificationHelper.pnbStyleList.map { it.styleName })
    }

    /**
     * The JSONException is not caught inside updateParamsConfig but reaches the caller.
     */
    @Test(expected = JSONException::class)
    fun malformedSettingsThrow() {
        initComponent()
        NotificationHelper.updateParamsConfig(null, params("is_show_notification_bar" to "{Number:"))
    }
}
