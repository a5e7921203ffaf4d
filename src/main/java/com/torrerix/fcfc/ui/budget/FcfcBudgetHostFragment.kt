package com.torrerix.fcfc.ui.budget

import androidx.fragment.app.Fragment
import com.torrerix.fcfc.ui.common.FcfcHostFragment

/** The budget tab: [FcfcBudgetFragment] at the root, sub-pages pushed above it. */
class FcfcBudgetHostFragment : FcfcHostFragment() {
    override fun createRootFragment(): Fragment = FcfcBudgetFragment()
}
