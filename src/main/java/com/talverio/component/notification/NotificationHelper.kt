/*
 * Builds and posts three custom-view notifications: notification one (id 20000), notification two
 * (id 30000) and an ad pull-back notification (id 10000). Server params are parsed in updateConfig
 * and saved through ComponentDataManager. The send methods then read that stored config, along
 * with the saved last-show times and daily counters, and write them back after each post. init
 * must run before start so that intents carry launcherComponent; start then registers a screen-on
 * receiver, posts both notifications and starts the time counter job. Notification one goes
 * through NotificationService while the app is in the foreground and is posted directly otherwise.
 * Notification two may wait for a Glide image load before it is posted.
 */
package com.talverio.component.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.talverio.component.R
import com.talverio.component.api.ComponentHelper
import com.talverio.component.consts.ComponentConsts
import com.talverio.component.data.ConfigResponseData
import com.talverio.component.data.NotificationBarConfig
import com.talverio.component.data.NotificationPermanentConfig
import com.talverio.component.float_.ComponentFloatNotificationHelper
import com.talverio.component.float_.FloatNotificationConfig
import com.talverio.component.internal.ComponentDateTime
import com.talverio.component.internal.ComponentLogger
import com.talverio.component.internal.ComponentNotificationPermission
import com.talverio.component.internal.ComponentStore
import com.talverio.component.internal.ComponentTrackerProxy
import com.talverio.component.manager.ComponentDataManager
import com.talverio.component.manager.ComponentTrackUtils
import com.talverio.component.utils.ComponentRomUtil
import com.talverio.component.utils.DisplayUtil
import com.talverio.component.utils.PendingIntentCompat
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.roundToInt
import java.util.Calendar

/**
 * 常驻通知帮助类
 */
object NotificationHelper {

    private const val TAG = "NotificationHelper"
    /**
     * Finds the first signed decimal in a string: "12.5/100" yields "12.5", and ".5" or "-3" also
     * match. toProgressUnit uses only that first match.
     */
    private val PROGRESS_NUMBER_PATTERN = Regex("""[-+]?(?:\d+(?:\.\d+)?|\.\d+)""")
    /**
     * Progress values are multiplied by this before rounding, so one decimal place survives as an
     * integer: 12.5 becomes 125.
     */
    private const val PROGRESS_SCALE = 10

    /**
     * Target of the launch intents for notifications one and two. It stays null until init, and
     * buildLauncherIntent returns null while it does.
     */
    private var launcherComponent: ComponentName? = null
    /**
     * In-memory list of PNB styles from the last config. It is not saved to storage, so it stays
     * empty in a new process until updateConfig sees a non-empty PNB list.
     */
    private var styleList: MutableList<ConfigResponseData.StyleInfo> = mutableListOf()

    // 当前的通知栏类型
    @Volatile
    var notificationOneType: NotificationType = NotificationType.LOCAL
        private set
    /**
     * Read by buildLocalTwoNotification and by the IMG click binding in
     * buildAndSendTwoNotification. Unlike the other two type fields it has no public getter.
     */
    @Volatile
    private var notificationTwoType: NotificationType = NotificationType.LOCAL
    @Volatile
    var notificationAdBackType: NotificationType = NotificationType.LOCAL
        private set

    /**
     * Incremented on each foreground send in sendNotificationOne and passed to NotificationService
     * as notification_seq, so each service start gets a distinct increasing number starting at 1.
     */
    private val notificationOneSeq = AtomicLong(0)

    //  ================================================// 初始化 start
    fun init(launcherComponent: ComponentName?) {
        // Must run before any send method, because the intents of notifications one and two copy
        // this component.
        this.launcherComponent = launcherComponent
    }

    /**
     * Only writer of the three type fields. The ad-back type falls back to LOCAL when omitted, so
     * a two-argument call resets it.
     */
    fun setNotificationType(notificationOneType: NotificationType, notificationTwoType: NotificationType,
                            notificationAdBackType: NotificationType = NotificationType.LOCAL) {
        this.notificationOneType = notificationOneType
        this.notificationTwoType = notificationTwoType
        this.notificationAdBackType = notificationAdBackType
    }

    /**
     * Unlike start, this calls updateConfig even when params is null, which saves all three
     * enabled flags as false and stores a default float config.
     */
    fun updateParamsConfig(
        modules: List<ConfigResponseData.StyleConfig>?,
        params: HashMap<String, ConfigResponseData.ParamConfig>?,
    ) {
        updateConfig(modules, params)
    }

    fun updateLanguage(context: Context) {
    }


    /**
     * Refreshes notification one with screen-on bookkeeping, then sends notification two through
     * buildAndSendTwoNotification. That path skips the debounce and daily-count checks of
     * sendNotificationTwo but still applies the hour window and the first-day rule.
     */
    fun refreshOnPullAlive(context: Context) {
        ComponentLogger.i(TAG, "拉活成功-强制刷新常驻通知")
        // triggerTrack true keeps the enabled-key check. isScreenOn true stamps the last-show time
        // that sendNotificationOne's debounce reads.
        refreshNotificationOne(triggerTrack = true, isTrack = true, isScreenOn = true)

        if (!ComponentDataManager.isNotificationTwoEnabled(context)) {
            ComponentLogger.i(TAG, "拉活成功-常驻通知二未配置key，不刷新")
            return
        }
        // isScreenOn false means the daily screen-on counter is not incremented; the total counter
        // still is.
        buildAndSendTwoNotification(context, isScreenOn = false)
    }

