/*
 * Checks what NotificationHelper posts: the ad-back notification (id 10000), notification one
 * (20000) and notification two (30000). Each test starts from initComponent, sets a server config
 * through params or bothNotificationsConfig, and triggers sends. Posted notifications are read
 * back through Robolectric's shadow to check ids, channels, layouts and text. The tests cover
 * config gating, boot and keep-alive sends, the periodic jobs and their cancellation, image
 * layouts, and the host views used by the SERVICE type.
 */
package com.talverio.component.notification

import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.talverio.component.R
import com.talverio.component.RecordingTracker
import com.talverio.component.api.ComponentHelper
import com.talverio.component.api.ComponentUI
import com.talverio.component.bothNotificationsConfig
import com.talverio.component.initComponent
import com.talverio.component.manager.ComponentDataManager
import com.talverio.component.notificationManager
import com.talverio.component.params
import com.talverio.component.posted
import com.talverio.component.postedIds
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowBuild

@RunWith(AndroidJUnit4::class)
class NotificationSendTest {

    // the ad-back notification (10000) is posted only when the config allows it
    @Test
    fun adBackNotificationFollowsTheConfig() {
        val tracker = RecordingTracker()
        val app = initComponent(tracker)
        // The ad-back key being present, whatever its value, is what allows the send.
        NotificationHelper.updateParamsConfig(null, params("ads_pullback_message_push" to "1"))

        NotificationHelper.sendAdBackNotification(app)

        val notification = posted(app, 10000)!!
        assertEquals("NOTIFICATION_AD_BACK_CHANNEL", notification.channelId)
        assertEquals(R.layout.notification_ad_back_large, notification.bigContentView.layoutId)
        // RemoteViews.apply inflates the content into a real view, so the shown text can be
        // compared with the formatted string resource.
        val view = notification.contentView.apply(app, FrameLayout(app))
        val label = app.applicationInfo.loadLabel(app.packageManager).toString()
        assertEquals(app.getString(R.string.notification_ad_back_text, label),
            view.findViewById<TextView>(R.id.content)!!.text.toString())
        // The send tracks exactly one event.
        assertEquals(listOf("广告回拉消息推送"), tracker.names())

        notificationManager(app).cancelAll()
        // This config has no ad-back key, so the following send must post nothing.
        NotificationHelper.updateParamsConfig(null, params("is_show_notification_bar" to "{}"))
        NotificationHelper.sendAdBackNotification(app)
        assertNull(posted(app, 10000))
    }

    // boot-time sends show the caller's views without gates; a keep-alive refresh resends
    // both even within notification two's debounce
    @Test
    fun bootTimeAndKeepAliveSends() {
        val app = initComponent()
        val views = RemoteViews(app.packageName, R.layout.notification_two_style1)
        // Boot-time sends post the given views before any server config has been applied.
        NotificationHelper.sendBootReceiveNotificationOne(app, views)
        NotificationHelper.sendBootReceiveNotificationTwo(app, views)
        assertEquals(listOf(20000, 30000), postedIds(app))
        assertEquals("NOTIFICATION_TWO_CHANNEL", posted(app, 30000)!!.channelId)

        NotificationHelper.start(null, bothNotificationsConfig())
        // Cancelling first means that whatever is posted next comes from refreshOnPullAlive alone.
        notificationManager(app).cancelAll()
        NotificationHelper.refreshOnPullAlive(app)

        assertEquals(listOf(20000, 30000), postedIds(app))
        // With the LOCAL type, the refresh uses the component's own layout rather than the views
        // passed at boot.
        assertEquals(R.layout.local_notification_one_style1, posted(app, 20000)!!.contentView.layoutId)
        // The refresh counts toward today's notification-two total even though it comes inside the
        // 15 s debounce; the total reads 2 here.
        assertEquals(2, ComponentDataManager.getTodayNotificationTwoTotalTime(app))
    }

