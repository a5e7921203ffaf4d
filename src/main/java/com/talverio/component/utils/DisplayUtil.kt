/*
 * Reads screen width and converts dp to pixels from the context's current display metrics.
 */
package com.talverio.component.utils

import android.content.Context

object DisplayUtil {
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /**
     * The added 0.5 rounds to the nearest pixel for positive values: 10 dp at density 2.75 gives
     * 27.5 + 0.5, so 28 px.
     */
    fun dp2px(context: Context, dp: Int): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
