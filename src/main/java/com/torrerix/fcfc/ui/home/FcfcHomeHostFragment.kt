package com.torrerix.fcfc.ui.home

import androidx.fragment.app.Fragment
import com.torrerix.fcfc.ui.common.FcfcHostFragment

/** The home tab: [FcfcHomeFragment] at the root, sub-pages pushed above it. */
class FcfcHomeHostFragment : FcfcHostFragment() {
    override fun createRootFragment(): Fragment = FcfcHomeFragment()
}
