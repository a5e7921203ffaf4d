package com.torrerix.fcfc

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/** The launcher Activity: it hosts [FcfcEntryFragment] and nothing else. */
class FcfcMainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, FcfcEntryFragment())
                .commit()
        }
    }
}
