/*
 * Shows one saved outfit by id and lets the user add it to the plan, edit it, or delete it. The id
 * comes from the fragment arguments set by newInstance, and a compose effect loads the outfit from
 * FcfcRepository into local state. Until that load finishes only a spinner is drawn. A null result
 * shows an empty state instead of the detail. Deleting and adding to the plan each run in a
 * coroutine that calls the repository, shows a toast, signals a refresh and then pops back.
 */
package com.torrerix.fcfc.ui.care

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcOutfitSummary
import com.torrerix.fcfc.data.FcfcRepository
import com.torrerix.fcfc.theme.FcfcColors
import com.torrerix.fcfc.ui.common.FcfcCard
import com.torrerix.fcfc.ui.common.FcfcEmptyState
import com.torrerix.fcfc.ui.common.FcfcFilterChipRow
import com.torrerix.fcfc.ui.common.FcfcSaveBar
import com.torrerix.fcfc.ui.common.FcfcSectionTitle
import com.torrerix.fcfc.ui.common.FcfcSummaryHeader
import com.torrerix.fcfc.ui.common.fcfcComposeView
import com.torrerix.fcfc.ui.common.fcfcScreenBackground
import com.torrerix.fcfc.ui.common.navigateFcfc
import com.torrerix.fcfc.ui.common.notifyFcfcRefresh
import com.torrerix.fcfc.ui.common.popBackFcfc
import com.torrerix.fcfc.ui.common.showFcfcSaveToast
import com.torrerix.fcfc.ui.common.showFcfcToast
import kotlinx.coroutines.launch

/** 穿搭详情 —— 单场景穿搭的场合、单品、场景备注与风格标签。 */
class FcfcOutfitDetailFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // requireArguments throws if the fragment was created without a bundle, as newInstance
        // always supplies one. A bundle lacking the key gives an empty id rather than null.
        val outfitId = requireArguments().getString(ARG_OUTFIT_ID).orEmpty()
        return fcfcComposeView {
            val context = LocalContext.current
            val scope = rememberCoroutineScope()
            // The outfit stays null both before loading and when nothing is found, so the loading
            // flag is what tells those two cases apart.
            var outfit by remember { mutableStateOf<FcfcOutfitSummary?>(null) }
            var loading by remember { mutableStateOf(true) }
            var confirmDelete by remember { mutableStateOf(false) }
            // Keyed on outfitId, which never changes for this view, so the detail loads once each
            // time this composition starts. Edits made in the form show here only if the
            // composition is created again.
            LaunchedEffect(outfitId) {
                outfit = FcfcRepository.outfitDetail(outfitId)
                // Cleared only after the lookup returns, so a null outfit means "not found" and
                // never "still loading".
                loading = false
            }
            // 删除前的确认弹窗；确认后删除并回到上一页。
            if (confirmDelete) {
                // The dialog closes on an outside tap or on cancel without deleting anything.
                AlertDialog(
                    onDismissRequest = { confirmDelete = false },
                    confirmButton = {
                        TextButton(onClick = {
                            confirmDelete = false
                            scope.launch {
                                // confirmDelete is reset before this coroutine starts, so the
                                // dialog closes at once while the delete runs. The refresh signal
                                // is sent before popBackFcfc leaves this screen.
                                FcfcRepository.deleteOutfit(outfitId)
                                showFcfcToast(context, context.getString(R.string.fcfc_toast_deleted))
                                notifyFcfcRefresh(this@FcfcOutfitDetailFragment)
                                popBackFcfc(this@FcfcOutfitDetailFragment)
                            }
                        }) { Text(stringResource(R.string.fcfc_outfit_action_delete)) }
                    },
                    dismissButton = {
                        TextButton(onClick = { confirmDelete = false }) { Text(stringResource(R.string.fcfc_action_cancel)) }
                    },
                    title = { Text(stringResource(R.string.fcfc_outfit_delete_title)) },
                    text = { Text(stringResource(R.string.fcfc_outfit_delete_body)) },
                )
            }
            // While loading, only the spinner is composed. The labelled return ends this
            // composition pass early, so neither the detail nor the dialog-trigger text is drawn.
            if (loading) {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    CircularProgressIndicator(color = FcfcColors.primary)
                }
                return@fcfcComposeView
            }
            // The outfit is copied into a local val because a delegated state var cannot be
            // smart-cast to non-null after the check.
            val item = outfit
            // The repository found no outfit for this id, so an empty state replaces the whole
            // detail.
            if (item == null) {
                Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                    FcfcEmptyState(
                        title = stringResource(R.string.fcfc_outfit_detail_empty_title),
                        body = stringResource(R.string.fcfc_outfit_detail_empty_body),
                    )
                }
                return@fcfcComposeView
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fcfcScreenBackground()
                    .navigationBarsPadding()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 12.dp),
            ) {
                // The title is the scene name. The subtitle fills the card meta format with the
                // occasion first and the item names second.
                FcfcSummaryHeader(
                    kicker = stringResource(R.string.fcfc_outfit_detail_kicker),
                    title = item.sceneName,
                    subtitle = stringResource(
                        R.string.fcfc_outfit_card_meta,
                        item.occasion,
                        item.itemNames,
                    ),
                )
                FcfcSectionTitle(stringResource(R.string.fcfc_outfit_detail_notes))
                FcfcCard {
                    // ifBlank catches both empty and whitespace-only notes and shows the no-notes
                    // string instead.
                    Text(
                        text = item.notes.ifBlank { stringResource(R.string.fcfc_outfit_detail_no_notes) },
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                // With no style tags, both the section title and the chip row are left out. The
                // chip row gets a no-op onSelect, so tapping a tag does nothing here.
                if (item.styleTags.isNotEmpty()) {
                    FcfcSectionTitle(stringResource(R.string.fcfc_outfit_detail_tags))
                    FcfcFilterChipRow(item.styleTags, -1, onSelect = {})
                }
                Spacer(modifier = Modifier.height(14.dp))
                FcfcSaveBar(
                    primaryLabel = stringResource(R.string.fcfc_outfit_action_plan),
                    onPrimary = {
                        scope.launch {
                            // This follows the same toast, refresh and pop order as delete, but
                            // uses the save-toast helper with a resource id.
                            FcfcRepository.addOutfitToPlan(outfitId)
                            showFcfcSaveToast(context, R.string.fcfc_toast_plan_added)
                            notifyFcfcRefresh(this@FcfcOutfitDetailFragment)
                            popBackFcfc(this@FcfcOutfitDetailFragment)
                        }
                    },
                    secondaryLabel = stringResource(R.string.fcfc_outfit_action_edit),
                    onSecondary = {
                        navigateFcfc(
                            this@FcfcOutfitDetailFragment,
                            FcfcOutfitFormFragment.newInstance(outfitId),
                            title = getString(R.string.fcfc_outfit_form_edit_title),
                        )
                    },
                )
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = stringResource(R.string.fcfc_outfit_action_delete),
                    color = FcfcColors.danger,
                    style = MaterialTheme.typography.labelMedium,
                    modifier = Modifier.clickable { confirmDelete = true },
                )
            }
        }
    }

    companion object {
        /**
         * This key is shared by newInstance, which writes it, and onCreateView, which reads it.
         */
        private const val ARG_OUTFIT_ID = "fcfc_outfit_id"

        /**
         * newInstance is the only code shown that puts the outfit id into the arguments that
         * onCreateView reads.
         */
        fun newInstance(outfitId: String): FcfcOutfitDetailFragment = FcfcOutfitDetailFragment().apply {
            arguments = bundleOf(ARG_OUTFIT_ID to outfitId)
        }
    }
}
