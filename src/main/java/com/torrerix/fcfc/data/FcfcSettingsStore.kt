/*
 * Keeps the user's settings in one private SharedPreferences file. Each property or getter/setter
 * pair reads its own key with a fallback default and writes through apply, so saves are
 * asynchronous. Numeric setters clamp to fixed ranges before writing, but getters return whatever
 * is stored. A bounded string set records which notification keys were already handled.
 */
package com.torrerix.fcfc.data

import android.content.Context
import android.content.SharedPreferences

/**
 * FcfcSettingsStore 设置存储。
 */
class FcfcSettingsStore(context: Context) {
    /** 设置键。 */
    companion object {
        private const val KEY_BUDGET_PERIOD = "budget_period"
        private const val KEY_WARN_RATIO = "warn_ratio"
        private const val KEY_REMINDER = "local_reminder"
        private const val KEY_NOTIFIED = "notified_keys"
        private const val KEY_DEFAULT_THEME = "default_theme"
        private const val KEY_COLLECTOR_NAME = "collector_name"
        private const val KEY_REMINDER_HOUR = "reminder_hour"
        private const val KEY_REMINDER_MIN = "reminder_min"
        private const val KEY_PRIVACY = "privacy_accepted"
        private const val KEY_LAST_BACKUP = "last_backup"
        private const val KEY_CARE_ADVANCE = "care_advance_days"
    }

    /**
     * All accessors share this one file, so a renamed file name loses every saved value.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("fcfc_settings", Context.MODE_PRIVATE)

    /**
     * An unset key defaults to FORTUNE_WEALTH before fromRaw parses the stored name.
     */
    var defaultAuspiciousTheme: FcfcAuspiciousTheme
        get() = FcfcAuspiciousTheme.fromRaw(prefs.getString(KEY_DEFAULT_THEME, "FORTUNE_WEALTH") ?: "")
        set(value) { prefs.edit().putString(KEY_DEFAULT_THEME, value.name).apply() }

    var collectorDisplayName: String
        get() = prefs.getString(KEY_COLLECTOR_NAME, "本地收藏者") ?: ""
        set(value) { prefs.edit().putString(KEY_COLLECTOR_NAME, value).apply() }

    var budgetPeriod: FcfcBudgetPeriod
        get() = FcfcBudgetPeriod.fromRaw(prefs.getString(KEY_BUDGET_PERIOD, "MONTH") ?: "")
        set(value) { prefs.edit().putString(KEY_BUDGET_PERIOD, value.name).apply() }

    fun privacyAccepted(): Boolean {
        return prefs.getBoolean(KEY_PRIVACY, false)
    }

    fun setPrivacyAccepted(value: Boolean) {
        prefs.edit().putBoolean(KEY_PRIVACY, value).apply()
    }

    /**
     * The setter clamps to 0..100, so 120 is saved as 100; the default is 85.
     */
    var budgetWarningRatio: Int
        get() = prefs.getInt(KEY_WARN_RATIO, 85)
        set(value) { prefs.edit().putInt(KEY_WARN_RATIO, value.coerceIn(0, 100)).apply() }

    var localReminderEnabled: Boolean
        get() = prefs.getBoolean(KEY_REMINDER, false)
        set(value) { prefs.edit().putBoolean(KEY_REMINDER, value).apply() }

    /**
     * The hour clamps to 0..23 and the minute below to 0..59, giving a default time of 20:00.
     */
    var defaultReminderHour: Int
        get() = prefs.getInt(KEY_REMINDER_HOUR, 20)
        set(value) { prefs.edit().putInt(KEY_REMINDER_HOUR, value.coerceIn(0, 23)).apply() }

    var defaultReminderMinute: Int
        get() = prefs.getInt(KEY_REMINDER_MIN, 0)
        set(value) { prefs.edit().putInt(KEY_REMINDER_MIN, value.coerceIn(0, 59)).apply() }

    /**
     * Clamped to 0..14 days, with a default of 2.
     */
    var careAdvanceDays: Int
        get() = prefs.getInt(KEY_CARE_ADVANCE, 2)
        set(value) { prefs.edit().putInt(KEY_CARE_ADVANCE, value.coerceIn(0, 14)).apply() }

    fun wasNotified(key: String): Boolean {
        return prefs.getStringSet(KEY_NOTIFIED, emptySet())?.contains(key) == true
    }

    fun markNotified(key: String) {
        // Copies into a new mutable set because the set from getStringSet must not be changed in
        // place.
        val set = prefs.getStringSet(KEY_NOTIFIED, emptySet())?.toMutableSet() ?: mutableSetOf()
        set.add(key)
        // Caps the set at 500 keys by removing set.first() repeatedly; which key goes depends on
        // the set's iteration order, so it may not be the oldest and can be the key just added.
        while (set.size > 500) {
            set.remove(set.first())
        }
        prefs.edit().putStringSet(KEY_NOTIFIED, set).apply()
    }

    /**
     * Returns 0 when no backup time has been saved.
     */
    fun lastBackupTime(): Long {
        return prefs.getLong(KEY_LAST_BACKUP, 0L)
    }

    fun saveLastBackupTime(time: Long) {
        prefs.edit().putLong(KEY_LAST_BACKUP, time).apply()
    }
}
