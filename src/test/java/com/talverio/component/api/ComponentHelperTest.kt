/*
 * Checks that ComponentHelper.init stores the application and the options. Options are read
 * through their providers each time, not copied once. The test also checks that NotificationHelper
 * picks up the notification types and builds its launcher intent. A second test sends events
 * through several entry points and checks that each reaches the host tracker with its properties.
 */
package com.talverio.component.api

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.talverio.component.RecordingTracker
import com.talverio.component.consts.ComponentConsts
import com.talverio.component.initComponent
import com.talverio.component.manager.ComponentTrackUtils
import com.talverio.component.notification.NotificationHelper
import com.talverio.component.notification.NotificationType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ComponentHelperTest {

    // init keeps the context and the options (read each time), aims at the launcher activity
    // and takes the notification types from the options
    @Test
    fun initWithOptionsConfiguresTheComponent() {
        // The lambda captures this variable, so changing it after init shows whether isNatureUser
        // reads the provider on each access.
        var nature = false
        val app = initComponent(natureUser = { nature }, type = NotificationType.IMG)

        assertEquals(app, ComponentHelper.context)
        assertTrue(ComponentHelper.enableLog)
        assertFalse(ComponentHelper.isNatureUser)
        nature = true
        assertTrue(ComponentHelper.isNatureUser)
        // No activity has been started, so the component reports the app as not in the foreground.
        assertFalse(ComponentHelper.isAppInForeground)
        assertEquals(NotificationType.IMG, NotificationHelper.notificationOneType)
        assertEquals(NotificationType.IMG, NotificationHelper.notificationAdBackType)

        // The intent may be null, hence the !!. The test expects the class name below, with the
        // launch source and style passed as extras.
        val intent = NotificationHelper.buildLauncherIntent("scene_widget", "style_a")!!
        assertEquals("com.torrerix.fcfc.FcfcMainActivity", intent.component!!.className)
        assertEquals("scene_widget", intent.getStringExtra(ComponentConsts.LAUNCH_FROM))
        assertEquals("style_a", intent.getStringExtra(ComponentConsts.STYLE_NAME))
    }

    // the component's events reach the host's tracker with their properties
    @Test
    fun trackedEventsReachTheHostTracker() {
        val tracker = RecordingTracker()
        initComponent(tracker = tracker)

        // Four different tracking entry points are used; the first two pick fixed event names of
        // their own rather than using their arguments.
        NotificationHelper.trackBackNotification("click", "Come back")
        NotificationHelper.trackNotificationPermission()
        ComponentTrackUtils().trackNotificationPush("广告回拉消息推送")
        ComponentTrackUtils().trackAppActivity("卸载挂件", "卸载完成界面展示", "2x2")

        // Event names arrive in call order, one event per call.
        assertEquals(listOf("user_push", "auth_get", "广告回拉消息推送", "卸载完成界面展示"), tracker.names())
        val push = tracker.events[0].second
        assertEquals("click", push.getString("scene"))
        assertEquals("Come back", push.getString("push_title"))
        assertEquals("通知权限", tracker.events[1].second.getString("auth"))
        // style_name is still present, as an empty string, when the push call is given no style.
        assertEquals("", tracker.events[2].second.getString("style_name"))
        assertEquals("卸载挂件", tracker.events[3].second.getString("category"))
        assertEquals("2x2", tracker.events[3].second.getString("style_name"))
    }
}
