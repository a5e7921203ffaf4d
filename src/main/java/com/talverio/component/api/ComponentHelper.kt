package com.talverio.component.api

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.talverio.component.manager.ComponentDataManager
import com.talverio.component.notification.NotificationHelper

/**
 * The component's entry: the host calls init once with its options, then may hand in an ad loader
 * and its own notification views.
 */
object ComponentHelper {

    lateinit var context: Context
        private set

    @Volatile
    var options: ComponentOptions? = null
        private set

    private var adLoader: IComponentAdLoader? = null

    /** Host-built RemoteViews of the SERVICE notification type. */
    @Volatile
    var componentUI: ComponentUI? = null

    @Volatile
    private var startedActivities = 0
    private var countedApp: Application? = null

    val enableLog: Boolean
        get() = options?.enableLog?.invoke() == true

    val isNatureUser: Boolean
        get() = options?.isNatureUser?.invoke() == true

    val isAppInForeground: Boolean
        get() = startedActivities > 0

    /**
     * Keeps the application context and the options, points every notification at the package's
     * launcher activity and takes the notification types from the options.
     */
    fun init(context: Context, options: ComponentOptions) {
        val app = context.applicationContext ?: context
        this.context = app
        this.options = options
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)?.component
        NotificationHelper.init(launcher)
        NotificationHelper.setNotificationType(
            options.notificationOneType(),
            options.notificationTwoType(),
            options.notificationAdBackType(),
        )
        if (app is Application && app !== countedApp) {
            countedApp = app
            startedActivities = 0
            app.registerActivityLifecycleCallbacks(ForegroundCounter)
        }
    }

    fun setAdLoader(adLoader: IComponentAdLoader?) {
        this.adLoader = adLoader
    }

    fun getAdLoader(): IComponentAdLoader? = adLoader

    /** Whether the last config allowed the ad-back notification (key ads_pullback_message_push). */
    fun getIsCanSendAdNotification(context: Context): Boolean =
        ComponentDataManager.isCanSendAdNotification(context)

    private object ForegroundCounter : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            startedActivities++
        }

        override fun onActivityStopped(activity: Activity) {
            if (startedActivities > 0) startedActivities--
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
