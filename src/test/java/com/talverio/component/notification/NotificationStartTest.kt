/*
 * Robolectric tests that drive NotificationHelper.start and its send methods, then read back what
 * the shadow NotificationManager holds and what RecordingTracker recorded. Each test first calls
 * initComponent, which returns the application that postedIds, posted and notificationManager
 * query. The config comes from bothNotificationsConfig or params. Screen-on resends work only
 * after start has registered its receiver, and the tests get past the debounce by saving 0 as the
 * last show time. The picture test runs a MockWebServer and keeps idling the main looper until
 * notification two appears.
 */
package com.talverio.component.notification

import android.app.Activity
import android.content.Intent
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.talverio.component.R
import com.talverio.component.RecordingTracker
import com.talverio.component.bothNotificationsConfig
import com.talverio.component.data.CocosBridgeData
import com.talverio.component.data.ConfigResponseData
import com.talverio.component.initComponent
import com.talverio.component.manager.ComponentDataManager
import com.talverio.component.notificationManager
import com.talverio.component.params
import com.talverio.component.posted
import com.talverio.component.postedIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(AndroidJUnit4::class)
class NotificationStartTest {

    // start posts the resident notification one (20000) and notification two (30000) with
    // their local views; a second send within the debounce time posts nothing
    @Test
    fun startPostsBothNotificationsOnceWithinTheDebounce() {
        // Each tracker event is a pair whose second element holds the event's parameters, read
        // below with getString.
        val tracker = RecordingTracker()
        val app = initComponent(tracker)

        // A null style list, so both notifications use their local layouts.
        NotificationHelper.start(null, bothNotificationsConfig())

        // postedIds returns ids in a fixed order, so this checks both which ids were posted and in
        // what order.
        assertEquals(listOf(20000, 30000), postedIds(app))
        val one = posted(app, 20000)!!
        assertEquals(R.layout.local_notification_one_style1, one.contentView.layoutId)
        assertEquals("NOTIFICATION_ONE_CHANNEL", one.channelId)
        // The ongoing flag keeps the resident notification from being swiped away.
        assertTrue(one.flags and android.app.Notification.FLAG_ONGOING_EVENT != 0)
        assertTrue(one.smallIcon.resId != 0)
        val two = posted(app, 30000)!!
        assertEquals(R.layout.notification_two_style1, two.contentView.layoutId)
        assertEquals("NOTIFICATION_TWO_ALERT_CHANNEL", two.channelId)
        // Tapping notification two starts an intent that carries the LAUNCH_FROM extra with this
        // scene value.
        assertEquals("scene_notification_two",
            shadowOf(two.contentIntent).savedIntent.getStringExtra(com.talverio.component.consts.ComponentConsts.LAUNCH_FROM))
        // Both posts record the same event name; index 1 is notification two's event, which
        // carries its style name.
        assertEquals(listOf("常驻通知栏展示", "常驻通知栏展示"), tracker.names())
        assertEquals("本地样式二", tracker.events[1].second.getString("style_name"))

        // Start has just saved recent show times, so both sends fall inside the debounce;
        // cancelAll first empties the list so that any new post would show.
        notificationManager(app).cancelAll()
        NotificationHelper.sendNotificationOne(app, isScreen = false, isTrack = false)
        NotificationHelper.sendNotificationTwo(app, isScreen = false, startPush = false)
        assertEquals(emptyList<Int>(), postedIds(app))
    }

    @Test
    fun configWithoutTheKeysPostsNothing() {
        val app = initComponent()
        // The config holds only an unrelated key, so neither notification is configured.
        NotificationHelper.start(null, params("ads_pullback_message_push" to "1"))
        assertEquals(emptyList<Int>(), postedIds(app))
    }

    @Test
    fun nothingIsPostedWithoutNotificationPermission() {
        val app = initComponent()
        // With notifications disabled on the shadow, start gives up before it posts anything.
        shadowOf(notificationManager(app)).setNotificationsEnabled(false)
        NotificationHelper.start(null, bothNotificationsConfig())
        assertEquals(emptyList<Int>(), postedIds(app))
    }

    // the screen-on receiver that start registers resends both, within the daily screen-on caps
    @Test
    fun screenOnResendsUpToTheDailyScreenOnCap() {
        val tracker = RecordingTracker()
        val app = initComponent(tracker)
        NotificationHelper.start(null, bothNotificationsConfig())
        // Clears the posted list and zeroes both last show times so the debounce lets the next
        // send through, then broadcasts ACTION_SCREEN_ON and idles the main looper so the
        // registered receiver runs.
        fun screenOnAfterDebounce() {
            notificationManager(app).cancelAll()
            ComponentDataManager.saveLastNotificationOneShowTime(app, 0)
            ComponentDataManager.saveLastNotificationTwoShowTime(app, 0)
            app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
            ShadowLooper.idleMainLooper()
        }

        screenOnAfterDebounce()
        assertEquals(listOf(20000, 30000), postedIds(app))
        // Each screen-on post counts toward that notification's screen-on counter for today.
        assertEquals(1, ComponentDataManager.getTodayNotificationScreenOnTime(app))
        assertEquals(1, ComponentDataManager.getTodayNotificationTwoScreenOnTime(app))
        assertEquals(2, tracker.names().count { it == "常驻通知栏亮屏推送" })

        // ScreenOnNumber is 1 for notification one, 3 (default) for two
        screenOnAfterDebounce()
        // On the second round notification one has reached its cap of 1, so only 30000 is posted.
        assertEquals(listOf(30000), postedIds(app))
    }

