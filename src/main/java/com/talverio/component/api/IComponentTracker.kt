package com.talverio.component.api

import org.json.JSONObject

/**
 * The host app's analytics: every event the component tracks is handed here with its properties.
 */
interface IComponentTracker {
    fun track(eventName: String, properties: JSONObject)
}
