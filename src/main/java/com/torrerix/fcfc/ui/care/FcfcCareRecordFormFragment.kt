/*
 * Shows a form for recording a care event on a piece of jewelry and saves it as a new care record.
 * The fragment reads an optional preset item id from its arguments and builds a Compose view whose
 * fields live in remembered state. A one-time effect loads the jewelry options and picks a default
 * item. Save checks the required fields, writes through FcfcRepository in a coroutine, then shows
 * a toast, sends a refresh notice and navigates back, in that order. The lifecycle overrides only
 * forward events to the Sensors Data tracking helper.
 */
package com.torrerix.fcfc.ui.care

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcJewelrySummary
import com.torrerix.fcfc.data.FcfcRepository
import com.torrerix.fcfc.ui.common.FcfcCard
import com.torrerix.fcfc.ui.common.FcfcDatePickerRange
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
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.coroutines.launch

/**
 * Create it through newInstance, because onCreateView calls requireArguments and throws when no
 * arguments bundle is set.
 */
class FcfcCareRecordFormFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // An empty string means no preset item, so the load effect below may choose the first
        // available item instead.
        val presetItemId = requireArguments().getString(ARG_ITEM_ID).orEmpty()
        return fcfcComposeView {
            val context = LocalContext.current
            // Captured so the save and cancel callbacks can call the refresh and back-navigation
            // helpers on it.
            val fragment = this
            var items by remember { mutableStateOf<List<FcfcJewelrySummary>>(emptyList()) }
            var selectedItemId by remember { mutableStateOf(presetItemId) }
            var title by remember { mutableStateOf("") }
            var careType by remember { mutableStateOf("") }
            // Defaults to the current time in epoch milliseconds, so the required date field
            // always has a value.
            var careDate by remember { mutableLongStateOf(System.currentTimeMillis()) }
            var instructions by remember { mutableStateOf("") }
            var cost by remember { mutableStateOf("") }
            var note by remember { mutableStateOf("") }
            val scope = rememberCoroutineScope()

            // Runs once when the composition starts. A preset id is kept even if it is missing
            // from the list. With no preset and items [A, B], A is selected. With no items, the
            // selection stays blank.
            LaunchedEffect(Unit) {
                items = FcfcRepository.allJewelryOptions()
                if (selectedItemId.isBlank()) {
                    selectedItemId = items.firstOrNull()?.id.orEmpty()
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fcfcScreenBackground()
                    .navigationBarsPadding()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 12.dp)
            ) {
                FcfcSubpageLead(
                    title = stringResource(R.string.fcfc_care_record_form_lead_title),
                    subtitle = stringResource(R.string.fcfc_care_record_form_lead_subtitle)
                )
                Spacer(Modifier.height(12.dp))
                // The chip row appears only when options exist. With no options, selectedItemId
                // stays blank and is saved as a null item.
                if (items.isNotEmpty()) {
                    FcfcSectionTitle(stringResource(R.string.fcfc_reminder_form_item))
                    FcfcCard {
                        // indexOfFirst returns -1 for an id that is not in the list, and
                        // coerceAtLeast maps that to 0. The first chip is then highlighted while
                        // selectedItemId keeps its earlier value until a chip is tapped.
                        FcfcFilterChipRow(
                            labels = items.map { it.name },
                            selectedIndex = items.indexOfFirst { it.id == selectedItemId }.coerceAtLeast(0),
                            onSelect = { selectedItemId = items[it].id }
                        )
                    }
                }
                FcfcSectionTitle(stringResource(R.string.fcfc_care_done_section))
                // The picker opens at the current careDate, is limited to past dates up to today,
                // and writes the chosen value back through its callback.
                FcfcPickerCard(
                    label = stringResource(R.string.fcfc_field_date),
                    value = formatFcfcDate(careDate),
                    onClick = {
                        pickFcfcDate(
                            context,
                            careDate,
                            FcfcDatePickerRange.PAST_TO_TODAY,
                            5
                        ) { careDate = it }
                    },
                    placeholder = stringResource(R.string.fcfc_picker_placeholder_date),
                    required = true
                )
                Spacer(Modifier.height(10.dp))
                FcfcCard {
                    // The required flags here match the only two fields that onSave checks.
                    FcfcFormField(stringResource(R.string.fcfc_field_reminder_title), title, { title = it }, required = true)
                    Spacer(Modifier.height(10.dp))
                    FcfcFormField(stringResource(R.string.fcfc_field_care_type), careType, { careType = it }, required = true)
                    Spacer(Modifier.height(10.dp))
                    // Kept as raw text. It is turned into a number only at save time, so the field
                    // can hold non-numeric input.
                    FcfcFormField(stringResource(R.string.fcfc_field_amount), cost, { cost = it }, keyboardType = KeyboardType.Decimal)
                    Spacer(Modifier.height(10.dp))
                    FcfcFormField(stringResource(R.string.fcfc_field_instructions), instructions, { instructions = it }, singleLine = false)
                    Spacer(Modifier.height(10.dp))
                    FcfcFormField(stringResource(R.string.fcfc_field_note), note, { note = it }, singleLine = false)
                }
                Spacer(Modifier.height(14.dp))
                FcfcSaveBar(
                    primaryLabel = stringResource(R.string.fcfc_action_save),
                    onPrimary = {
                        if (title.isBlank() || careType.isBlank()) {
                            // Only title and careType are checked. Blank text, including
                            // whitespace only, blocks the save, and nothing is written.
                            context.showFcfcToast(context.getString(R.string.fcfc_error_required_fields))
                            return@FcfcSaveBar
                        }
                        scope.launch {
                            // A null id makes this a new record. A blank item becomes null, and
                            // cost falls back to 0.0 when it cannot be parsed: "12.50" gives 12.5,
                            // while "12,5" or "" gives 0.0. The steps after this call run only
                            // once the save has returned.
                            FcfcRepository.saveCareRecord(
                                id = null,
                                itemId = selectedItemId.ifBlank { null },
                                title = title,
                                careType = careType,
                                careDate = careDate,
                                instructions = instructions,
                                cost = cost.toDoubleOrNull() ?: 0.0,
                                note = note
                            )
                            context.showFcfcSaveToast(R.string.fcfc_toast_care_record_saved)
                            // Sent before going back, so the screen underneath gets the refresh
                            // notice.
                            fragment.notifyFcfcRefresh()
                            fragment.popBackFcfc()
                        }
                    },
                    secondaryLabel = stringResource(R.string.fcfc_action_cancel),
                    onSecondary = { fragment.popBackFcfc() }
                )
            }
        }
    }

    /**
     * Each lifecycle override calls super first and then reports the event to FragmentTrackHelper
     * for automatic tracking.
     */
    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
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
     * Kept so the tracking helper still gets visibility changes from callers that use this
     * deprecated method.
     */
    @Deprecated("Deprecated in Java")
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object {
        private const val ARG_ITEM_ID = "fcfc_item_id"
        /**
         * Stores itemId under ARG_ITEM_ID. Passing an empty string opens the form with no preset
         * item.
         */
        fun newInstance(itemId: String): FcfcCareRecordFormFragment = FcfcCareRecordFormFragment().apply {
            arguments = bundleOf(ARG_ITEM_ID to itemId)
        }
    }
}
