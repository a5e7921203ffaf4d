/*
 * Shows the jewelry archive screen as a Compose view: a search header with an add action, a row of
 * category chips with counts, a grid of items or an empty state, and a panel of certificate rows.
 * The query, selected chip and a fragment-level refresh counter key one LaunchedEffect, which
 * passes its state holders to loadArchive for it to fill. The refresh callback registered in
 * onViewCreated bumps that counter, which drops the keyed results and restarts the load. The
 * lifecycle overrides call super first and then report the event to FragmentTrackHelper.
 */
package com.torrerix.fcfc.ui.archive

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcCertPanelRow
import com.torrerix.fcfc.data.FcfcJewelryCategory
import com.torrerix.fcfc.data.FcfcJewelrySummary
import com.torrerix.fcfc.ui.common.FcfcCategoryChip
import com.torrerix.fcfc.ui.common.FcfcEmptyState
import com.torrerix.fcfc.ui.common.FcfcProtoArchiveGrid
import com.torrerix.fcfc.ui.common.FcfcProtoArchiveHeader
import com.torrerix.fcfc.ui.common.FcfcProtoCertPanel
import com.torrerix.fcfc.ui.common.fcfcComposeView
import com.torrerix.fcfc.ui.common.fcfcScreenBackground
import com.torrerix.fcfc.ui.common.navigateFcfc
import com.torrerix.fcfc.ui.common.registerFcfcRefresh
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class FcfcArchiveFragment : Fragment() {
    /**
     * Held on the fragment rather than inside the composition, so the refresh callback can change
     * it from outside; any change re-keys the result states below and relaunches the load effect.
     */
    private val refreshTick = mutableIntStateOf(0)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = fcfcComposeView {
        // The query and selectedIndex are not keyed on refreshTick, so a refresh keeps the user's
        // search text and chosen chip.
        val query = remember { mutableStateOf("") }
        val selectedIndex = remember { mutableIntStateOf(0) }
        // Keyed on refreshTick so a refresh starts from fresh state
        val items = remember(refreshTick.intValue) { mutableStateOf(emptyList<FcfcJewelrySummary>()) }
        val certRows = remember(refreshTick.intValue) { mutableStateOf(emptyList<FcfcCertPanelRow>()) }
        val counts = remember(refreshTick.intValue) { mutableStateOf(emptyMap<FcfcJewelryCategory, Int>()) }
        // The empty state checks this flag, so an empty list that has not been marked loaded shows
        // the grid instead of the empty message.
        val loaded = remember(refreshTick.intValue) { mutableStateOf(false) }
        // Built once per composition: index 0 is the all-filter label and index i is
        // FcfcJewelryCategory.entries[i - 1], which is the mapping the chip row relies on.
        val categoryLabels = remember {
            buildList {
                add(getString(R.string.fcfc_filter_all))
                addAll(FcfcJewelryCategory.entries.map { it.label })
            }
        }
        // A change to any key cancels the running load and starts a new one, so each edit to the
        // search text starts a fresh load.
        LaunchedEffect(query.value, selectedIndex.intValue, refreshTick.intValue) {
            loadArchive(selectedIndex, query, items, certRows, counts, loaded)
        }
        Column(modifier = Modifier.fillMaxWidth().fcfcScreenBackground().statusBarsPadding().navigationBarsPadding().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp).padding(bottom = 16.dp)) {
            Spacer(modifier = Modifier.height(8.dp))
            FcfcProtoArchiveHeader(query.value, { query.value = it }, stringResource(R.string.fcfc_archive_search_hint), stringResource(R.string.fcfc_archive_add)) {
                navigateFcfc(FcfcJewelryFormFragment(), title = getString(R.string.fcfc_jewelry_form_title))
            }
            Spacer(modifier = Modifier.height(14.dp))
            Row(modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                categoryLabels.forEachIndexed { index, label ->
                    val count = if (index == 0) counts.value.values.sum() else counts.value[FcfcJewelryCategory.entries[index - 1]] ?: 0
                    FcfcCategoryChip(label, count, selectedIndex.intValue == index) { selectedIndex.intValue = index }
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            // Both conditions must hold: the list must be empty and loaded must be true.
            if (loaded.value && items.value.isEmpty()) {
                FcfcEmptyState(stringResource(R.string.fcfc_archive_empty_title), stringResource(R.string.fcfc_archive_empty_body), stringResource(R.string.fcfc_archive_add)) {
                    navigateFcfc(FcfcJewelryFormFragment(), title = getString(R.string.fcfc_jewelry_form_title))
                }
            } else {
                // A tapped item opens its detail screen by the item's id.
                FcfcProtoArchiveGrid(items.value) { item -> navigateFcfc(FcfcArchiveDetailFragment.newInstance(item.id), title = getString(R.string.fcfc_archive_detail_title)) }
            }
            // The panel, along with its spacer, is shown only when there are rows; its subtitle is
            // formatted with the row count.
            if (certRows.value.isNotEmpty()) {
                Spacer(modifier = Modifier.height(14.dp))
                FcfcProtoCertPanel(stringResource(R.string.fcfc_archive_cert_panel), stringResource(R.string.fcfc_cert_panel_pending, certRows.value.size), certRows.value) { row -> navigateFcfc(FcfcCertFormFragment.newInstance(row.itemId), title = getString(R.string.fcfc_cert_form_title)) }
            }
        }
    }
    /**
     * The refresh callback is registered here, once the view exists; each call adds one to
     * refreshTick.
     */
    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) { super.onViewCreated(view, savedInstanceState); registerFcfcRefresh { refreshTick.intValue += 1 }; FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState) }

    /**
     * Reports show and hide changes, which a plain pause or resume may not cover when fragments
     * are swapped by hiding.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) { super.onHiddenChanged(hidden); FragmentTrackHelper.trackOnHiddenChanged(this, hidden) }

    @SensorsDataInstrumented
    override fun onPause() { super.onPause(); FragmentTrackHelper.trackFragmentPause(this) }

    @SensorsDataInstrumented
    override fun onResume() { super.onResume(); FragmentTrackHelper.trackFragmentResume(this) }

    /**
     * Kept despite its deprecation so that visibility hints are still passed to the tracker.
     */
    @Deprecated("Deprecated in Fragment")
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) { super.setUserVisibleHint(isVisibleToUser); FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser) }
}
