/*
 * Shows one jewelry item's archive record and lets the user edit it, add a care record or
 * certificate, or delete it. The item id comes from the arguments bundle that newInstance sets. A
 * LaunchedEffect keyed on that id loads the detail from FcfcRepository into Compose state, and
 * until that state is non-null only an empty-state card is drawn. Once loaded, a scrolling column
 * renders the summary header, basic fields, certificate, stats, care timeline, wear reminders and
 * expenses. Deleting goes through a confirm dialog whose action deletes, toasts, signals a refresh
 * and pops back, in that order.
 */
package com.torrerix.fcfc.ui.archive

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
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
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcCertStatus
import com.torrerix.fcfc.data.FcfcJewelryDetail
import com.torrerix.fcfc.data.FcfcRepository
import com.torrerix.fcfc.ui.care.FcfcCareRecordFormFragment
import com.torrerix.fcfc.ui.common.FcfcBadgeVariant
import com.torrerix.fcfc.ui.common.FcfcCard
import com.torrerix.fcfc.ui.common.FcfcEmptyState
import com.torrerix.fcfc.ui.common.FcfcMetricRow
import com.torrerix.fcfc.ui.common.FcfcSaveBar
import com.torrerix.fcfc.ui.common.FcfcSectionTitle
import com.torrerix.fcfc.ui.common.FcfcSummaryHeader
import com.torrerix.fcfc.ui.common.FcfcTimelineRow
import com.torrerix.fcfc.ui.common.fcfcComposeView
import com.torrerix.fcfc.ui.common.fcfcScreenBackground
import com.torrerix.fcfc.ui.common.navigateFcfc
import com.torrerix.fcfc.ui.common.notifyFcfcRefresh
import com.torrerix.fcfc.ui.common.popBackFcfc
import com.torrerix.fcfc.ui.common.showFcfcToast
import com.torrerix.fcfc.ui.common.formatFcfcDate
import com.torrerix.fcfc.ui.common.formatFcfcDateTime
import com.torrerix.fcfc.ui.common.formatFcfcMoney
import kotlinx.coroutines.launch

class FcfcArchiveDetailFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: android.os.Bundle?): View {
        // requireArguments throws if no bundle was attached, so instances should be built through
        // newInstance; a bundle without the key yields an empty string instead of null.
        val itemId = requireArguments().getString(ARG_ITEM_ID).orEmpty()
        return fcfcComposeView {
            val context = androidx.compose.ui.platform.LocalContext.current
            val scope = rememberCoroutineScope()
            // Starts null and is only filled by the repository call below; remember keeps the
            // value across recompositions of this view.
            var detail by remember { mutableStateOf<FcfcJewelryDetail?>(null) }
            // Set by the delete button in the save bar and cleared by every dialog path, so the
            // dialog is shown only between those two events.
            var showDeleteConfirm by remember { mutableStateOf(false) }
            // Keyed on itemId, so the load runs when this content first composes and again only if
            // the id changes; leaving the composition cancels it.
            LaunchedEffect(itemId) {
                detail = FcfcRepository.jewelryDetail(itemId)
            }

            if (showDeleteConfirm) {
                AlertDialog(
                    onDismissRequest = { showDeleteConfirm = false },
                    title = { Text(stringResource(R.string.fcfc_archive_delete_title)) },
                    text = { Text(stringResource(R.string.fcfc_archive_delete_body)) },
                    confirmButton = {
                        TextButton(onClick = {
                            showDeleteConfirm = false
                            scope.launch {
                                // Deletion finishes before the refresh signal and the back
                                // navigation, so the screen stays until the repository call
                                // returns and listeners then see the item already removed.
                                FcfcRepository.deleteJewelry(itemId)
                                showFcfcToast(context, context.getString(R.string.fcfc_toast_deleted))
                                notifyFcfcRefresh()
                                popBackFcfc()
                            }
                        }) { Text(stringResource(R.string.fcfc_archive_action_delete)) }
                    },
                    dismissButton = {
                        TextButton(onClick = { showDeleteConfirm = false }) {
                            Text(stringResource(R.string.fcfc_action_cancel))
                        }
                    },
                )
            }

            // Copied into a local val because the delegated var cannot be smart-cast; every read
            // below uses this one snapshot.
            val current = detail
            if (current == null) {
                Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                    FcfcEmptyState(
                        title = stringResource(R.string.fcfc_archive_detail_empty_title),
                        body = stringResource(R.string.fcfc_archive_detail_empty_body),
                    )
                }
                // Ends the content lambda early, so none of the detail sections are composed while
                // detail is null.
                return@fcfcComposeView
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fcfcScreenBackground()
                    .navigationBarsPadding()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.Top,
            ) {
                // The subtitle template gets category label, texture (blank shows "--") and
                // formatted purchase price as its three arguments.
                FcfcSummaryHeader(
                    kicker = stringResource(R.string.fcfc_archive_detail_kicker),
                    title = current.summary.name,
                    subtitle = stringResource(
                        R.string.fcfc_archive_item_meta,
                        current.summary.category.label,
                        current.summary.textureType.ifBlank { "--" },
                        current.summary.purchasePrice.formatFcfcMoney(),
                    ),
                )
                FcfcSectionTitle(title = stringResource(R.string.fcfc_archive_detail_basic))
                FcfcCard {
                    DetailRow(stringResource(R.string.fcfc_field_color), current.summary.color)
                    DetailRow(stringResource(R.string.fcfc_field_size), current.summary.size)
                    // Because "g" is appended, this value is never blank, so DetailRow's "--"
                    // fallback never applies to weight.
                    DetailRow(stringResource(R.string.fcfc_field_weight), "${current.summary.weight}g")
                    DetailRow(stringResource(R.string.fcfc_field_purchase_channel), current.purchaseChannel)
                    DetailRow(stringResource(R.string.fcfc_field_storage_location), current.storageLocation)
                }
                FcfcSectionTitle(title = stringResource(R.string.fcfc_archive_detail_cert))
                FcfcCard {
                    // Local val so the null check below smart-casts the certificate for the else
                    // branch.
                    val cert = current.certificate
                    if (cert == null) {
                        Text(
                            text = stringResource(R.string.fcfc_archive_no_cert),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    } else {
                        DetailRow(stringResource(R.string.fcfc_field_cert_no), cert.certificateNo)
                        DetailRow(stringResource(R.string.fcfc_field_institution), cert.institution)
                        // A missing inspection date is shown as "--", the same placeholder
                        // DetailRow uses for blank text.
                        DetailRow(stringResource(R.string.fcfc_field_inspection_date), cert.inspectionDate?.formatFcfcDate() ?: "--")
                        DetailRow(stringResource(R.string.fcfc_field_conclusion), cert.conclusion)
                    }
                }
                FcfcSectionTitle(title = stringResource(R.string.fcfc_archive_detail_stats))
                // Each pair is label to value; the three values are the care count, the formatted
                // expense total and the certificate status label.
                FcfcMetricRow(
                    metrics = listOf(
                        stringResource(R.string.fcfc_archive_stat_care_count) to current.careCount.toString(),
                        stringResource(R.string.fcfc_archive_stat_expense) to current.expenseTotal.formatFcfcMoney(),
                        stringResource(R.string.fcfc_metric_cert_progress) to certStatusLabel(current.summary.certStatus),
                    ),
                )
                // The action opens the care record form for this same item id; it uses
                // Fragment.getString because the click lambda is not composable and cannot call
                // stringResource.
                FcfcSectionTitle(
                    title = stringResource(R.string.fcfc_archive_detail_care),
                    action = stringResource(R.string.fcfc_archive_action_add_care),
                    onActionClick = {
                        navigateFcfc(
                            FcfcCareRecordFormFragment.newInstance(itemId),
                            title = getString(R.string.fcfc_care_record_form_title),
                        )
                    },
                )
                if (current.careRecords.isEmpty()) {
                    FcfcCard {
                        Text(
                            text = stringResource(R.string.fcfc_archive_no_care),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                } else {
                    FcfcCard {
                        // Connector lines join neighbouring rows: with three records the first
                        // shows only a bottom line, the middle shows both and the last only a top
                        // line, while a single record shows neither.
                        current.careRecords.forEachIndexed { index, summary ->
                            FcfcTimelineRow(
                                title = summary.title,
                                subtitle = summary.careDate.formatFcfcDate() + " · " + summary.cost.formatFcfcMoney(),
                                badgeText = summary.subtitle.ifBlank { "保养" },
                                badgeVariant = FcfcBadgeVariant.OK,
                                showTopLine = index > 0,
                                showBottomLine = index < current.careRecords.lastIndex,
                            )
                        }
                    }
                }
                FcfcSectionTitle(title = stringResource(R.string.fcfc_archive_detail_wear))
                if (current.wearReminders.isEmpty()) {
                    FcfcCard {
                        Text(
                            text = stringResource(R.string.fcfc_archive_no_wear),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                } else {
                    FcfcCard {
                        // Same connector rule as the care timeline, using lastIndex of the
                        // reminder list; reminders use the WARN badge variant.
                        current.wearReminders.forEachIndexed { index, summary ->
                            FcfcTimelineRow(
                                title = summary.title,
                                subtitle = summary.remindAt.formatFcfcDateTime(),
                                badgeText = summary.badgeLabel,
                                badgeVariant = FcfcBadgeVariant.WARN,
                                showTopLine = index > 0,
                                showBottomLine = index < current.wearReminders.lastIndex,
                            )
                        }
                    }
                }
                FcfcSectionTitle(title = stringResource(R.string.fcfc_archive_detail_expense))
                if (current.expenses.isEmpty()) {
                    FcfcCard {
                        Text(
                            text = stringResource(R.string.fcfc_archive_no_expense),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                } else {
                    // Unlike care and wear entries, which share one card, each expense gets its
                    // own card, spaced 8dp apart.
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        current.expenses.forEach { expense ->
                            FcfcCard {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.Top,
                                ) {
                                    // weight(1f) lets the title column take the width left after
                                    // the amount, keeping the amount at the right edge even with
                                    // long titles.
                                    Column(modifier = Modifier.weight(1f)) {
                                        Text(expense.title, style = MaterialTheme.typography.titleSmall)
                                        Text(
                                            text = expense.subtitle,
                                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                                            style = MaterialTheme.typography.bodySmall,
                                        )
                                    }
                                    Text(
                                        text = expense.amount.formatFcfcMoney(),
                                        color = com.torrerix.fcfc.theme.FcfcColors.danger,
                                        fontWeight = FontWeight.Bold,
                                        style = MaterialTheme.typography.titleSmall,
                                    )
                                }
                            }
                        }
                    }
                }
                Spacer(modifier = Modifier.height(12.dp))
                // The primary action opens the jewelry form in edit mode for this id; the
                // secondary action only raises the confirm dialog and never deletes by itself.
                FcfcSaveBar(
                    primaryLabel = stringResource(R.string.fcfc_archive_action_edit),
                    onPrimary = {
                        navigateFcfc(
                            FcfcJewelryFormFragment.newInstance(itemId),
                            title = getString(R.string.fcfc_jewelry_form_edit_title),
                        )
                    },
                    secondaryLabel = stringResource(R.string.fcfc_archive_action_delete),
                    onSecondary = { showDeleteConfirm = true },
                )
                Spacer(modifier = Modifier.height(10.dp))
                // Plain text made clickable, opening the certificate form for this item; it is
                // drawn whether or not a certificate already exists.
                Text(
                    text = stringResource(R.string.fcfc_quick_add_cert),
                    modifier = Modifier.clickable {
                        navigateFcfc(
                            FcfcCertFormFragment.newInstance(itemId),
                            title = getString(R.string.fcfc_cert_form_title),
                        )
                    },
                    color = com.torrerix.fcfc.theme.FcfcColors.primary,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }

    companion object {
        private const val ARG_ITEM_ID = "fcfc_item_id"

        /**
         * The id is the only argument stored; onCreateView reads it back under the same key.
         */
        fun newInstance(itemId: String): FcfcArchiveDetailFragment {
            return FcfcArchiveDetailFragment().apply {
                arguments = bundleOf(ARG_ITEM_ID to itemId)
            }
        }
    }
}

/** One label/value line of the detail cards; a blank value shows "--" like the other fields. */
@Composable
private fun DetailRow(label: String, value: String) {
    // SpaceBetween pins the label to the left edge and the value to the right edge of the
    // full-width row.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        Text(value.ifBlank { "--" }, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * Returns the status enum's own label unchanged; used for the certificate progress metric.
 */
private fun certStatusLabel(status: FcfcCertStatus): String = status.label