    //  ================================================// 初始化 end
    //  ================================================// 配置记录 start
    private fun updateConfig(
        modules: List<ConfigResponseData.StyleConfig>?,
        params: HashMap<String, ConfigResponseData.ParamConfig>?,
    ) {
        // Uses ComponentHelper.context rather than a parameter, so ComponentHelper must be set up
        // before config arrives.
        val context = ComponentHelper.context

        // These have no initializer, so every branch below must assign all three exactly once,
        // which the compiler checks.
        val hasPermanentConfig: Boolean
        val hasTwoConfig: Boolean
        val hasAdNotification: Boolean
        val permanentNotificationConfig = NotificationPermanentConfig()
        val twoConfig = NotificationBarConfig()
        var floatNotificationConfig = FloatNotificationConfig()
        if (params != null) {
            // A non-blank param turns notification one on, and missing JSON keys fall back to 15
            // minutes of debounce and 3 screen-on sends. An unparseable string throws
            // JSONException out of this method before anything is saved.
            val permanentConfigStr = params["is_show_permanent_notification_bar"]?.param
            if (!permanentConfigStr.isNullOrBlank()) {
                val p = JSONObject(permanentConfigStr)
                val debounceTime = p.optInt("DebounceTime", 15)
                val screenOnNumber = p.optInt("ScreenOnNumber", 3)
                permanentNotificationConfig.debounceTime = debounceTime
                permanentNotificationConfig.screenOnNumber = screenOnNumber
                hasPermanentConfig = true
            } else {
                hasPermanentConfig = false
            }

            val twoConfigStr = params["is_show_notification_bar"]?.param
            if (!twoConfigStr.isNullOrBlank()) {
                val p = JSONObject(twoConfigStr)
                // Missing keys default to 10 sends a day, 15 minutes of debounce, first-day
                // sending allowed, no screen-on or cold-start push, and a 0 to 24 hour window.
                var number = p.optInt("Number", 10)
                var debounceTime = p.optInt("DebounceTime", 15)
                val isFirstDay = p.optBoolean("IsFirstDay", true)
                val isScreenOn = p.optBoolean("ScreenOn", false)
                val isStartPush = p.optBoolean("IsStartPush", false)
                val screenOnNumber = p.optInt("ScreenOnNumber", 3)
                var startTime = p.optInt("StartTime", 0)
                var endTime = p.optInt("EndTime", 24)

                // A non-positive count or debounce is replaced by its default, and so is a window
                // whose start is not before its end: StartTime 22 with EndTime 8 becomes 0 to 24.
                if (number <= 0) number = 10
                if (debounceTime <= 0) debounceTime = 15
                if (startTime >= endTime) {
                    startTime = 0
                    endTime = 24
                }
                twoConfig.also {
                    it.number = number
                    it.debounceTime = debounceTime
                    it.isFirstDay = isFirstDay
                    it.screenOn = isScreenOn
                    it.isStartPush = isStartPush
                    it.screenOnNumber = screenOnNumber
                    it.startTime = startTime
                    it.endTime = endTime
                }
                hasTwoConfig = true
            } else {
                hasTwoConfig = false
            }

            // Only the presence of the key matters for the ad pull-back flag; its value is never
            // read.
            hasAdNotification = params.containsKey("ads_pullback_message_push")
            floatNotificationConfig = parseFloatNotificationConfig(params)
        } else {
            hasPermanentConfig = false
            hasTwoConfig = false
            hasAdNotification = false
        }

        // All four values are saved on every call, so a config without a key switches that feature
        // off rather than keeping the old setting.
        ComponentDataManager.saveNotificationOneConfig(context, hasPermanentConfig, permanentNotificationConfig)
        ComponentDataManager.saveNotificationTwoConfig(context, hasTwoConfig, twoConfig)
        ComponentDataManager.saveCanSendAdNotification(context, hasAdNotification)
        ComponentDataManager.saveFloatNotificationConfig(context, floatNotificationConfig)

        // Only the first module with type PNB is used. An empty or null styleList leaves the
        // previous in-memory list untouched.
        val styleConfig = modules?.find { it.moduleType == "PNB" }
        if (styleConfig != null) {
            val styles = styleConfig.styleList ?: mutableListOf()
            if (styles.isNotEmpty()) {
                styleList.clear()
                styleList.addAll(styles)
            }
        }
    }

    /**
     * 解析悬浮通知配置
     */
    private fun parseFloatNotificationConfig(params: HashMap<String, ConfigResponseData.ParamConfig>): FloatNotificationConfig {
        val floatConfig = FloatNotificationConfig()
        
        // An absent key returns a fresh config, so enabled keeps FloatNotificationConfig's
        // default.
        val param = params["is_show_float_notification"] ?: return floatConfig

        // The key's presence alone enables the float notification and triggers the float
        // permission request, even when the value is blank.
        floatConfig.enabled = true
        ComponentFloatNotificationHelper.requestVivoFloatPermission(ComponentHelper.context)

        val raw = param.param?.trim().orEmpty()
        // Value formats are checked in order. A blank value keeps the defaults, "1" only sets
        // requireRegisterDaysGte2, JSON reads isfirstday, time and number, and a colon string
        // reads firstDay:interval:limit.
        when {
            raw.isEmpty() -> {
            }
            raw == "1" -> {
                floatConfig.requireRegisterDaysGte2 = true
            }
            raw.startsWith("{") -> {
                val obj = JSONObject(raw)
                floatConfig.firstDay = obj.optBoolean("isfirstday", true)
                // Interval and limit are clamped to at least 1: {"time":0,"number":-2} gives 1
                // minute and 1 send, and missing keys give 30 and 5.
                floatConfig.intervalMinutes = obj.optInt("time", 30).coerceAtLeast(1)
                floatConfig.dailyLimit = obj.optInt("number", 5).coerceAtLeast(1)
            }
            raw.contains(":") -> {
                val parts = raw.split(":")
                // Fewer than three parts leaves every default. "true:10:x" gives firstDay true and
                // 10 minutes, and since "x" is not a number the limit is 5. Any first part other
                // than "true" in any letter case means false.
                if (parts.size >= 3) {
                    floatConfig.firstDay = parts[0].equals("true", ignoreCase = true)
                    floatConfig.intervalMinutes = parts[1].toIntOrNull()?.coerceAtLeast(1) ?: 30
                    floatConfig.dailyLimit = parts[2].toIntOrNull()?.coerceAtLeast(1) ?: 5
                }
            }
        }
        
        return floatConfig
    }

    /**
     * Read back from storage on every access, so it reflects the last saved config rather than a
     * local parse.
     */
    val floatNotificationConfig: FloatNotificationConfig
        get() = ComponentDataManager.getFloatNotificationConfig(ComponentHelper.context)

    /**
     * Returns a copy, so callers cannot change styleList and are not affected when a later config
     * clears and refills it.
     */
    val pnbStyleList: List<ConfigResponseData.StyleInfo>
        get() = styleList.toList()
    //  ================================================// 配置记录 end
    //  ================================================// 启动
    fun start(
        modules: List<ConfigResponseData.StyleConfig>?,
        params: HashMap<String, ConfigResponseData.ParamConfig>?,
    ) {
        // Without params, whatever config an earlier run saved is used as it is.
        params?.also { updateConfig(modules, params) }
        registerReceiver()
        // isTrack true bypasses notification one's debounce and screen-on cap, so startup posts
        // whenever the feature is enabled and permission is granted.
        sendNotificationOne(ComponentHelper.context, false, true)
        // startPush true clears notification two's debounce, but only if the config's IsStartPush
        // allows a cold-start push.
        sendNotificationTwo(ComponentHelper.context, false, true)
        // Only the time counter starts here; the two resend jobs are started by
        // startNotificationJob.
        startTimeCounterJob()
    }
    //  ================================================// 启动 end
    //  ================================================// 一类 start
    fun refreshNotificationOne(triggerTrack: Boolean = true, isTrack: Boolean = true, isScreenOn: Boolean = false) {
        if (!ComponentNotificationPermission.isNotificationEnabled(ComponentHelper.context)) {
            ComponentLogger.i(TAG, "通知权限未开启，不发送通知")
            return
        }
        // With triggerTrack false the enabled-key check is skipped, so a caller can post
        // notification one even when its config key is absent.
        if (!ComponentDataManager.isNotificationOneEnabled(ComponentHelper.context) && triggerTrack) {
            ComponentLogger.i(TAG, "常驻通知一-未配置key，不发送通知栏一")
            return
        }
        val context = ComponentHelper.context
        val isForeground = ComponentHelper.isAppInForeground
        // In the foreground the post is handed to NotificationService through
        // startForegroundService, passing only isTrack. This method does no tracking on that path.
        if (isForeground) {
            val intent = Intent(context, NotificationService::class.java).apply {
                putExtra("NOTIFICATION_ONE_IS_TRACK", isTrack)
            }
            ContextCompat.startForegroundService(context, intent)
            ComponentLogger.i(TAG, "应用在前台，启动前台服务发送通知")
        } else {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager
            val notification = buildOneNotification(context)
            // Id 20000 is shared by every notification-one path, so each post replaces the
            // previous one instead of stacking.
            notificationManager.notify(20000, notification)
            PushAutoTrackHelper.onNotify(notificationManager, 20000, notification)
            if (isTrack) {
                ComponentTrackUtils().trackNotificationPush("常驻通知栏展示", "本地样式一")
            }
            ComponentLogger.i(TAG, "应用在后台，发送普通通知")
        }
        // Only the time is saved here, not the screen-on count, so this path does not use up
        // sendNotificationOne's daily screen-on quota.
        if (isScreenOn) {
            ComponentDataManager.saveLastNotificationOneShowTime(context, System.currentTimeMillis())
        }
    }

