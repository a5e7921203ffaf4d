package com.torrerix.fcfc.ui.settings

import androidx.fragment.app.Fragment
import com.torrerix.fcfc.ui.common.FcfcHostFragment

/** The settings tab: [FcfcSettingsFragment] at the root, sub-pages pushed above it. */
class FcfcSettingsHostFragment : FcfcHostFragment() {
    override fun createRootFragment(): Fragment = FcfcSettingsFragment()
}
