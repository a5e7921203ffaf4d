/*
 * Shared setup for the component's Robolectric tests. RecordingTracker collects tracked events so
 * tests can assert on them. initComponent first wipes stored preferences, posted notifications,
 * running jobs and host hooks, then initialises ComponentHelper with fixed options; tests call it
 * before anything else. params builds the server parameter maps that updateParamsConfig takes. The
 * remaining helpers read back what was posted through the platform NotificationManager and its
 * Robolectric shadow.
 */
package com.talverio.component

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.talverio.component.api.ComponentHelper
import com.talverio.component.api.ComponentOptions
import com.talverio.component.api.IComponentTracker
import com.talverio.component.data.ConfigResponseData
import com.talverio.component.notification.NotificationHelper
import com.talverio.component.notification.NotificationType
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/** The host's tracker as a test sees it: every event with its properties, in order. */
class RecordingTracker : IComponentTracker {
    /**
     * Each entry is an event name paired with the JSONObject it was tracked with, kept in call
     * order.
     */
    val events = mutableListOf<Pair<String, JSONObject>>()

    override fun track(eventName: String, properties: JSONObject) {
        // track and names both lock on the list itself, so an event recorded from another thread
        // is never seen half-added.
        synchronized(events) { events += eventName to properties }
    }

    fun names(): List<String> = synchronized(events) { events.map { it.first } }
}

/** Initialises the component the way a host app does, on Robolectric's fresh application. */
fun initComponent(
    tracker: IComponentTracker = RecordingTracker(),
    baseUrl: String = "http://127.0.0.1:9/",
    natureUser: () -> Boolean = { false },
    type: NotificationType = NotificationType.LOCAL,
): Application {
    // The preferences, notifications and the component below are all tied to this application.
    val app = ApplicationProvider.getApplicationContext<Application>()
    // a fresh component: no stored config, counters or notifications
    app.getSharedPreferences("talverio_component", Context.MODE_PRIVATE).edit().clear().commit()
    // The helpers below are reached without an instance, so their jobs, ad loader and UI carry
    // over between tests unless reset here.
    notificationManager(app).cancelAll()
    NotificationHelper.stopNotificationJob()
    ComponentHelper.setAdLoader(null)
    ComponentHelper.componentUI = null
    // Every option is a lambda, so a test can change what a provider returns after init; all three
    // notification types come from the single type argument.
    ComponentHelper.init(
        app,
        ComponentOptions(
            baseUrlProvider = { baseUrl },
            pheadProvider = { mapOf("channel" to "test", "version" to 3) },
            secretKeyProvider = { "secret-key" },
            productIdProvider = { "prd-1" },
            phoneIdProvider = { "phone-9" },
            isNatureUser = natureUser,
            enableLog = { true },
            tracker = tracker,
            notificationOneType = { type },
            notificationTwoType = { type },
            notificationAdBackType = { type },
        ),
    )
    return app
}

/**
 * Each pair becomes a ParamConfig holding the raw string, keyed by parameter name; params("a" to
 * "1") gives {a=ParamConfig("1")}.
 */
fun params(vararg entries: Pair<String, String>): HashMap<String, ConfigResponseData.ParamConfig> =
    HashMap(entries.associate { it.first to ConfigResponseData.ParamConfig(it.second) })

/** Both resident notifications switched on, notification two also on a cold start. */
fun bothNotificationsConfig() = params(
    "is_show_permanent_notification_bar" to """{"DebounceTime":15,"ScreenOnNumber":1}""",
    "is_show_notification_bar" to """{"Number":10,"DebounceTime":15,"IsStartPush":true,"ScreenOn":true}""",
)

fun notificationManager(context: Context) =
    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

/**
 * Robolectric's shadow returns null when no notification with this id is posted, which tests check
 * with assertNull.
 */
fun posted(context: Context, id: Int): Notification? = shadowOf(notificationManager(context)).getNotification(id)

/**
 * The ids are sorted so tests can compare against a fixed list whatever order the notifications
 * were posted in.
 */
fun postedIds(context: Context): List<Int> =
    notificationManager(context).activeNotifications.map { it.id }.sorted()