    /**
     * Always inflates a fresh local style-one layout and fills it from the stored bridge data.
     */
    fun getLocalNotificationOneRemoteViews(context: Context): RemoteViews {
        val remoteViews = RemoteViews(context.packageName, R.layout.local_notification_one_style1)
        bindCocosBridgeRemoteViews(context, remoteViews)
        return remoteViews
    }

    private fun getNotificationOneRemoteViews(
        context: Context,
        notificationType: NotificationType,
    ): RemoteViews {
        return when (notificationType) {
            NotificationType.LOCAL -> getLocalNotificationOneRemoteViews(context)
            NotificationType.SERVICE -> {
                // When both provided styles exist, SERVICE alternates between them by the stored
                // index: index 4 picks style1 and stores 5, so the next build picks style2. With
                // one or no provided style the index is not advanced, and style1 or the local
                // layout is used.
                val index = ComponentDataManager.getNotificationOneIndex(context)
                val style1 = index % 2 == 0
                if (ComponentHelper.componentUI?.notificationOneStyle1 != null
                    && ComponentHelper.componentUI?.notificationOneStyle2 != null
                ) {
                    ComponentDataManager.saveNotificationOneIndex(context, index + 1)
                    if (style1) {
                        ComponentHelper.componentUI?.notificationOneStyle1
                            ?: getLocalNotificationOneRemoteViews(context)
                    } else {
                        ComponentHelper.componentUI?.notificationOneStyle2
                            ?: getLocalNotificationOneRemoteViews(context)
                    }
                } else {
                    ComponentHelper.componentUI?.notificationOneStyle1 ?: getLocalNotificationOneRemoteViews(context)
                }
            }
            // Both WITHDRAW_BAR and IMG pick a ROM-specific resource through ComponentRomUtil and
            // otherwise use the default one.
            NotificationType.WITHDRAW_BAR -> buildWithdrawBarRemoteViews(
                context,
                resolveWithdrawBarLayoutRes(
                    R.layout.local_notification_one_withdraw_bar,
                    R.layout.local_notification_one_withdraw_bar_huawei,
                ),
            )
            NotificationType.IMG -> buildImgStyleRemoteViews(
                context,
                if (ComponentRomUtil.isHuawei) ImgStyleRes.NOTIFICATION_ONE_HUAWEI else ImgStyleRes.NOTIFICATION_ONE,
            )
            else -> getLocalNotificationOneRemoteViews(context)
        }
    }

    /**
     * Fills the progress layout from the stored bridge model. The layout must contain tv_title,
     * progress, tv_progress_text and tv_bt.
     */
    fun bindCocosBridgeRemoteViews(context: Context, remoteViews: RemoteViews) {
        val model = ComponentDataManager.getCocosBridgeData(context)
        // With totalValue "100" and progressValue "12.5" the bar gets a max of 1000 and a progress
        // of 125. A total that yields zero or less becomes 1000, and a negative or oversized
        // progress is clamped into 0..max.
        val totalValue = toProgressUnit(model.totalValue).takeIf { it > 0 } ?: 1000
        val progressValue = toProgressUnit(model.progressValue).coerceIn(0, totalValue)
        // A blank progressText is replaced by the raw strings, such as "12.5/100", not by the
        // scaled numbers.
        val progressText = model.progressText.ifBlank { "${model.progressValue}/${model.totalValue}" }

        // The title is parsed as HTML, so markup renders; the button text is set as plain text.
        remoteViews.setTextViewText(R.id.tv_title, HtmlCompat.fromHtml(model.title, HtmlCompat.FROM_HTML_MODE_LEGACY))
        remoteViews.setProgressBar(R.id.progress, totalValue, progressValue, false)
        remoteViews.setTextViewText(R.id.tv_progress_text, progressText)
        remoteViews.setTextViewText(R.id.tv_bt, model.btText)
    }

    /**
     * Returns 0 when no number is found: "abc" gives 0, while "3.14" gives 31 after rounding.
     */
    private fun toProgressUnit(value: String): Int {
        val number = PROGRESS_NUMBER_PATTERN.find(value)?.value?.toDoubleOrNull() ?: return 0
        return (number * PROGRESS_SCALE).roundToInt()
    }

    /**
     * 仅做文案绑定，调用方自行处理点击事件
     * @param remoteViews 对应布局中的根控件
     */
    fun bindWithdrawBarRemoteViews(context: Context, remoteViews: RemoteViews) {
        val model = ComponentDataManager.getCocosBridgeData(context)
        // Shows totalValue as its raw string, without the scaling used for the progress bar.
        remoteViews.setTextViewText(R.id.tv_money, model.totalValue)
        remoteViews.setTextViewText(R.id.tv_title, HtmlCompat.fromHtml(model.title, HtmlCompat.FROM_HTML_MODE_LEGACY))
        remoteViews.setTextViewText(R.id.tv_bt, model.btText)
    }

    /**
     *  构建兑换进度条通知
     */
    fun buildWithdrawBarRemoteViews(context: Context, layoutId: Int): RemoteViews {
        // Fresh views on every call, filled with the withdraw-bar text from the stored bridge
        // model.
        val remoteViews = RemoteViews(context.packageName, layoutId)
        bindWithdrawBarRemoteViews(context, remoteViews)
        return remoteViews
    }

    /**
     * 2x2 （无提示文字）仅做文案绑定，调用方自行处理点击事件
     * @param remoteViews 对应布局中的根控件
     */
    fun bindWithdrawBar2x2RemoteViews(context: Context, remoteViews: RemoteViews) {
        val model = ComponentDataManager.getCocosBridgeData(context)
        remoteViews.setTextViewText(R.id.tv_title, HtmlCompat.fromHtml(model.title, HtmlCompat.FROM_HTML_MODE_LEGACY))
        remoteViews.setTextViewText(R.id.tv_bt, model.btText)
    }


    fun buildOneNotification(context: Context): Notification {
        // The channel is created before building because on Android 8.0 and later a notification
        // is shown only on an existing channel.
        createNotificationChannel(context, "NOTIFICATION_ONE_CHANNEL")

        val intent = Intent().apply {
            component = launcherComponent
            putExtra(ComponentConsts.LAUNCH_FROM, "scene_notification_one")
        }
        // Request code 20000 is shared with sendBootReceiveNotificationOne, so both builders
        // resolve to the same PendingIntent slot.
        val flags = PendingIntentCompat.updateCurrentFlags()
        // Each PushAutoTrackHelper call repeats the id, intent and flags of the platform call it
        // surrounds, for the analytics SDK's push tracking.
        PushAutoTrackHelper.hookIntentGetActivity(context, 20000, intent, flags)
        val pendingIntent = PendingIntent.getActivity(context, 20000, intent, flags)
        PushAutoTrackHelper.hookPendingIntentGetActivity(
            pendingIntent,
            context,
            20000,
            intent,
            flags,
        )
        // The type is read once here. IMG layouts also get the PendingIntent on their root and
        // iv_pic views, on top of the content intent.
        val remoteViews = getNotificationOneRemoteViews(context, notificationOneType)
        if (notificationOneType == NotificationType.IMG) {
            bindImgStyleClick(remoteViews, pendingIntent)
        }
        // The small icon is looked up by name at runtime; getIdentifier returns 0 when no mipmap
        // named ic_launcher exists.
        val smallIconId = context.resources.getIdentifier(
            "ic_launcher",
            "mipmap",
            context.packageName,
        )
        // Ongoing keeps the notification from being swiped away. Silent mode, the null sound and
        // vibration and the low-importance channel keep re-posts quiet. One RemoteViews instance
        // serves both the collapsed and the expanded view.
        return NotificationCompat.Builder(context, "NOTIFICATION_ONE_CHANNEL")
            .setSmallIcon(smallIconId)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSilent(true)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setOngoing(true)
            .setCustomContentView(remoteViews)
            .setCustomBigContentView(remoteViews)
            .setSound(null)
            .setVibrate(null)
            .setDefaults(0)
            .build()
    }



