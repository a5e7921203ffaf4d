/*
 * Shows a Compose form for creating or editing an outfit: a scene name, occasion, color palette,
 * comma-separated style tags, notes, and a set of chosen jewelry items. The fragment reads an
 * optional outfit id from its arguments. A LaunchedEffect keyed on that id loads every jewelry
 * option from FcfcRepository and, when the id resolves to a stored detail, copies its fields into
 * the remembered form state. Tapping an item card adds or removes its id in a selection set. The
 * save bar requires a non-blank scene name and at least one item before it calls saveOutfit in a
 * coroutine, then shows a toast, requests a refresh and pops back.
 */
package com.torrerix.fcfc.ui.care

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcJewelrySummary
import com.torrerix.fcfc.data.FcfcRepository
import com.torrerix.fcfc.theme.FcfcColors
import com.torrerix.fcfc.ui.common.FcfcBadge
import com.torrerix.fcfc.ui.common.FcfcBadgeVariant
import com.torrerix.fcfc.ui.common.FcfcCard
import com.torrerix.fcfc.ui.common.FcfcEmptyState
import com.torrerix.fcfc.ui.common.FcfcFormField
import com.torrerix.fcfc.ui.common.FcfcSaveBar
import com.torrerix.fcfc.ui.common.FcfcSectionTitle
import com.torrerix.fcfc.ui.common.FcfcSubpageLead
import com.torrerix.fcfc.ui.common.fcfcComposeView
import com.torrerix.fcfc.ui.common.fcfcScreenBackground
import com.torrerix.fcfc.ui.common.notifyFcfcRefresh
import com.torrerix.fcfc.ui.common.popBackFcfc
import com.torrerix.fcfc.ui.common.showFcfcSaveToast
import com.torrerix.fcfc.ui.common.showFcfcToast
import kotlinx.coroutines.launch

class FcfcOutfitFormFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // A null or blank id means a new outfit; the value is passed unchanged to saveOutfit as
        // its id.
        val outfitId = arguments?.getString(ARG_OUTFIT_ID)
        return fcfcComposeView {
            val context = LocalContext.current
            val scope = rememberCoroutineScope()
            val scroll = rememberScrollState()
            // Each field is held in remembered state for this composition only, and the effect
            // below fills it when an existing outfit is loaded.
            var allJewelry by remember { mutableStateOf<List<FcfcJewelrySummary>>(emptyList()) }
            var sceneName by remember { mutableStateOf("") }
            var occasion by remember { mutableStateOf("") }
            var colorPalette by remember { mutableStateOf("") }
            var styleTags by remember { mutableStateOf("") }
            var notes by remember { mutableStateOf("") }
            // A Set collapses duplicate ids, and each toggle assigns a new set so the state change
            // triggers recomposition.
            var selectedIds by remember { mutableStateOf<Set<String>>(emptySet()) }

            // Runs once per outfitId. Jewelry options load first, even for a new outfit; the early
            // returns on a blank id or a missing detail leave every field empty.
            LaunchedEffect(outfitId) {
                allJewelry = FcfcRepository.allJewelryOptions()
                if (outfitId.isNullOrBlank()) return@LaunchedEffect
                val detail = FcfcRepository.outfitDetail(outfitId) ?: return@LaunchedEffect
                sceneName = detail.sceneName
                occasion = detail.occasion
                colorPalette = detail.colorPalette
                // Tags are edited as one string; for example ["gold", "boho"] becomes "gold,boho",
                // and the save handler splits it back.
                styleTags = detail.styleTags.joinToString(",")
                notes = detail.notes
                // Ids from the stored outfit that are not among allJewelry stay in the set and are
                // saved again, though no card shows them.
                selectedIds = detail.itemIds.toSet()
            }

            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .fcfcScreenBackground()
                        .navigationBarsPadding()
                        .verticalScroll(scroll)
                        .padding(horizontal = 16.dp, vertical = 12.dp),
            ) {
                FcfcSubpageLead(
                    title = stringResource(R.string.fcfc_outfit_form_lead_title),
                    subtitle = stringResource(R.string.fcfc_outfit_form_lead_subtitle),
                )
                Spacer(Modifier.height(12.dp))
                FcfcSectionTitle(stringResource(R.string.fcfc_outfit_form_basic))
                FcfcCard {
                    FcfcFormField(
                        label = stringResource(R.string.fcfc_field_scene_name),
                        value = sceneName,
                        onValueChange = { sceneName = it },
                        required = true,
                    )
                    Spacer(Modifier.height(10.dp))
                    FcfcFormField(stringResource(R.string.fcfc_field_occasion), occasion, { occasion = it })
                    Spacer(Modifier.height(10.dp))
                    FcfcFormField(stringResource(R.string.fcfc_field_color_palette), colorPalette, { colorPalette = it })
                    Spacer(Modifier.height(10.dp))
                    FcfcFormField(stringResource(R.string.fcfc_field_style_tags), styleTags, { styleTags = it })
                    Spacer(Modifier.height(10.dp))
                    FcfcFormField(
                        label = stringResource(R.string.fcfc_field_note),
                        value = notes,
                        onValueChange = { notes = it },
                        singleLine = false,
                    )
                }

                FcfcSectionTitle(stringResource(R.string.fcfc_outfit_form_items))
                // With no jewelry there are no cards to tick, so a new outfit cannot pass the save
                // check.
                if (allJewelry.isEmpty()) {
                    FcfcEmptyState(
                        title = stringResource(R.string.fcfc_outfit_empty_title),
                        body = stringResource(R.string.fcfc_outfit_empty_body),
                    )
                } else {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        allJewelry.forEach { item ->
                            val selected = item.id in selectedIds
                            // selected is read fresh on each recomposition, so the click handler
                            // always toggles against the current set: a selected item is removed
                            // and an unselected one is added.
                            FcfcCard(
                                containerColor = if (selected) FcfcColors.primaryLight else Color.White,
                                onClick = {
                                    selectedIds =
                                        if (selected) selectedIds - item.id else selectedIds + item.id
                                },
                            ) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.Top,
                                ) {
                                    // weight(1f) gives the text the remaining width, which keeps
                                    // the badge against the right edge.
                                    Column(modifier = Modifier.weight(1f)) {
                                        Text(
                                            text = item.name,
                                            style = MaterialTheme.typography.titleSmall,
                                            color = MaterialTheme.colorScheme.onBackground,
                                        )
                                        // The category label is formatted into the meta string
                                        // resource.
                                        Text(
                                            text = stringResource(R.string.fcfc_outfit_item_meta, item.category.label),
                                            style = MaterialTheme.typography.bodySmall,
                                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        )
                                    }
                                    if (selected) {
                                        FcfcBadge(
                                            text = stringResource(R.string.fcfc_badge_selected),
                                            variant = FcfcBadgeVariant.OK,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
                Spacer(Modifier.height(14.dp))
                // Cancel only pops back, and nothing typed is written to the repository.
                FcfcSaveBar(
                    primaryLabel = stringResource(R.string.fcfc_action_save),
                    onPrimary = {
                        if (sceneName.isBlank() || selectedIds.isEmpty()) {
                            // Shown when the scene name is empty or only whitespace, or when no
                            // item is chosen; nothing is saved. Occasion, palette, tags and notes
                            // may stay empty.
                            showFcfcToast(context, context.getString(R.string.fcfc_error_required_fields))
                        } else {
                            // The toast, refresh and pop run only after saveOutfit returns; if it
                            // throws, none of them run.
                            scope.launch {
                                // Style tags are split on commas, trimmed, and emptied entries are
                                // dropped, so " gold , ,boho" is saved as ["gold", "boho"]; the
                                // set is passed as a list in its iteration order.
                                FcfcRepository.saveOutfit(
                                    id = outfitId,
                                    sceneName = sceneName,
                                    occasion = occasion,
                                    itemIds = selectedIds.toList(),
                                    colorPalette = colorPalette,
                                    styleTags = styleTags.split(",").map { it.trim() }.filter { it.isNotBlank() },
                                    notes = notes,
                                )
                                showFcfcSaveToast(context, R.string.fcfc_toast_outfit_saved)
                                notifyFcfcRefresh()
                                popBackFcfc()
                            }
                        }
                    },
                    secondaryLabel = stringResource(R.string.fcfc_action_cancel),
                    onSecondary = { popBackFcfc() },
                )
            }
        }
    }

    companion object {
        /**
         * The same key is written by newInstance and read in onCreateView.
         */
        private const val ARG_OUTFIT_ID = "fcfc_outfit_id"

        fun newInstance(outfitId: String? = null): FcfcOutfitFormFragment {
            return FcfcOutfitFormFragment().apply {
                // With a null id no bundle is set, so arguments stays null and onCreateView reads
                // a null outfitId.
                outfitId?.let { arguments = bundleOf(ARG_OUTFIT_ID to it) }
            }
        }
    }
}
