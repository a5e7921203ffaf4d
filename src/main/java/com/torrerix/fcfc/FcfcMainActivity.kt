/*
 * Launcher activity that registers a PageHandler listener to answer the settings screen's page
 * actions, then attaches FcfcEntryFragment on a fresh start.
 */
package com.torrerix.fcfc

import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.relax.audit.api.PageHandler
import com.torrerix.fcfc.data.FcfcRepository

/** The launcher Activity: it hosts [FcfcEntryFragment] and nothing else. */
class FcfcMainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Playing the host app: its page actions for the settings screen.
        val activity = this
        // Registered again on every onCreate, including after recreation, so the listener always
        // captures the current activity instance.
        PageHandler.setPageActionListener(object : PageHandler.PageActionListener {
            override val apkChannel: String? = null
            override fun startDefaultReminderSettings(callback: (String?) -> Unit) {
                val store = FcfcRepository.settingsStore
                // The 24-hour picker starts at the stored default reminder time, and the callback
                // gets zero-padded text: hour 7, minute 5 gives "07:05".
                TimePickerDialog(activity, { _, hour, minute -> callback("%02d:%02d".format(hour, minute)) },
                    store.defaultReminderHour, store.defaultReminderMinute, true).show()
            }
            override fun openWelcome() = startActivity(Intent(activity, FcfcMainActivity::class.java))
        })
        // After recreation the fragment manager restores the fragment itself, and a second replace
        // would swap it for a fresh one and lose its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, FcfcEntryFragment())
                .commit()
        }
    }
}
