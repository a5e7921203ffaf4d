/*
 * Shows a Compose form that records a certificate against one jewelry item, with its text fields,
 * two date pickers and a save bar. Item options load once from FcfcRepository, and an empty state
 * shows until any exist. All values live in remembered Compose state in the fcfcComposeView
 * content: the chip row, text fields and pickers write into it, and the save bar reads it. On save
 * the code checks that an item and three required texts are present. It then calls
 * FcfcRepository.saveCertificate in a coroutine and, on success, shows a toast, notifies a refresh
 * and pops back.
 */
package com.torrerix.fcfc.ui.archive

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcJewelrySummary
import com.torrerix.fcfc.data.FcfcRepository
import com.torrerix.fcfc.ui.common.FcfcCard
import com.torrerix.fcfc.ui.common.FcfcDatePickerRange
import com.torrerix.fcfc.ui.common.FcfcEmptyState
import com.torrerix.fcfc.ui.common.FcfcFilterChipRow
import com.torrerix.fcfc.ui.common.FcfcFormField
import com.torrerix.fcfc.ui.common.FcfcPickerCard
import com.torrerix.fcfc.ui.common.FcfcSaveBar
import com.torrerix.fcfc.ui.common.FcfcSectionTitle
import com.torrerix.fcfc.ui.common.FcfcSubpageLead
import com.torrerix.fcfc.ui.common.fcfcComposeView
import com.torrerix.fcfc.ui.common.fcfcScreenBackground
import com.torrerix.fcfc.ui.common.formatFcfcDate
import com.torrerix.fcfc.ui.common.notifyFcfcRefresh
import com.torrerix.fcfc.ui.common.pickFcfcDate
import com.torrerix.fcfc.ui.common.popBackFcfc
import com.torrerix.fcfc.ui.common.showFcfcSaveToast
import com.torrerix.fcfc.ui.common.showFcfcToast
import kotlinx.coroutines.launch

/**
 * Has no fields of its own. Form state is created with remember rather than rememberSaveable, so
 * typed values are lost if the view is recreated. Only the preset item id is read back from the
 * arguments.
 */
class FcfcCertFormFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Read once per view creation. It is null when the fragment was built without arguments,
        // and then selectedId starts as "" so the load below falls back to the first option.
        val presetItemId = arguments?.getString("fcfc_item_id")
        return fcfcComposeView(this) {
            val context = LocalContext.current
            val scope = rememberCoroutineScope()
            // Starts empty, so the first composition always draws the empty state. The form
            // appears only once the repository load assigns a non-empty list.
            var items by remember { mutableStateOf<List<FcfcJewelrySummary>>(emptyList()) }
            var selectedId by remember { mutableStateOf(presetItemId ?: "") }
            var certNo by remember { mutableStateOf("") }
            var institution by remember { mutableStateOf("") }
            // Both dates default to the current time in epoch milliseconds, taken at first
            // composition. Recompositions keep that value rather than taking a new one.
            var inspectionDate by remember { mutableLongStateOf(System.currentTimeMillis()) }
            var conclusion by remember { mutableStateOf("") }
            var materialNote by remember { mutableStateOf("") }
            var attachmentNote by remember { mutableStateOf("") }
            var remark by remember { mutableStateOf("") }
            var receiptNo by remember { mutableStateOf("") }
            var warrantyUntil by remember { mutableLongStateOf(System.currentTimeMillis()) }
            // Keyed on Unit, so the load runs once for the life of this composition and not on
            // recomposition. Options added elsewhere while the form is open do not appear.
            LaunchedEffect(Unit) {
                items = FcfcRepository.allJewelryOptions()
                // Default to the first item when no item was preset, or the preset one is not
                // among the options (a deleted item), so the chip shown is the item saved
                if (items.none { it.id == selectedId } && items.isNotEmpty()) selectedId = items.first().id
            }
            if (items.isEmpty()) {
                Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                    FcfcEmptyState(
                        title = stringResource(R.string.fcfc_cert_empty_title),
                        body = stringResource(R.string.fcfc_cert_empty_body),
                    )
                }
                // Leaves the content lambda so nothing below is composed in this pass. Assigning a
                // non-empty items later recomposes and takes the form path.
                return@fcfcComposeView
            }
            // indexOfFirst returns -1 when no item has selectedId, which the load above rules out
            // once options exist. Clamping to 0 keeps the chip row index in range.
            val selectedIndex = items.indexOfFirst { it.id == selectedId }.coerceAtLeast(0)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fcfcScreenBackground()
                    .navigationBarsPadding()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 12.dp),
            ) {
                FcfcSubpageLead(
                    title = stringResource(R.string.fcfc_cert_form_lead_title),
                    subtitle = stringResource(R.string.fcfc_cert_form_lead_subtitle),
                )
                Spacer(Modifier.height(12.dp))
                FcfcSectionTitle(stringResource(R.string.fcfc_cert_form_item))
                FcfcCard {
                    // Labels follow the order of items, so the index given to onSelect maps
                    // straight back to the same entry. Two items with equal names still keep
                    // distinct ids.
                    FcfcFilterChipRow(
                        labels = items.map { it.name },
                        selectedIndex = selectedIndex,
                        onSelect = { selectedId = items[it].id },
                    )
                }
                FcfcSectionTitle(stringResource(R.string.fcfc_cert_form_cert))
                FcfcPickerCard(
                    label = stringResource(R.string.fcfc_field_inspection_date),
                    value = formatFcfcDate(inspectionDate),
                    placeholder = stringResource(R.string.fcfc_picker_placeholder_date),
                    onClick = {
                        pickFcfcDate(context, inspectionDate, FcfcDatePickerRange.PAST_TO_TODAY, 30) {
                            inspectionDate = it
                        }
                    },
                )
                Spacer(Modifier.height(10.dp))
                // Only the first three fields carry required = true, and these match the three
                // blank checks in the save handler.
                FcfcCard {
                    FcfcFormField(
                        label = stringResource(R.string.fcfc_field_cert_no),
                        value = certNo,
                        onValueChange = { certNo = it },
                        required = true,
                    )
                    Spacer(Modifier.height(10.dp))
                    FcfcFormField(
                        label = stringResource(R.string.fcfc_field_institution),
                        value = institution,
                        onValueChange = { institution = it },
                        required = true,
                    )
                    Spacer(Modifier.height(10.dp))
                    FcfcFormField(
                        label = stringResource(R.string.fcfc_field_conclusion),
                        value = conclusion,
                        onValueChange = { conclusion = it },
                        required = true,
                    )
                    Spacer(Modifier.height(10.dp))
                    FcfcFormField(
                        label = stringResource(R.string.fcfc_field_material_note),
                        value = materialNote,
                        onValueChange = { materialNote = it },
                    )
                    Spacer(Modifier.height(10.dp))
                    FcfcFormField(
                        label = stringResource(R.string.fcfc_field_attachment_note),
                        value = attachmentNote,
                        onValueChange = { attachmentNote = it },
                    )
                    Spacer(Modifier.height(10.dp))
                    FcfcFormField(
                        label = stringResource(R.string.fcfc_field_receipt_no),
                        value = receiptNo,
                        onValueChange = { receiptNo = it },
                    )
                    Spacer(Modifier.height(10.dp))
                    FcfcPickerCard(
                        label = stringResource(R.string.fcfc_field_warranty_until),
                        value = formatFcfcDate(warrantyUntil),
                        placeholder = stringResource(R.string.fcfc_picker_placeholder_date),
                        onClick = {
                            pickFcfcDate(context, warrantyUntil, FcfcDatePickerRange.FUTURE_FROM_NOW, 0) {
                                warrantyUntil = it
                            }
                        },
                    )
                    Spacer(Modifier.height(10.dp))
                    // singleLine = false lets the remark span several lines; the other fields keep
                    // the default.
                    FcfcFormField(
                        label = stringResource(R.string.fcfc_field_remark),
                        value = remark,
                        onValueChange = { remark = it },
                        singleLine = false,
                    )
                }
                Spacer(Modifier.height(14.dp))
                FcfcSaveBar(
                    primaryLabel = stringResource(R.string.fcfc_action_save),
                    onPrimary = {
                        val validItem = selectedId.isNotBlank()
                        if (!validItem || certNo.isBlank() || institution.isBlank() || conclusion.isBlank()) {
                            showFcfcToast(context, context.getString(R.string.fcfc_error_required_fields))
                            // Returns from the onPrimary lambda only, so no coroutine is launched
                            // and the form stays open with its values.
                            return@FcfcSaveBar
                        }
                        scope.launch {
                            // The repository returns a Boolean; the only case distinguished here
                            // is success against failure, with no further detail.
                            val ok = FcfcRepository.saveCertificate(
                                jewelryItemId = selectedId,
                                certNo = certNo,
                                institution = institution,
                                inspectionDate = inspectionDate,
                                conclusion = conclusion,
                                materialNote = materialNote,
                                attachmentNote = attachmentNote,
                                remark = remark,
                                receiptNo = receiptNo,
                                warrantyUntil = warrantyUntil,
                            )
                            if (ok) {
                                showFcfcSaveToast(context, R.string.fcfc_toast_cert_saved)
                                // Notifies with this fragment before leaving the screen, then
                                // popBackFcfc closes the form. Failure skips both, so the user can
                                // correct the certificate number and save again.
                                notifyFcfcRefresh(this@FcfcCertFormFragment)
                                popBackFcfc()
                            } else {
                                // Saving fails when the certificate number already exists
                                showFcfcToast(context, context.getString(R.string.fcfc_error_duplicate_cert_no))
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
         * Always sets the argument, so a form built here starts on the given item. If that id is
         * not among the loaded options, the load falls back to the first one.
         */
        fun newInstance(itemId: String): FcfcCertFormFragment =
            FcfcCertFormFragment().apply {
                // The key must match the one read in onCreateView, or the preset is lost and the
                // first item gets chosen.
                arguments = bundleOf("fcfc_item_id" to itemId)
            }
    }
}
