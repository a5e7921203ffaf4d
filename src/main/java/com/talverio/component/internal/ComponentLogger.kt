package com.talverio.component.internal

import android.util.Log
import com.talverio.component.api.ComponentHelper

/** Logs only while the host's options enable logging. */
object ComponentLogger {
    fun i(tag: String, msg: String) {
        if (ComponentHelper.enableLog) {
            Log.i(tag, msg)
        }
    }
}