    // the periodic jobs send at once, then wait; stop cancels them
    @Test
    fun periodicJobsStartAndStop() {
        val app = initComponent()
        NotificationHelper.updateParamsConfig(null, bothNotificationsConfig())

        // The jobs post from outside the test thread, so the loop below polls every 20 ms for up
        // to 10 s until both ids appear.
        NotificationHelper.startNotificationJob()
        NotificationHelper.startTimeCounterJob()
        val deadline = System.currentTimeMillis() + 10_000
        while (postedIds(app).size < 2 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(listOf(20000, 30000), postedIds(app))

        val names = listOf("notificationOneResendJob", "notificationTwoResendJob", "timeCounterJob")
        // The jobs are private fields read by reflection under these exact names; renaming a field
        // breaks this test.
        val jobs = names.map { name ->
            NotificationHelper::class.java.getDeclaredField(name).apply { isAccessible = true }.get(NotificationHelper) as Job
        }
        assertTrue(jobs.all { it.isActive })
        NotificationHelper.stopNotificationJob()
        // After stopNotificationJob every one of the three jobs reports cancelled, not just
        // inactive.
        assertTrue(jobs.all { it.isCancelled })
    }

    // the image styles, with the Huawei variants on Huawei
    @Test
    fun imageStyleViews() {
        val app = initComponent(type = NotificationType.IMG)
        // With the IMG type, start posts both notifications using the image layouts.
        NotificationHelper.start(null, bothNotificationsConfig())
        assertEquals(R.layout.layout_img_notification_one, posted(app, 20000)!!.contentView.layoutId)
        assertEquals(R.layout.layout_img_notification_two, posted(app, 30000)!!.contentView.layoutId)

        // The manufacturer is changed only for this test, and the refresh then rebuilds both
        // notifications with the variant layouts.
        ShadowBuild.setManufacturer("HUAWEI")
        NotificationHelper.refreshOnPullAlive(app)
        assertEquals(R.layout.layout_img_notification_one_huawei, posted(app, 20000)!!.contentView.layoutId)
        assertEquals(R.layout.layout_img_notification_two_huawei, posted(app, 30000)!!.contentView.layoutId)

        val view = NotificationHelper.buildImgStyleRemoteViews(app, ImgStyleRes.WIDGET_2X2_ONE).apply(app, FrameLayout(app))
        // A drawable on iv_pic shows the image was set on the inflated view.
        assertTrue(view.findViewById<android.widget.ImageView>(R.id.iv_pic)!!.drawable != null)

        // each 1x4 widget style pairs its own layout with its own image
        fun middle(b: android.graphics.Bitmap) = b.getPixel(b.width / 2, b.height / 2)
        for ((style, layout, image) in listOf(
            Triple(ImgStyleRes.WIDGET_1X4_ONE, R.layout.layout_img_widget_1x4_one, R.mipmap.ic_img_widget_1x4_one),
            Triple(ImgStyleRes.WIDGET_1X4_TWO, R.layout.layout_img_widget_1x4_two, R.mipmap.ic_img_widget_1x4_two))) {
            val views = NotificationHelper.buildImgStyleRemoteViews(app, style)
            assertEquals(layout, views.layoutId)
            val shown = views.apply(app, FrameLayout(app)).findViewById<android.widget.ImageView>(R.id.iv_pic)!!.drawable
            assertEquals(middle(android.graphics.BitmapFactory.decodeResource(app.resources, image)),
                middle((shown as android.graphics.drawable.BitmapDrawable).bitmap))
        }
    }

    // the SERVICE type shows the host's views, alternating style1 and style2
    @Test
    fun serviceTypeAlternatesTheHostViews() {
        val app = initComponent(type = NotificationType.SERVICE)
        val style1 = RemoteViews(app.packageName, R.layout.layout_img_widget_2x2_one)
        val style2 = RemoteViews(app.packageName, R.layout.layout_img_widget_2x2_two)
        // The host's two views differ only in layout, so layoutId shows which one was posted.
        ComponentHelper.componentUI = ComponentUI(notificationOneStyle1 = style1, notificationOneStyle2 = style2)
        NotificationHelper.updateParamsConfig(null, bothNotificationsConfig())

        val layouts = (1..3).map {
            // The last show time is reset to 0 before each send so that the debounce cannot block
            // it.
            ComponentDataManager.saveLastNotificationOneShowTime(app, 0)
            NotificationHelper.sendNotificationOne(app, isScreen = false, isTrack = false)
            posted(app, 20000)!!.contentView.layoutId
        }

        val one = R.layout.layout_img_widget_2x2_one
        // Three sends give style1, style2, style1: the two views alternate from one send to the
        // next.
        assertEquals(listOf(one, R.layout.layout_img_widget_2x2_two, one), layouts)
    }
}