    // in the foreground, notification one comes from the foreground service
    @Test
    fun inTheForegroundNotificationOneIsAForegroundService() {
        val tracker = RecordingTracker()
        val app = initComponent(tracker)
        // Creating and resuming an Activity puts the app in the foreground.
        Robolectric.buildActivity(Activity::class.java).setup()

        NotificationHelper.start(null, bothNotificationsConfig())

        // In the foreground, start launches NotificationService instead of posting id 20000
        // directly; nextStartedService returns that launch intent.
        val started = shadowOf(app).nextStartedService
        assertEquals(NotificationService::class.java.name, started.component!!.className)
        // The service is built from the launch intent and run through onCreate and onStartCommand,
        // which is where it calls startForeground.
        val service = Robolectric.buildService(NotificationService::class.java, started).create().startCommand(0, 1).get()
        assertEquals(20000, shadowOf(service).lastForegroundNotificationId)
        assertEquals(R.layout.local_notification_one_style1,
            shadowOf(service).lastForegroundNotification.contentView.layoutId)
        // The show event is still recorded twice, even though notification one went through the
        // service.
        assertEquals(2, tracker.names().count { it == "常驻通知栏展示" })
    }

    // the local view shows the host's bridge data: progress in tenths, clamped to the total
    @Test
    fun localNotificationOneShowsTheBridgeData() {
        val app = initComponent()
        // The bridge data is saved before start, which reads it when it builds the local view.
        ComponentDataManager.saveCocosBridgeData(app, CocosBridgeData(
            totalValue = "50", progressValue = "62.5", title = "<b>Level 3</b>", btText = "Go"))
        NotificationHelper.start(null, bothNotificationsConfig())

        // apply inflates the RemoteViews into a real view tree so its children can be checked.
        val view = posted(app, 20000)!!.contentView.apply(app, FrameLayout(app))

        val progress = view.findViewById<ProgressBar>(R.id.progress)!!
        // Values are scaled to tenths: total 50 gives max 500, and progress 62.5 gives 625, which
        // is clamped to 500. The text keeps the raw strings.
        assertEquals(500, progress.max)
        assertEquals(500, progress.progress)
        assertEquals("62.5/50", view.findViewById<TextView>(R.id.tv_progress_text)!!.text.toString())
        // The title is HTML and only its text is displayed.
        assertEquals("Level 3", view.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertEquals("Go", view.findViewById<TextView>(R.id.tv_bt)!!.text.toString())
    }

    // a PNB style with a picture: notification two shows it in notification_style_img, loaded by Glide
    @Test
    fun remoteStyleLoadsItsPictureWithGlide() {
        // The response body is the app's own mipmap resource, so Glide receives a real PNG.
        val server = okhttp3.mockwebserver.MockWebServer()
        val png = okio.Buffer().readFrom(ApplicationProvider.getApplicationContext<android.content.Context>()
            .resources.openRawResource(R.mipmap.ic_img_notification_two))
        server.enqueue(okhttp3.mockwebserver.MockResponse().setHeader("Content-Type", "image/png").setBody(png))
        server.start()
        val tracker = RecordingTracker()
        val app = initComponent(tracker)
        try {
            // The second argument is the style name, which the tracker reports as style_name.
            val style = ConfigResponseData.StyleInfo(server.url("/style.png").toString(), "Autumn")
            NotificationHelper.start(listOf(ConfigResponseData.StyleConfig("PNB", listOf(style))), bothNotificationsConfig())

            // Glide loads the picture off the main thread, so the loop idles the main looper and
            // sleeps until 30000 is posted or 10 seconds have passed.
            val deadline = System.currentTimeMillis() + 10_000
            while (posted(app, 30000) == null && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(20)
            }
            assertEquals(R.layout.notification_style_img, posted(app, 30000)!!.contentView.layoutId)
            // takeRequest confirms that the picture was fetched from the URL given in the style.
            assertEquals("/style.png", server.takeRequest().path)
            assertEquals("Autumn", tracker.events.last().second.getString("style_name"))
        } finally {
            // the style list outlives the test: leave one without a picture
            NotificationHelper.updateParamsConfig(listOf(ConfigResponseData.StyleConfig("PNB",
                listOf(ConfigResponseData.StyleInfo()))), null)
            server.shutdown()
        }
    }
}
