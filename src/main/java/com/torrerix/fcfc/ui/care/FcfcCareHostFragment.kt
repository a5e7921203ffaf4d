package com.torrerix.fcfc.ui.care

import androidx.fragment.app.Fragment
import com.torrerix.fcfc.ui.common.FcfcHostFragment

/** The care tab: [FcfcCareFragment] at the root, sub-pages pushed above it. */
class FcfcCareHostFragment : FcfcHostFragment() {
    override fun createRootFragment(): Fragment = FcfcCareFragment()
}
