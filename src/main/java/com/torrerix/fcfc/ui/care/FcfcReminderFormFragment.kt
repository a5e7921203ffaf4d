package com.torrerix.fcfc.ui.care

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcJewelrySummary
import com.torrerix.fcfc.data.FcfcRepeatRule
import com.torrerix.fcfc.ui.common.FcfcCard
import com.torrerix.fcfc.ui.common.FcfcEmptyState
import com.torrerix.fcfc.ui.common.FcfcPickerCard
import com.torrerix.fcfc.ui.common.FcfcSaveBar
import com.torrerix.fcfc.ui.common.FcfcSectionTitle
import com.torrerix.fcfc.ui.common.FcfcSubpageLead
import com.torrerix.fcfc.ui.common.defaultFcfcReminderTime
import com.torrerix.fcfc.ui.common.fcfcComposeView
import com.torrerix.fcfc.ui.common.fcfcScreenBackground
import com.torrerix.fcfc.ui.common.formatFcfcDateTime
import com.torrerix.fcfc.ui.common.pickFcfcDateTime
import com.torrerix.fcfc.ui.common.popBackFcfc
import com.torrerix.fcfc.ui.common.showFcfcToast
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.coroutines.launch

/**
 * Compose-backed form for creating a reminder. The lifecycle overrides below call super first,
 * then forward the event to the analytics tracking helper.
 */
class FcfcReminderFormFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return fcfcComposeView {
            val context = LocalContext.current
            val scope = rememberCoroutineScope()
            val summaries = remember { mutableStateOf<List<FcfcJewelrySummary>>(emptyList()) }
            // An empty string means no item is chosen, and save is refused while it stays blank.
            val selectedJewelryId = remember { mutableStateOf("") }
            val title = remember { mutableStateOf("") }
            val note = remember { mutableStateOf("") }
            // All form state uses remember, not rememberSaveable, so it resets whenever the view
            // is recreated.
            val remindAtEpochMillis = remember { mutableLongStateOf(defaultFcfcReminderTime()) }
            val repeatRule = remember { mutableStateOf(FcfcRepeatRule.ONCE) }
            // Held as text for the input field. The default is 30.
            val intervalDays = remember { mutableStateOf("30") }
            val errorMessage = remember { mutableStateOf("") }
            // Keyed on Unit, so it runs once each time this content enters composition, filling
            // the item list and the selected id.
            LaunchedEffect(Unit) { loadReminderState(summaries, selectedJewelryId) }
            Column(
                modifier = Modifier.fillMaxWidth().fcfcScreenBackground().navigationBarsPadding().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                FcfcSubpageLead(stringResource(R.string.fcfc_reminder_form_lead_title), stringResource(R.string.fcfc_reminder_form_lead_subtitle))
                Spacer(Modifier.height(12.dp))
                FcfcSectionTitle(stringResource(R.string.fcfc_reminder_form_item))
                // With no summaries the item picker is not drawn, so the user cannot choose an
                // item on this form.
                if (summaries.value.isEmpty()) {
                    FcfcEmptyState(stringResource(R.string.fcfc_reminder_empty_title), stringResource(R.string.fcfc_reminder_empty_body))
                } else {
                    FcfcCard { formItemEntries(summaries, selectedJewelryId) }
                }
                FcfcSectionTitle(stringResource(R.string.fcfc_reminder_form_plan))
                FcfcCard { formPlanEntries(title, note) }
                // The picker opens at the current value and writes the chosen time back into the
                // same state.
                FcfcPickerCard(stringResource(R.string.fcfc_field_remind_at), formatFcfcDateTime(remindAtEpochMillis.longValue), { pickFcfcDateTime(context, remindAtEpochMillis.longValue) { remindAtEpochMillis.longValue = it } }, placeholder = stringResource(R.string.fcfc_picker_placeholder_datetime), chevron = true)
                Spacer(Modifier.height(10.dp))
                FcfcCard { formRepeatEntries(repeatRule, intervalDays, errorMessage) }
                Spacer(Modifier.height(14.dp))
                // Only the item and the note are checked before saving. The title and the interval
                // text go through as entered, and errorMessage is handed on so saveReminder can
                // report other problems. The coroutine runs in the composition's scope, so it is
                // cancelled if this view leaves composition mid-save.
                FcfcSaveBar(stringResource(R.string.fcfc_action_save), onSave = { if (selectedJewelryId.value.isBlank() || note.value.isBlank()) { showFcfcToast(context, context.getString(R.string.fcfc_error_required_fields)) } else { scope.launch { saveReminder(context, this@FcfcReminderFormFragment, summaries, selectedJewelryId, intervalDays, title, note, remindAtEpochMillis, repeatRule, errorMessage) } } }, secondaryText = stringResource(R.string.fcfc_action_cancel), onSecondary = { popBackFcfc(this@FcfcReminderFormFragment) })
            }
        }
    }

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

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
