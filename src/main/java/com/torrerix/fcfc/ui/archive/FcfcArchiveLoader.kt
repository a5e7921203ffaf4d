package com.torrerix.fcfc.ui.archive

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.torrerix.fcfc.data.FcfcArchiveFilter
import com.torrerix.fcfc.data.FcfcCertPanelRow
import com.torrerix.fcfc.data.FcfcJewelryCategory
import com.torrerix.fcfc.data.FcfcJewelrySummary
import com.torrerix.fcfc.data.FcfcRepository

/** Items with incomplete certificates listed in the archive's certificate panel. */
private const val CERT_PANEL_LIMIT = 5

/**
 * Index 0 of the chip row is "all"; index n is FcfcJewelryCategory.entries[n - 1]. [loaded] gates
 * the empty state, so it turns true only after every holder is written.
 */
internal suspend fun loadArchive(
    selectedIndex: MutableIntState,
    query: MutableState<String>,
    items: MutableState<List<FcfcJewelrySummary>>,
    certRows: MutableState<List<FcfcCertPanelRow>>,
    counts: MutableState<Map<FcfcJewelryCategory, Int>>,
    loaded: MutableState<Boolean>,
) {
    val category = if (selectedIndex.intValue == 0) null else FcfcJewelryCategory.entries[selectedIndex.intValue - 1]
    items.value = FcfcRepository.searchJewelry(query.value, FcfcArchiveFilter.ALL, category)
    certRows.value = FcfcRepository.loadCertPanelRows(CERT_PANEL_LIMIT)
    counts.value = FcfcRepository.loadCategoryCounts()
    loaded.value = true
}
