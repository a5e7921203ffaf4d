/*
 * Hosts the home stats Compose page inside a fragment and reports its lifecycle and visibility
 * changes to the Sensors Data autotrack helper. onCreateView returns a compose view wrapping
 * FcfcHomeStatsPage, and every other override calls super first and then hands the same arguments
 * to FragmentTrackHelper.
 */
package com.torrerix.fcfc.ui.budget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.fragment.app.Fragment
import com.torrerix.fcfc.ui.common.fcfcComposeView
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class FcfcHomeStatsFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = fcfcComposeView { FcfcHomeStatsPage() }

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Show and hide transactions do not trigger onPause or onResume, so hidden changes need
        // their own tracking call.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * setUserVisibleHint is deprecated in AndroidX Fragment, but this override still forwards the
     * hint to tracking whenever a host calls it.
     */
    @Suppress("DEPRECATION")
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
