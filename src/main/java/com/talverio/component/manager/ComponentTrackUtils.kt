package com.talverio.component.manager

import com.talverio.component.internal.ComponentTrackerProxy
import org.json.JSONObject

/**
 * The component's events: the event name with the style that was shown (and, for screens, the
 * screen's category).
 */
class ComponentTrackUtils {

    fun trackNotificationPush(event: String, styleName: String = "") {
        ComponentTrackerProxy.report(event, JSONObject().apply {
            put("style_name", styleName)
        })
    }

    fun trackAppActivity(category: String, event: String, styleName: String) {
        ComponentTrackerProxy.report(event, JSONObject().apply {
            put("category", category)
            put("style_name", styleName)
        })
    }
}
