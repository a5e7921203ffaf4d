package com.talverio.component.data

/**
 * Settings of notification two (is_show_notification_bar). Times are hours of the day, the
 * debounce is in minutes, number and screenOnNumber are daily caps.
 */
class NotificationBarConfig {
    var number: Int = 10
    var debounceTime: Int = 15
    var isFirstDay: Boolean = true
    var screenOn: Boolean = false
    var isStartPush: Boolean = false
    var screenOnNumber: Int = 3
    var startTime: Int = 0
    var endTime: Int = 24
}
