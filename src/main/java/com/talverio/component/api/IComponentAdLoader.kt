package com.talverio.component.api

import android.app.Activity
import android.view.ViewGroup

/**
 * The host app's ad SDK wrapper. The component asks it for an ad of a ComponentAdType.type shown
 * in container; the callbacks may arrive on any thread.
 */
interface IComponentAdLoader {
    fun loadAd(activity: Activity, container: ViewGroup, type: Int, callback: Callback)

    interface Callback {
        fun onFail()

        fun onShow(code: Int?)

        fun onSuccess(code: Int?, isTimeOut: Boolean?, type: Int?, cachePath: String?)
    }
}
