package com.talverio.component.float_

/**
 * Settings of the float notification (is_show_float_notification).
 */
class FloatNotificationConfig {
    var enabled: Boolean = false
    var requireRegisterDaysGte2: Boolean = false
    var firstDay: Boolean = true
    var intervalMinutes: Int = 30
    var dailyLimit: Int = 5
}
