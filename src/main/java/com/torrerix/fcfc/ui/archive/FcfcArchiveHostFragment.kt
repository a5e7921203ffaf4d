package com.torrerix.fcfc.ui.archive

import androidx.fragment.app.Fragment
import com.torrerix.fcfc.ui.common.FcfcHostFragment

/** The archive tab: [FcfcArchiveFragment] at the root, sub-pages pushed above it. */
class FcfcArchiveHostFragment : FcfcHostFragment() {
    override fun createRootFragment(): Fragment = FcfcArchiveFragment()
}
