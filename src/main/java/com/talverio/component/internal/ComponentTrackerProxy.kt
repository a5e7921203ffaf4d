package com.talverio.component.internal

import com.talverio.component.api.ComponentHelper
import org.json.JSONObject

/** Hands tracked events to the host's tracker from ComponentOptions (none before init). */
object ComponentTrackerProxy {
    fun report(event: String, props: JSONObject) {
        ComponentLogger.i("ComponentTracker", "$event $props")
        ComponentHelper.options?.tracker?.track(event, props)
    }
}
