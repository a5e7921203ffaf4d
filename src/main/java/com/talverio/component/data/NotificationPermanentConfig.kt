package com.talverio.component.data

/**
 * Settings of notification one (is_show_permanent_notification_bar): minutes between sends and
 * screen-on sends a day.
 */
class NotificationPermanentConfig {
    var debounceTime: Int = 15
    var screenOnNumber: Int = 3
}
