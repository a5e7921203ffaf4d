/*
 * Top-level helpers show short toasts and turn epoch milliseconds and amounts into display
 * strings. Each has a receiver-style twin that forwards to the plain function. @JvmName gives each
 * twin its own JVM name, because an extension compiles to a static method whose signature would
 * otherwise clash with the plain function's.
 */
package com.torrerix.fcfc.ui.common

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun showFcfcToast(context: Context, text: String) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}

@JvmName("showFcfcToastOn")
fun Context.showFcfcToast(text: String) = showFcfcToast(this, text)

/**
 * Resolves the resource through the given context before showing it, so the text follows that
 * context's configuration.
 */
fun showFcfcSaveToast(context: Context, @StringRes textRes: Int) =
    showFcfcToast(context, context.getString(textRes))

@JvmName("showFcfcSaveToastOn")
fun Context.showFcfcSaveToast(@StringRes textRes: Int) = showFcfcSaveToast(this, textRes)

/** e.g. 2026-03-08 */
fun formatFcfcDate(millis: Long): String =
    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(millis))

@JvmName("formatFcfcDateOf")
fun Long.formatFcfcDate(): String = formatFcfcDate(this)

/** e.g. 2026-03-08 09:00 */
fun formatFcfcDateTime(millis: Long): String =
    SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(millis))

@JvmName("formatFcfcDateTimeOf")
fun Long.formatFcfcDateTime(): String = formatFcfcDateTime(this)

/** e.g. ¥12,800 or ¥99.50 */
fun formatFcfcMoney(amount: Double): String = "¥" + DecimalFormat("#,##0.##").format(amount)

@JvmName("formatFcfcMoneyOf")
fun Double.formatFcfcMoney(): String = formatFcfcMoney(this)
