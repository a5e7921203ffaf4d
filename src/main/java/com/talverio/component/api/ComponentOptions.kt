/*
 * Holds the settings a host gives the component as a data class of provider lambdas, so each value
 * is computed when the lambda is invoked rather than fixed at construction.
 */
package com.talverio.component.api

import com.talverio.component.notification.NotificationType
import com.talverio.component.widget.WidgetStyleType

/**
 * Every field except tracker is a function, and the optional ones default to false,
 * NotificationType.LOCAL or WidgetStyleType.LOCAL when callers omit them.
 */
data class ComponentOptions(
    val baseUrlProvider: () -> String,
    val pheadProvider: () -> Map<String, Any>,
    val secretKeyProvider: () -> String,
    val productIdProvider: () -> String,
    val phoneIdProvider: () -> String,
    val isNatureUser: () -> Boolean,
    val enableLog: () -> Boolean,
    val isCpProduct: () -> Boolean = { false },
    val tracker: IComponentTracker,
    val notificationOneType: () -> NotificationType = { NotificationType.LOCAL },
    val notificationTwoType: () -> NotificationType = { NotificationType.LOCAL },
    val notificationAdBackType: () -> NotificationType = { NotificationType.LOCAL },
    val widget1x4StyleType: () -> WidgetStyleType = { WidgetStyleType.LOCAL },
    val widget2x2StyleType: () -> WidgetStyleType = { WidgetStyleType.LOCAL }
)