    /**
     * 开机收到通知（非应用拉起）：文案由外部通过 RemoteViews 传入。
     */
    fun sendBootReceiveNotificationOne(context: Context, remoteViews: RemoteViews) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                as NotificationManager
        // Same id, request code and channel as buildOneNotification, so this replaces notification
        // one. Unlike it, this adds DecoratedCustomViewStyle, uses the caller's views, and neither
        // tracks nor saves a timestamp.
        createNotificationChannel(context, "NOTIFICATION_ONE_CHANNEL")
        val intent = Intent().apply {
            component = launcherComponent
            putExtra(ComponentConsts.LAUNCH_FROM, "scene_notification_one")
        }
        val flags = PendingIntentCompat.updateCurrentFlags()
        PushAutoTrackHelper.hookIntentGetActivity(context, 20000, intent, flags)
        val pendingIntent = PendingIntent.getActivity(context, 20000, intent, flags)
        PushAutoTrackHelper.hookPendingIntentGetActivity(
            pendingIntent,
            context,
            20000,
            intent,
            flags,
        )
        val smallIconId = context.resources.getIdentifier(
            "ic_launcher",
            "mipmap",
            context.packageName,
        )
        val notification = NotificationCompat.Builder(context, "NOTIFICATION_ONE_CHANNEL")
            .setSmallIcon(smallIconId)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSilent(true)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setOngoing(true)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCustomContentView(remoteViews)
            .setCustomBigContentView(remoteViews)
            .setSound(null)
            .setVibrate(null)
            .setDefaults(0)
            .build()
        notificationManager.notify(20000, notification)
        PushAutoTrackHelper.onNotify(notificationManager, 20000, notification)
    }
    //  ================================================// 一类 end
    //  ================================================// 二类 start
    /**
     * 开机收到通知二（非应用拉起）：文案由外部通过 RemoteViews 传入。
     */
    fun sendBootReceiveNotificationTwo(context: Context, remoteViews: RemoteViews) {
        // Uses ID and request code 30000 like buildAndSendTwoNotification, but always posts
        // silently on the low-importance channel, with no frequency checks or counters.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                as NotificationManager
        createNotificationChannel(context, "NOTIFICATION_TWO_CHANNEL")
        val intent = Intent().apply {
            component = launcherComponent
            putExtra(ComponentConsts.LAUNCH_FROM, "scene_notification_two")
        }
        val flags = PendingIntentCompat.updateCurrentFlags()
        PushAutoTrackHelper.hookIntentGetActivity(context, 30000, intent, flags)
        val pendingIntent = PendingIntent.getActivity(context, 30000, intent, flags)
        PushAutoTrackHelper.hookPendingIntentGetActivity(
            pendingIntent,
            context,
            30000,
            intent,
            flags,
        )
        val smallIconId = context.resources.getIdentifier(
            "ic_launcher",
            "mipmap",
            context.packageName,
        )
        val notification = NotificationCompat.Builder(context, "NOTIFICATION_TWO_CHANNEL")
            .setSmallIcon(smallIconId)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setCustomContentView(remoteViews)
            .setCustomHeadsUpContentView(remoteViews)
            .setCustomBigContentView(remoteViews)
            .setSilent(true)
            .setSound(null)
            .setVibrate(null)
            .setDefaults(0)
            .build()
        notificationManager.notify(30000, notification)
        PushAutoTrackHelper.onNotify(notificationManager, 30000, notification)
    }
    //  ================================================// 二类 end
    fun sendNotificationOne(context: Context, isScreen: Boolean, isTrack: Boolean) {
        val permission = ComponentNotificationPermission.isNotificationEnabled(ComponentHelper.context)
        if (!permission) {
            ComponentLogger.i(TAG, "通知权限未开启，不发送通知")
            return
        }
        // Config and counters are read before the enabled check but only matter once it passes.
        val config = ComponentDataManager.getNotificationOneConfig(context)
        val debounceTime = config.debounceTime
        val screenOnNumber = config.screenOnNumber

        val lastShowTime = ComponentDataManager.getLastNotificationOneShowTime(context)
        val todayShowNumber = ComponentDataManager.getTodayNotificationScreenOnTime(context)

        if (!ComponentDataManager.isNotificationOneEnabled(context)) {
            ComponentLogger.i(TAG, "常驻通知一-未配置key，不发送通知栏一")
            return
        }

        // When isTrack is true, as it is from start, neither the debounce nor the screen-on cap
        // applies.
        if (!isTrack) {
            val nowTime = System.currentTimeMillis()
            val diffMillis = nowTime - lastShowTime // 与上次发送通知的时间差
            // Debounce is in minutes. With 15, a show 10 minutes ago gives 600000 ms, which is
            // below 900000, so the call returns.
            if (diffMillis < debounceTime * 60 * 1000L) {
                ComponentLogger.i(TAG, "常驻通知一-距离上次发送时间不足 $debounceTime 分钟，不再发送")
                return
            }
            // The cap applies only to screen-on triggers: with ScreenOnNumber 3 and a stored count
            // of 3, the call returns here.
            if (isScreen) {
                ComponentLogger.i(TAG, "常驻通知一-今日亮屏次数, $todayShowNumber/$screenOnNumber")
                if (todayShowNumber >= screenOnNumber) {
                    ComponentLogger.i(TAG, "常驻通知一今日亮屏通知已达上限 $todayShowNumber/$screenOnNumber}，不再发送")
                    return
                }
            }
        }
        val isForeground = ComponentHelper.isAppInForeground
        if (isForeground) {
            // The foreground path starts NotificationService with a fresh sequence number and the
            // screen-on flag, and this method does no tracking there.
            val intent = Intent(context, NotificationService::class.java).apply {
                putExtra("notification_seq", notificationOneSeq.incrementAndGet())
                putExtra("NOTIFICATION_ONE_IS_SCREEN_ON_TRACK", isScreen)
            }
            ContextCompat.startForegroundService(context, intent)
            ComponentLogger.i(TAG, "应用在前台，启动前台服务发送通知")
        } else {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                    as NotificationManager
            val notification = buildOneNotification(context)
            notificationManager.notify(20000, notification)
            PushAutoTrackHelper.onNotify(notificationManager, 20000, notification)
            // The background path tracks every show, and sends a second screen-on event when
            // isScreen is true.
            ComponentTrackUtils().trackNotificationPush("常驻通知栏展示", "本地样式一")
            if (isScreen) {
                ComponentTrackUtils().trackNotificationPush("常驻通知栏亮屏推送", "本地样式一")
            }
            ComponentLogger.i(TAG, "应用在后台，发送普通通知")
        }
        // Reached on both paths, so a foreground start also restarts the debounce timer and, for
        // screen-on triggers, uses up one of the day's sends.
        ComponentDataManager.saveLastNotificationOneShowTime(context, System.currentTimeMillis())
        if (isScreen) {
            ComponentDataManager.saveTodayNotificationScreenOnTime(context, todayShowNumber + 1)
        }
    }

    //  ================================================// 常驻通知2 start

    /**
     * 常驻通知二：校验配置、时段与频控后发送
     */
    fun sendNotificationTwo(context: Context, isScreen: Boolean, startPush: Boolean) {
        val permission = ComponentNotificationPermission.isNotificationEnabled(ComponentHelper.context)
        // Checks run in this order: nature user, permission, enabled key, cold-start and screen-on
        // switches, first day, debounce, hour window, daily total, screen-on cap. The first one
        // that fails returns without posting.
        if (ComponentHelper.isNatureUser) {
            ComponentLogger.i(TAG, "常驻通知栏二，自然量不展示")
            return
        }

        if (!permission) {
            ComponentLogger.i(TAG, "通知权限未开启，不发送通知")
            return
        }

        if (!ComponentDataManager.isNotificationTwoEnabled(context)) {
            ComponentLogger.i(TAG, "常驻通知二-未配置key，不发送通知栏二")
            return
        }

        val config = ComponentDataManager.getNotificationTwoConfig(context)
        if (startPush && !config.isStartPush) {
            ComponentLogger.i(TAG, "常驻通知二-配置冷启动不展示")
            return
        }

        if (isScreen && !config.screenOn) {
            ComponentLogger.i(TAG, "常驻通知二-配置亮屏不推送")
            return
        }

        val debounceTime = config.debounceTime
        val screenOnNumber = config.screenOnNumber
        val number = config.number

        var lastShowTime = ComponentDataManager.getLastNotificationTwoShowTime(context)      // 上次展示时间
        val screenSendTime = ComponentDataManager.getTodayNotificationTwoScreenOnTime(context)   // 今日亮屏次数
        val totalSendTime = ComponentDataManager.getTodayNotificationTwoTotalTime(context)       // 今日总次数
        val nowTime = System.currentTimeMillis()
        val firstTime = ComponentDataManager.getNotificationTwoFirstOpenTime(context)         // 首次开启时间
        // 冷启动时强制重置防抖时间为0，确保能够发送
        if (startPush) {
            // A cold start also zeroes the stored last-show time, so later calls are not debounced
            // against an older show until the next post saves a new time.
            lastShowTime = 0
            ComponentDataManager.saveLastNotificationTwoShowTime(context, 0)
        }
        // firstTime was read before this save, so the call that records it still counts as the
        // first day.
        if (firstTime == 0L) {
            ComponentDataManager.saveNotificationTwoFirstOpenTime(context, nowTime)
        }

        // The first day means the stored first-open date and today's date format to the same
        // string, or no first-open time existed yet.
        val isFirstDay = ComponentDateTime.formatTime(firstTime, ComponentDateTime.FormatTimeType.yyyyMMdd_en) ==
                ComponentDateTime.formatTime(nowTime, ComponentDateTime.FormatTimeType.yyyyMMdd_en) || firstTime == 0L
        if (!config.isFirstDay && isFirstDay) {
            ComponentLogger.i(TAG, "常驻通知二-配置首日不发送")
            return
        }

        // Hour of day is taken in the device's default time zone.
        val curHour: Int = Calendar.getInstance().apply { timeInMillis = nowTime }.get(Calendar.HOUR_OF_DAY)
        var startTime = config.startTime
        var endTime = config.endTime
        // If the stored start exceeds the end, start becomes 0, so the window runs from 0 to end.
        if (startTime > endTime) {
            startTime = 0
        }
        if (endTime < startTime) {
            endTime = 24
        }
        val diffMillis = nowTime - lastShowTime
        // The same minute-based debounce as notification one: with 15 minutes, a show 14 minutes
        // ago blocks this call.
        val timeControl = diffMillis < debounceTime * 60 * 1000L
        if (timeControl) {
            ComponentLogger.i(TAG, "常驻通知二-不发送，防抖不发送，防抖时间为${debounceTime}分钟")
            return
        }
        // The end hour is exclusive here: with 8 to 22, hours 8 to 21 pass and hour 22 returns.
        // buildAndSendTwoNotification lets hour 22 through.
        if (curHour < startTime || curHour >= endTime) {
            ComponentLogger.i(TAG, "常驻通知二-不发送，配置在${startTime}点-${endTime}点之间发送")
            return
        }
        // Daily total cap: with Number 10, once ten sends have been counted every further call
        // returns here.
        if (totalSendTime >= number) {
            ComponentLogger.i(TAG, "常驻通知二-不发送，今日发送总次数${totalSendTime}大于配置次数$number")
            return
        }

        if (isScreen) {
            ComponentLogger.i(TAG, "常驻通知二-今日亮屏总次数$screenSendTime,配置次数$screenOnNumber")
        }
        if (isScreen && screenSendTime >= screenOnNumber) {
            ComponentLogger.i(TAG, "常驻通知二-亮屏不发送，今日亮屏总次数${screenSendTime}大于配置次数$screenOnNumber")
            return
        }

        // All checks have passed. The counters and last-show time are updated inside
        // buildAndSendTwoNotification, and only after the post.
        buildAndSendTwoNotification(context, isScreen)
    }

    /**
     * Also called directly, as refreshOnPullAlive does. It repeats the nature-user, enabled,
     * hour-window and first-day checks, but not permission, debounce or the daily caps.
     */
    fun buildAndSendTwoNotification(context: Context, isScreenOn: Boolean = false) {
        if (ComponentHelper.isNatureUser) {
            ComponentLogger.i(TAG, "常驻通知栏二，自然量不展示")
            return
        }

        if (!ComponentDataManager.isNotificationTwoEnabled(context)) {
            ComponentLogger.i(TAG, "常驻通知二-未配置key，不发送通知栏二")
            return
        }

        val config = ComponentDataManager.getNotificationTwoConfig(context)
        val nowTime = System.currentTimeMillis()
        val curHour: Int = Calendar.getInstance().apply { timeInMillis = nowTime }.get(Calendar.HOUR_OF_DAY)
        var startTime = config.startTime
        var endTime = config.endTime
        if (startTime > endTime) {
            startTime = 0
        }
        if (endTime < startTime) {
            endTime = 24
        }
        // The end hour is inclusive here: with 8 to 22, hour 22 still sends and hour 23 does not.
        if (curHour < startTime || curHour > endTime) {
            ComponentLogger.i(TAG, "常驻通知二-不发送，配置在${startTime}点-${endTime}点之间发送")
            return
        }

        val firstTime = ComponentDataManager.getNotificationTwoFirstOpenTime(context)
        if (firstTime == 0L) {
            ComponentDataManager.saveNotificationTwoFirstOpenTime(context, nowTime)
        }
        val isFirstDay = ComponentDateTime.formatTime(firstTime, ComponentDateTime.FormatTimeType.yyyyMMdd_en) ==
                ComponentDateTime.formatTime(nowTime, ComponentDateTime.FormatTimeType.yyyyMMdd_en) || firstTime == 0L
        if (!config.isFirstDay && isFirstDay) {
            ComponentLogger.i(TAG, "常驻通知二-配置首日不发送")
            return
        }

        // These are vars so that the prefix increments after the post store the count plus one.
        var screenSendTime = ComponentDataManager.getTodayNotificationTwoScreenOnTime(context)
        var totalSendTime = ComponentDataManager.getTodayNotificationTwoTotalTime(context)

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // 检查通知栏二是否存在，通过id判断

        val isExist = isNotificationActive(context, 30000)

        val silent = !isExist  // 高优先级，有声展示需要（通知栏覆盖原来的通知栏并发出声音）

        if (isExist) {
            // Cancelling first means the notify below posts a new notification rather than
            // updating the existing entry in place.
            notificationManager.cancel(30000)
            ComponentLogger.i(TAG, "常驻通知二-通知栏已存在，静默置顶刷新")
        } else {
            ComponentLogger.i(TAG, "常驻通知二-通知栏不存在，有声展示")
        }
        // A new notification uses the high-importance alert channel with sound; a refresh of an
        // existing one uses the low-importance channel.
        val channelId = if (!isExist) "NOTIFICATION_TWO_ALERT_CHANNEL" else "NOTIFICATION_TWO_CHANNEL"

        createNotificationChannel(context, channelId)

        val smallIconId = context.resources.getIdentifier(
            "ic_launcher",
            "mipmap",
            context.packageName,
        )

        // 通知样式
        val index = ComponentDataManager.getNotificationTwoIndex(context)
        var imgUrl = ""
        var styleName = ""
        val customRemoteView: RemoteViews

        // The server style is used only when the first PNB style has a non-blank icon; otherwise
        // the local layout is chosen by notificationTwoType.
        val firstStyleIcon = styleList.takeIf { it.isNotEmpty() }?.get(0)?.largeSizeStyleIcon
        if (firstStyleIcon.isNullOrBlank() || ComponentHelper.isNatureUser) {
            ComponentLogger.i(TAG, "常驻通知二-展示本地样式")
            styleName = "本地样式二"
            // The index is fixed at 1: for SERVICE type with both styles provided it always picks
            // notificationTwoStyle2, since 1 is odd.
            customRemoteView = buildLocalTwoNotification(context, 1)
        } else {
            ComponentLogger.i(TAG, "常驻通知二-展示后台样式")
            customRemoteView = RemoteViews(context.packageName, R.layout.notification_style_img)
            // Rotates through the server styles by the stored index: with three styles, index 4
            // gives 4 % 3 = 1 and styleList[1], while index 3 gives styleList[0].
            val styleIndex = index % styleList.size
            val styleInfo = if (styleIndex == 0 || styleIndex > styleList.size - 1) {
                styleList[0]
            } else {
                styleList[styleIndex]
            }
            imgUrl = styleInfo.largeSizeStyleIcon.orEmpty()
            // A blank or null style name falls back to a fixed label, so tracking always has a
            // name.
            styleName = styleInfo.styleName?.takeUnless { it.isBlank() } ?: "后台样式"
        }

        // Carries styleName to the launched component along with the launch source.
        val intent = Intent().apply {
            component = launcherComponent
            putExtra(ComponentConsts.LAUNCH_FROM, "scene_notification_two")
            putExtra(ComponentConsts.STYLE_NAME, styleName)
        }
        val flags = PendingIntentCompat.updateCurrentFlags()
        PushAutoTrackHelper.hookIntentGetActivity(context, 30000, intent, flags)
        val pendingIntent = PendingIntent.getActivity(context, 30000, intent, flags)
        PushAutoTrackHelper.hookPendingIntentGetActivity(
            pendingIntent,
            context,
            30000,
            intent,
            flags,
        )

        // Only the local branch leaves imgUrl blank, so IMG-type local layouts get the root and
        // image click bindings, while the server image layout relies on the content intent.
        if (notificationTwoType == NotificationType.IMG && imgUrl.isBlank()) {
            bindImgStyleClick(customRemoteView, pendingIntent)
        }


        // The index advances before the image loads, so the next call rotates to the next style
        // even if this load fails.
        ComponentDataManager.saveNotificationTwoIndex(context, index + 1)

        if (imgUrl.isNotBlank()) {
            // Posting, the last-show time, the counters and tracking all happen in the Glide
            // callback. A failed load still posts, just without the picture. Until the callback
            // runs, another call still sees the old counters.
            glideUrlToBitmap(context, imgUrl) { bitmap ->
                if (bitmap != null) {
                    customRemoteView.setImageViewBitmap(R.id.iv_picture, bitmap)
                }

                // 先构建基础通知
                val builder = NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(smallIconId)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setCustomContentView(customRemoteView)
                    .setCustomHeadsUpContentView(customRemoteView)
                    .setCustomBigContentView(customRemoteView)

                // 根据是否需要静默设置相应属性
                if (silent) {
                    // ✅ 有声展示：不设置 sound 和 vibrate，允许系统使用默认铃声和振动
                    builder.setDefaults(NotificationCompat.DEFAULT_ALL)  // 使用系统默认的声音、灯光、振动
                } else {
                    // 静默展示：只更新视图，不发声、不震动，不触发 heads-up
                    builder.setSilent(true)
                    builder.setSound(null)
                    builder.setVibrate(null)
                    builder.setDefaults(0)  // 清除所有默认行为
                }

                val notification = builder.build()

                notificationManager.notify(30000, notification)
                PushAutoTrackHelper.onNotify(notificationManager, 30000, notification)


                // 更新数据
                ComponentDataManager.saveLastNotificationTwoShowTime(context, System.currentTimeMillis())

                // The screen-on count rises only for screen-on triggers. The total always rises,
                // so sends from refreshOnPullAlive also count toward Number.
                if (isScreenOn) {
                    ComponentDataManager.saveTodayNotificationTwoScreenOnTime(context, ++screenSendTime)
                }
                ComponentDataManager.saveTodayNotificationTwoTotalTime(context, ++totalSendTime)

                ComponentTrackUtils().trackNotificationPush(
                    "常驻通知栏展示",
                    styleName
                )
                if (isScreenOn) {
                    ComponentTrackUtils().trackNotificationPush(
                        "常驻通知栏亮屏推送",
                        styleName
                    )
                }
            }
        } else {
            // 先构建基础通知
            val builder = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIconId)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setCustomContentView(customRemoteView)
                .setCustomHeadsUpContentView(customRemoteView)
                .setCustomBigContentView(customRemoteView)

            // 根据是否需要静默设置相应属性
            if (!isExist) {
                // ✅ 有声展示：不设置 sound 和 vibrate，允许系统使用默认铃声和振动
                builder.setDefaults(NotificationCompat.DEFAULT_ALL)  // 使用系统默认的声音、灯光、振动
            } else {
                // 静默展示：只更新视图，不发声、不震动，不触发 heads-up
                builder.setSilent(true)
                builder.setSound(null)
                builder.setVibrate(null)
                builder.setDefaults(0)  // 清除所有默认行为
            }

            val notification = builder.build()

            // Same post and bookkeeping as the image branch, done right away with no image load.
            notificationManager.notify(30000, notification)
            PushAutoTrackHelper.onNotify(notificationManager, 30000, notification)


            // 更新数据
            ComponentDataManager.saveLastNotificationTwoShowTime(context, System.currentTimeMillis())

            if (isScreenOn) {
                ComponentDataManager.saveTodayNotificationTwoScreenOnTime(context, ++screenSendTime)
            }
            ComponentDataManager.saveTodayNotificationTwoTotalTime(context, ++totalSendTime)

            ComponentTrackUtils().trackNotificationPush(
                "常驻通知栏展示",
                styleName
            )
            if (isScreenOn) {
                ComponentTrackUtils().trackNotificationPush(
                    "常驻通知栏亮屏推送",
                    styleName
                )
            }
        }
    }

    /**
     * activeNotifications lists only this app's posted notifications. On platforms that lack the
     * call it throws, and the catch returns false.
     */
    private fun isNotificationActive(context: Context, notificationId: Int): Boolean {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return try {
            val activeNotifications = nm.activeNotifications
            for (sbn in activeNotifications) {
                // sbn.id 是创建通知时传给 notify() 的 id
                if (sbn.id == notificationId) {
                    return true
                }
            }
            false
        } catch (_: Throwable) {
            // 查询失败时返回 false（即按有声方式发送）
            false
        }
    }

    fun bindImgStyleClick(remoteViews: RemoteViews, pendingIntent: PendingIntent) {
        // The layout must contain both the root and iv_pic ids.
        remoteViews.setOnClickPendingIntent(R.id.root, pendingIntent)
        remoteViews.setOnClickPendingIntent(R.id.iv_pic, pendingIntent)
    }

    /**
     * pendingIntent is optional: buildOneNotification binds clicks itself after building, while
     * the ad-back path passes it in here.
     */
    fun buildImgStyleRemoteViews(
        context: Context,
        imgStyle: ImgStyleRes.ImgStyle,
        pendingIntent: PendingIntent? = null,
    ): RemoteViews {
        val remoteViews = RemoteViews(context.packageName, imgStyle.layoutRes)
        remoteViews.setImageViewResource(R.id.iv_pic, imgStyle.imageRes)
        if (pendingIntent != null) {
            bindImgStyleClick(remoteViews, pendingIntent)
        }
        return remoteViews
    }

    /**
     * index matters only for SERVICE type: an even index picks style1 and an odd one style2 when
     * both are provided; otherwise style1 or the local layout is used.
     */
    fun buildLocalTwoNotification(context: Context, index: Int): RemoteViews {
        return when (notificationTwoType) {
            NotificationType.LOCAL -> getNotificationTwoLocalRemoteViews(context)
            NotificationType.SERVICE -> {
                val style1 = index % 2 == 0
                if (ComponentHelper.componentUI?.notificationTwoStyle1 != null
                    && ComponentHelper.componentUI?.notificationTwoStyle2 != null
                ) {
                    if (style1) {
                        ComponentHelper.componentUI?.notificationTwoStyle1 ?: getNotificationTwoLocalRemoteViews(context)
                    } else {
                        ComponentHelper.componentUI?.notificationTwoStyle2 ?: getNotificationTwoLocalRemoteViews(context)
                    }
                } else {
                    ComponentHelper.componentUI?.notificationTwoStyle1 ?: getNotificationTwoLocalRemoteViews(context)
                }
            }

            NotificationType.IMG -> buildImgStyleRemoteViews(
                context,
                if (ComponentRomUtil.isHuawei) ImgStyleRes.NOTIFICATION_TWO_HUAWEI else ImgStyleRes.NOTIFICATION_TWO,
            )
            else -> getNotificationTwoLocalRemoteViews(context)
        }
    }

    private fun getNotificationTwoLocalRemoteViews(context: Context): RemoteViews {
        return RemoteViews(context.packageName, R.layout.notification_two_style1)
    }

    /**
     *  gilde 获取图片开成bitmap显示
     */
    private fun glideUrlToBitmap(context: Context, url: String, onBitmapReady: (Bitmap?) -> Unit) {
        // The target size is screen width by 136 dp, each coerced to at least 1 pixel because the
        // target size must be positive.
        val loadWidth = DisplayUtil.getScreenWidth(context).coerceAtLeast(1)
        val loadHeight = DisplayUtil.dp2px(context, 136).coerceAtLeast(1)

        Glide.with(context)
            .asBitmap()
            .load(url)
            .override(loadWidth, loadHeight)
            .into(object : CustomTarget<Bitmap>(loadWidth, loadHeight) {
                // Glide delivers these callbacks on the main thread, so the notification is built
                // and posted there.
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    onBitmapReady(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    onBitmapReady(null)
                }

                // Nothing to release here, because the bitmap was already handed to the
                // RemoteViews.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }
    //  ================================================// 常驻通知2 end
    //  ================================================// 广告通知栏 start

    // 发送广告拉回通知
    fun sendAdBackNotification(context: Context) {
        val permission = ComponentNotificationPermission.isNotificationEnabled(ComponentHelper.context)
        if (!permission) {
            ComponentLogger.i(TAG, "通知权限未开启，不发送通知")
            return
        }

        // The pull-back feature flag comes from ComponentHelper rather than from the stored
        // notification configs.
        if (!ComponentHelper.getIsCanSendAdNotification(context)) {
            ComponentLogger.i(
                "NotificationComponent", "广告回拉通知-后台未配置，不发送通知"
            )
            return
        }
        // Unlike notifications one and two, this opens the package launch intent instead of
        // launcherComponent, and returns early if there is none.
        val launchIntent = buildDefaultHotStartIntent(context)
        if (launchIntent == null) {
            ComponentLogger.i(TAG, "广告回拉通知：未找到默认启动 Activity，不发送")
            return
        }

        val notificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE,
        ) as NotificationManager
        createNotificationChannel(context, "NOTIFICATION_AD_BACK_CHANNEL")

        // Id and request code 10000 keep this separate from notification one (20000) and
        // notification two (30000).
        val flags = PendingIntentCompat.updateCurrentFlags()
        PushAutoTrackHelper.hookIntentGetActivity(
            context,
            10000,
            launchIntent,
            flags,
        )
        val pendingIntent = PendingIntent.getActivity(
            context,
            10000,
            launchIntent,
            flags,

            )
        PushAutoTrackHelper.hookPendingIntentGetActivity(
            pendingIntent,
            context,
            10000,
            launchIntent,
            flags,
        )

        val smallIconId = context.resources.getIdentifier(
            "ic_launcher", "mipmap", context.packageName
        )

        val remoteViews: RemoteViews
        val largeRemoteViews: RemoteViews
        // IMG type uses one image layout for both sizes, with clicks bound inside
        // buildImgStyleRemoteViews. Otherwise the small and large layouts show the app icon and a
        // string built from the app's label.
        if (notificationAdBackType == NotificationType.IMG) {
            remoteViews = buildImgStyleRemoteViews(
                context,
                ImgStyleRes.NOTIFICATION_AD_BACK,
                pendingIntent,
            )
            largeRemoteViews = remoteViews
        } else {
            val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
            val content = context.getString(R.string.notification_ad_back_text, appName)
            remoteViews = RemoteViews(context.packageName, R.layout.notification_ad_back)
            remoteViews.setImageViewResource(R.id.iv, smallIconId)
            remoteViews.setTextViewText(R.id.content, content)
            bindAdBackNotificationClick(remoteViews, pendingIntent)

            largeRemoteViews = RemoteViews(
                context.packageName,
                R.layout.notification_ad_back_large,
            )
            largeRemoteViews.setImageViewResource(R.id.iv, smallIconId)
            largeRemoteViews.setTextViewText(R.id.content, content)
            bindAdBackNotificationClick(largeRemoteViews, pendingIntent)
        }

        // Uses the default-importance channel with no silence settings, so the channel's default
        // sound behaviour applies; the heads-up view reuses the small layout.
        val notification = NotificationCompat.Builder(
            context,
            "NOTIFICATION_AD_BACK_CHANNEL",
        )
            .setSmallIcon(smallIconId)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCustomContentView(remoteViews)
            .setCustomHeadsUpContentView(remoteViews)
            .setCustomBigContentView(largeRemoteViews)
            .build()


        notificationManager.notify(10000, notification)
        PushAutoTrackHelper.onNotify(notificationManager, 10000, notification)
        // Tracked once per post, whatever the layout type.
        ComponentTrackUtils().trackNotificationPush("广告回拉消息推送")
    }


    private fun getAdBackNotificationBtColor(context: Context): Int {
        return ContextCompat.getColor(context, R.color.ad_back_bg_color)
    }

    private fun bindAdBackNotificationClick(remoteViews: RemoteViews, pendingIntent: PendingIntent) {
        // Every clickable area gets the same PendingIntent, so both ad-back layouts must contain
        // all four ids.
        remoteViews.setOnClickPendingIntent(R.id.layout_root, pendingIntent)
        remoteViews.setOnClickPendingIntent(R.id.content, pendingIntent)
        remoteViews.setOnClickPendingIntent(R.id.iv_container, pendingIntent)
        remoteViews.setOnClickPendingIntent(R.id.view, pendingIntent)
    }

    //  ================================================// 广告通知栏 end
    //  ================================================// 通知栏亮屏 start
    private fun registerReceiver() {
        // Screen-on broadcasts reach only receivers registered at runtime. Every call creates and
        // registers a new receiver instance.
        val receiver = ScreenOnReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_SCREEN_ON)
        ComponentHelper.context.registerReceiver(receiver, intentFilter)
    }

    //  ================================================// 通知栏亮屏 end
    //  ================================================// 通知job start
    private var notificationOneResendJob: Job? = null
    private var timeCounterJob: Job? = null
    private var notificationTwoResendJob: Job? = null
    /**
     * Starts or restarts both resend jobs. Each starter cancels its previous job first, so
     * repeated calls keep one job of each kind.
     */
    fun startNotificationJob() {
        startNotificationOneJob()
        startNotificationTwoJob()
    }

    internal fun startNotificationOneJob() {
        notificationOneResendJob?.cancel()
        // GlobalScope on the IO dispatcher: the job is tied to no lifecycle and runs until it is
        // cancelled here or its body returns.
        notificationOneResendJob = GlobalScope.launch(Dispatchers.IO) {
            notificationOneJob()
        }
    }

    private fun startNotificationTwoJob() {
        notificationTwoResendJob?.cancel()
        notificationTwoResendJob = GlobalScope.launch(Dispatchers.IO) {
            notificationTwoJob()
        }
    }

    internal fun startTimeCounterJob() {
        timeCounterJob?.cancel()
        // Restarted the same way on every call from start, so only the newest counter job stays
        // referenced.
        timeCounterJob = GlobalScope.launch(Dispatchers.IO) {
            timeCounterBody()
        }
    }

    /**
     * Stops all three jobs, including the time counter that start() starts.
     */
    fun stopNotificationJob() {
        notificationOneResendJob?.cancel()
        notificationOneResendJob = null
        timeCounterJob?.cancel()
        timeCounterJob = null
        notificationTwoResendJob?.cancel()
        notificationTwoResendJob = null
    }
    //  ================================================// 通知job end
    //  ================================================// utils start
    /**
     * 默认热启应用的启动 Intent（广告回拉）
     */
    private fun buildDefaultHotStartIntent(context: Context): Intent? {
        // Returns null when the package has no launch activity. The flags ask the system to reuse
        // an existing task and activity instance.
        return context.packageManager.getLaunchIntentForPackage(context.packageName)?.apply {
            addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT,
            )
        }
    }

    /**
     * 构建应用拉起的 Intent，由当前组件对应的 launch 组件执行跳转。
     */
    fun buildLauncherIntent(launchFrom: String, styleName: String = ""): Intent? {
        // Returns null until init has provided a component.
        val component = launcherComponent ?: return null
        return Intent().apply {
            this.component = component
            addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP,
            )
            putExtra(ComponentConsts.LAUNCH_FROM, launchFrom)
            // An empty styleName adds no extra, so the receiver sees the key only when a style was
            // named.
            if (styleName.isNotEmpty()) {
                putExtra(ComponentConsts.STYLE_NAME, styleName)
            }
        }
    }

    /**
     * Stored under the key notification_style with a default of 0, separate from the notification
     * indexes kept by ComponentDataManager.
     */
    fun getStyleIndex(context: Context): Int {
        return ComponentStore.getInt(context, "notification_style", 0)
    }

    fun setStyleIndex(context: Context, index: Int) {
        ComponentStore.putInt(context, "notification_style", index)
    }


    fun resolveWithdrawBarLayoutRes(defaultRes: Int, huaweiRes: Int): Int {
        return if (ComponentRomUtil.isHuawei) huaweiRes else defaultRes
    }

    private fun createNotificationChannel(context: Context, channelId: String) {
        // Channels exist only on Android 8.0 and later, so earlier versions return without doing
        // anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        // Only the alert channel is high importance. Both persistent channels are low, so they
        // neither pop up nor make sound, and any other id, such as the ad-back channel, gets
        // default importance.
        val importance = when (channelId) {
            "NOTIFICATION_TWO_ALERT_CHANNEL" -> NotificationManager.IMPORTANCE_HIGH
            "NOTIFICATION_ONE_CHANNEL" -> NotificationManager.IMPORTANCE_LOW
            "NOTIFICATION_TWO_CHANNEL" -> NotificationManager.IMPORTANCE_LOW
            // NOTIFICATION_AD_BACK_CHANNEL 默认值
            else -> NotificationManager.IMPORTANCE_DEFAULT
        }
        val channel = NotificationChannel(
            channelId,
            "leave notification",
            importance
        )
        channel.description = "leave notification"
        // Notification one's channel loses sound, vibration, badge and lights. The alert channel
        // gets the default notification sound with vibration and a badge. Other channels keep the
        // platform defaults.
        if (channelId == "NOTIFICATION_ONE_CHANNEL") {
            channel.setSound(null, null)
            channel.enableVibration(false)
            channel.setShowBadge(false)
            channel.enableLights(false)
        } else if (channelId == "NOTIFICATION_TWO_ALERT_CHANNEL") {
            channel.setSound(
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build(),
            )
            channel.enableVibration(true)
            channel.setShowBadge(true)
        }

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating an existing channel id again does not change the importance or sound the system
        // already holds for it, so the log below reads back what was actually kept.
        manager.createNotificationChannel(channel)
        // runCatching keeps a failure of the diagnostic read and log from reaching the caller.
        runCatching {
            val saved = manager.getNotificationChannel(channelId)
            ComponentLogger.i(
                TAG,
                "channel=$channelId importance=${saved?.importance} sound=${saved?.sound} enabled=${NotificationManagerCompat.from(context).areNotificationsEnabled()}",
            )
        }
    }

    fun trackBackNotification(action: String, title: String) {
        // Reports a user_push event with scene and push_title fields through
        // ComponentTrackerProxy.
        ComponentTrackerProxy.report(
            "user_push",
            JSONObject().apply {
                put("scene", action)
                put("push_title", title)
            },
        )
    }

    fun trackNotificationPermission() {
        // Reports an auth_get event marking the notification permission.
        ComponentTrackerProxy.report(
            "auth_get",
            JSONObject().apply {
                put("auth", "通知权限")
            },
        )
    }
    //  ================================================// utils end
}
