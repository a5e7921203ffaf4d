package com.talverio.component.notification

/**
 * How a notification is drawn: the component's local layout, the host's RemoteViews
 * (ComponentHelper.componentUI), the withdraw bar, or an image.
 */
enum class NotificationType {
    LOCAL,
    SERVICE,
    WITHDRAW_BAR,
    IMG,
}
