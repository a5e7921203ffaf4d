package com.talverio.component.manager

import android.content.Context
import com.google.gson.Gson
import com.talverio.component.data.CocosBridgeData
import com.talverio.component.data.NotificationBarConfig
import com.talverio.component.data.NotificationPermanentConfig
import com.talverio.component.float_.FloatNotificationConfig
import com.talverio.component.internal.ComponentDateTime
import com.talverio.component.internal.ComponentStore

/**
 * What the component keeps between runs: the last config's flags and settings, the send times,
 * the style indices and the counters of today (they read 0 once the date has changed).
 */
object ComponentDataManager {

    private val gson = Gson()

    private fun <T> readJson(context: Context, key: String, clazz: Class<T>, default: () -> T): T =
        ComponentStore.getString(context, key)
            ?.let { runCatching { gson.fromJson(it, clazz) }.getOrNull() }
            ?: default()

    // ---- config ------------------------------------------------------------------------------
    fun saveNotificationOneConfig(context: Context, enabled: Boolean, config: NotificationPermanentConfig) {
        ComponentStore.putBoolean(context, "notification_one_enabled", enabled)
        ComponentStore.putString(context, "notification_one_config", gson.toJson(config))
    }

    fun isNotificationOneEnabled(context: Context): Boolean =
        ComponentStore.getBoolean(context, "notification_one_enabled", false)

    fun getNotificationOneConfig(context: Context): NotificationPermanentConfig =
        readJson(context, "notification_one_config", NotificationPermanentConfig::class.java) { NotificationPermanentConfig() }

    fun saveNotificationTwoConfig(context: Context, enabled: Boolean, config: NotificationBarConfig) {
        ComponentStore.putBoolean(context, "notification_two_enabled", enabled)
        ComponentStore.putString(context, "notification_two_config", gson.toJson(config))
    }

    fun isNotificationTwoEnabled(context: Context): Boolean =
        ComponentStore.getBoolean(context, "notification_two_enabled", false)

    fun getNotificationTwoConfig(context: Context): NotificationBarConfig =
        readJson(context, "notification_two_config", NotificationBarConfig::class.java) { NotificationBarConfig() }

    fun saveCanSendAdNotification(context: Context, canSend: Boolean) {
        ComponentStore.putBoolean(context, "can_send_ad_notification", canSend)
    }

    fun isCanSendAdNotification(context: Context): Boolean =
        ComponentStore.getBoolean(context, "can_send_ad_notification", false)

    fun saveFloatNotificationConfig(context: Context, config: FloatNotificationConfig) {
        ComponentStore.putString(context, "float_notification_config", gson.toJson(config))
    }

    fun getFloatNotificationConfig(context: Context): FloatNotificationConfig =
        readJson(context, "float_notification_config", FloatNotificationConfig::class.java) { FloatNotificationConfig() }

    // ---- the host's bridge data ----------------------------------------------------------------
    /** Written by the host whenever the numbers shown in the local views change. */
    fun saveCocosBridgeData(context: Context, data: CocosBridgeData) {
        ComponentStore.putString(context, "cocos_bridge_data", gson.toJson(data))
    }

    fun getCocosBridgeData(context: Context): CocosBridgeData =
        readJson(context, "cocos_bridge_data", CocosBridgeData::class.java) { CocosBridgeData() }

    // ---- today's counters ----------------------------------------------------------------------
    private fun today(): String =
        ComponentDateTime.formatTime(System.currentTimeMillis(), ComponentDateTime.FormatTimeType.yyyyMMdd_en)

    private fun getToday(context: Context, key: String): Int =
        if (ComponentStore.getString(context, "${key}_date") == today()) ComponentStore.getInt(context, key, 0) else 0

    private fun saveToday(context: Context, key: String, value: Int) {
        ComponentStore.putString(context, "${key}_date", today())
        ComponentStore.putInt(context, key, value)
    }

    // ---- notification one ----------------------------------------------------------------------
    fun getLastNotificationOneShowTime(context: Context): Long =
        ComponentStore.getLong(context, "notification_one_last_show", 0L)

    fun saveLastNotificationOneShowTime(context: Context, time: Long) {
        ComponentStore.putLong(context, "notification_one_last_show", time)
    }

    fun getTodayNotificationScreenOnTime(context: Context): Int = getToday(context, "notification_one_screen_on")

    fun saveTodayNotificationScreenOnTime(context: Context, times: Int) {
        saveToday(context, "notification_one_screen_on", times)
    }

    fun getNotificationOneIndex(context: Context): Int = ComponentStore.getInt(context, "notification_one_index", 0)

    fun saveNotificationOneIndex(context: Context, index: Int) {
        ComponentStore.putInt(context, "notification_one_index", index)
    }

    // ---- notification two ----------------------------------------------------------------------
    fun getLastNotificationTwoShowTime(context: Context): Long =
        ComponentStore.getLong(context, "notification_two_last_show", 0L)

    fun saveLastNotificationTwoShowTime(context: Context, time: Long) {
        ComponentStore.putLong(context, "notification_two_last_show", time)
    }

    fun getTodayNotificationTwoScreenOnTime(context: Context): Int = getToday(context, "notification_two_screen_on")

    fun saveTodayNotificationTwoScreenOnTime(context: Context, times: Int) {
        saveToday(context, "notification_two_screen_on", times)
    }

    fun getTodayNotificationTwoTotalTime(context: Context): Int = getToday(context, "notification_two_total")

    fun saveTodayNotificationTwoTotalTime(context: Context, times: Int) {
        saveToday(context, "notification_two_total", times)
    }

    /** 0 until notification two was first considered. */
    fun getNotificationTwoFirstOpenTime(context: Context): Long =
        ComponentStore.getLong(context, "notification_two_first_open", 0L)

    fun saveNotificationTwoFirstOpenTime(context: Context, time: Long) {
        ComponentStore.putLong(context, "notification_two_first_open", time)
    }

    fun getNotificationTwoIndex(context: Context): Int = ComponentStore.getInt(context, "notification_two_index", 0)

    fun saveNotificationTwoIndex(context: Context, index: Int) {
        ComponentStore.putInt(context, "notification_two_index", index)
    }
}
