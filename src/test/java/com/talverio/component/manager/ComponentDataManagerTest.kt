/*
 * Checks the daily counters kept by ComponentDataManager. Each daily counter is stored next to a
 * "<key>_date" string. When that date is not today, the getter reads 0 instead of the stored
 * value. The test backdates those strings directly through ComponentStore, and checks that a
 * counter without a date, the notification-two index, keeps its value.
 */
package com.talverio.component.manager

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.talverio.component.initComponent
import com.talverio.component.internal.ComponentStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ComponentDataManagerTest {

    // today's counters read 0 once the day they were written is over; the rest is kept
    @Test
    fun todayCountersResetOnANewDay() {
        val app = initComponent()
        ComponentDataManager.saveTodayNotificationScreenOnTime(app, 2)
        ComponentDataManager.saveTodayNotificationTwoScreenOnTime(app, 3)
        ComponentDataManager.saveTodayNotificationTwoTotalTime(app, 7)
        // The index is not a daily counter, so backdating must leave it alone.
        ComponentDataManager.saveNotificationTwoIndex(app, 5)
        assertEquals(2, ComponentDataManager.getTodayNotificationScreenOnTime(app))
        assertEquals(7, ComponentDataManager.getTodayNotificationTwoTotalTime(app))

        // the counters were written yesterday
        for (key in listOf("notification_one_screen_on", "notification_two_screen_on", "notification_two_total")) {
            // Writing a past date under "<key>_date" is enough to make the counter stored under
            // that key stale.
            ComponentStore.putString(app, "${key}_date", "2000-01-01")
        }

        assertEquals(0, ComponentDataManager.getTodayNotificationScreenOnTime(app))
        assertEquals(0, ComponentDataManager.getTodayNotificationTwoScreenOnTime(app))
        assertEquals(0, ComponentDataManager.getTodayNotificationTwoTotalTime(app))
        assertEquals(5, ComponentDataManager.getNotificationTwoIndex(app))
    }
}
