/*
 * Builds a Compose form for creating a care reminder on one jewelry item and saves it through
 * FcfcRepository. The fragment keeps every form value as remembered Compose state and passes the
 * same MutableState holders to top-level helpers: loadReminderState fills the item options once,
 * the form* composables render and edit parts of the state, and saveReminder reads it all back
 * when Save is tapped. A successful save sends a refresh notice and then pops back; any failure
 * leaves the user on the form with an error message.
 */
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import android.content.Context
import androidx.fragment.app.Fragment
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcJewelrySummary
import com.torrerix.fcfc.data.FcfcReminderType
import com.torrerix.fcfc.data.FcfcRepeatRule
import com.torrerix.fcfc.data.FcfcRepository
import com.torrerix.fcfc.theme.FcfcColors
import com.torrerix.fcfc.ui.common.FcfcCard
import com.torrerix.fcfc.ui.common.FcfcEmptyState
import com.torrerix.fcfc.ui.common.FcfcFilterChipRow
import com.torrerix.fcfc.ui.common.FcfcFormField
import com.torrerix.fcfc.ui.common.FcfcPickerCard
import com.torrerix.fcfc.ui.common.FcfcSaveBar
import com.torrerix.fcfc.ui.common.FcfcSectionTitle
import com.torrerix.fcfc.ui.common.FcfcSubpageLead
import com.torrerix.fcfc.ui.common.defaultFcfcReminderTime
import com.torrerix.fcfc.ui.common.fcfcComposeView
import com.torrerix.fcfc.ui.common.fcfcScreenBackground
import com.torrerix.fcfc.ui.common.formatFcfcDateTime
import com.torrerix.fcfc.ui.common.notifyFcfcRefresh
import com.torrerix.fcfc.ui.common.pickFcfcDateTime
import com.torrerix.fcfc.ui.common.popBackFcfc
import com.torrerix.fcfc.ui.common.showFcfcToast
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.coroutines.launch

/**
 * Hosts the reminder form in a Compose view and forwards lifecycle events to the Sensors Data
 * fragment tracker.
 */
class FcfcReminderFormFragment : Fragment() {

    /**
     * All form state lives in remember blocks in this composition, not in the fragment, so it is
     * rebuilt with its defaults whenever the view is recreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return fcfcComposeView {
            val context = LocalContext.current
            val scope = rememberCoroutineScope()
            val summaries = remember { mutableStateOf<List<FcfcJewelrySummary>>(emptyList()) }
            val selectedJewelryId = remember { mutableStateOf("") }
            val title = remember { mutableStateOf("") }
            val note = remember { mutableStateOf("") }
            val remindAtEpochMillis = remember { mutableLongStateOf(defaultFcfcReminderTime()) }
            val repeatRule = remember { mutableStateOf(FcfcRepeatRule.ONCE) }
            // Kept as text because it is bound to a number field; saveReminder parses it only when
            // the custom rule is chosen.
            val intervalDays = remember { mutableStateOf("30") }
            // Cleared only by a successful save; until then the last error stays under the repeat
            // options.
            val errorMessage = remember { mutableStateOf("") }
            // Keyed on Unit, so the options load once each time this composition enters, not on
            // every recomposition.
            LaunchedEffect(Unit) { loadReminderState(summaries, selectedJewelryId) }
            Column(
                modifier = Modifier.fillMaxWidth().fcfcScreenBackground().navigationBarsPadding().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                FcfcSubpageLead(stringResource(R.string.fcfc_reminder_form_lead_title), stringResource(R.string.fcfc_reminder_form_lead_subtitle))
                Spacer(Modifier.height(12.dp))
                FcfcSectionTitle(stringResource(R.string.fcfc_reminder_form_item))
                // The empty state also shows briefly before the first load finishes, because
                // summaries starts as an empty list.
                if (summaries.value.isEmpty()) {
                    FcfcEmptyState(stringResource(R.string.fcfc_reminder_empty_title), stringResource(R.string.fcfc_reminder_empty_body))
                } else {
                    FcfcCard { formItemEntries(summaries, selectedJewelryId) }
                }
                FcfcSectionTitle(stringResource(R.string.fcfc_reminder_form_plan))
                FcfcCard { formPlanEntries(title, note) }
                // The picker opens at the current value and writes the chosen time back into the
                // same state, which redraws the formatted label.
                FcfcPickerCard(stringResource(R.string.fcfc_field_remind_at), formatFcfcDateTime(remindAtEpochMillis.longValue), { pickFcfcDateTime(context, remindAtEpochMillis.longValue) { remindAtEpochMillis.longValue = it } }, placeholder = stringResource(R.string.fcfc_picker_placeholder_datetime), chevron = true)
                Spacer(Modifier.height(10.dp))
                // Also shows errorMessage, so errors from saving appear inside this card.
                FcfcCard { formRepeatEntries(repeatRule, intervalDays, errorMessage) }
                Spacer(Modifier.height(14.dp))
                // Blank item or instructions are rejected here with a toast, without setting
                // errorMessage; only input that passes this check reaches saveReminder, which does
                // its own further checks.
                FcfcSaveBar(stringResource(R.string.fcfc_action_save), onPrimary = { if (selectedJewelryId.value.isBlank() || note.value.isBlank()) { showFcfcToast(context, context.getString(R.string.fcfc_error_required_fields)) } else { scope.launch { saveReminder(context, this@FcfcReminderFormFragment, summaries, selectedJewelryId, intervalDays, title, note, remindAtEpochMillis, repeatRule, errorMessage) } } }, secondaryLabel = stringResource(R.string.fcfc_action_cancel), onSecondary = { popBackFcfc(this@FcfcReminderFormFragment) })
            }
        }
    }

    /**
     * Each tracked override calls super first and then hands the event to FragmentTrackHelper.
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

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}

/** Fills the item options; with no item chosen yet, the first option is selected. */
internal suspend fun loadReminderState(
    summaries: MutableState<List<FcfcJewelrySummary>>,
    selectedJewelryId: MutableState<String>,
) {
    // Replaces the whole option list with the repository result.
    summaries.value = FcfcRepository.allJewelryOptions()
    // A choice that is already made is kept even if it is not in the new list; saveReminder then
    // refuses it because no summary matches. With an empty list the selection stays blank.
    if (selectedJewelryId.value.isBlank()) {
        selectedJewelryId.value = summaries.value.firstOrNull()?.id.orEmpty()
    }
}

@Composable
internal fun formItemEntries(
    summaries: MutableState<List<FcfcJewelrySummary>>,
    selectedJewelryId: MutableState<String>,
) {
    // The list is read once per composition, so onSelect indexes the same list whose names became
    // the labels.
    val items = summaries.value
    FcfcFilterChipRow(
        labels = items.map { it.name },
        selectedIndex = items.indexOfFirst { it.id == selectedJewelryId.value },
        onSelect = { selectedJewelryId.value = items[it].id },
    )
}

@Composable
internal fun formPlanEntries(title: MutableState<String>, note: MutableState<String>) {
    // The placeholder text matches the default title that saveReminder uses when this field is
    // left blank.
    FcfcFormField(stringResource(R.string.fcfc_field_reminder_title), title.value, { title.value = it }, placeholder = stringResource(R.string.fcfc_reminder_title_default))
    Spacer(Modifier.height(10.dp))
    FcfcFormField(stringResource(R.string.fcfc_field_instructions), note.value, { note.value = it }, required = true, singleLine = false)
}

@Composable
internal fun formRepeatEntries(
    repeatRule: MutableState<FcfcRepeatRule>,
    intervalDays: MutableState<String>,
    errorMessage: MutableState<String>,
) {
    // Labels come from FcfcRepeatRule.entries in declaration order, so the rule's ordinal is its
    // chip index and the tapped index maps straight back to an entry.
    FcfcFilterChipRow(
        labels = FcfcRepeatRule.entries.map { it.label },
        selectedIndex = repeatRule.value.ordinal,
        onSelect = { repeatRule.value = FcfcRepeatRule.entries[it] },
    )
    // The days field shows only for CUSTOM; switching to another rule hides it but keeps its text.
    if (repeatRule.value == FcfcRepeatRule.CUSTOM) {
        Spacer(Modifier.height(10.dp))
        FcfcFormField(stringResource(R.string.fcfc_field_custom_repeat_days), intervalDays.value, { intervalDays.value = it }, required = true, keyboardType = KeyboardType.Number)
    }
    if (errorMessage.value.isNotEmpty()) {
        Spacer(Modifier.height(8.dp))
        Text(errorMessage.value, style = MaterialTheme.typography.bodySmall, color = FcfcColors.danger)
    }
}

/**
 * Saves a care reminder for the chosen item. Custom repeat days must be a whole number of days
 * from 1 to 365; a time in the past is refused. A blank title is saved as the default title.
 */
internal suspend fun saveReminder(
    context: Context,
    fragment: Fragment,
    summaries: MutableState<List<FcfcJewelrySummary>>,
    selectedJewelryId: MutableState<String>,
    intervalDays: MutableState<String>,
    title: MutableState<String>,
    note: MutableState<String>,
    remindAtEpochMillis: MutableLongState,
    repeatRule: MutableState<FcfcRepeatRule>,
    errorMessage: MutableState<String>,
) {
    // For other rules the value is fixed at 30. Examples: CUSTOM with " 45 " gives 45, "abc" gives
    // null, and "0" gives 0, which the next check refuses.
    val customDays = if (repeatRule.value == FcfcRepeatRule.CUSTOM) intervalDays.value.trim().toIntOrNull() else 30
    // Bad day counts and an item missing from the loaded options all lead to the same
    // required-fields message, shown both under the repeat card and as a toast.
    if (customDays == null || customDays !in 1..365 || summaries.value.none { it.id == selectedJewelryId.value }) {
        errorMessage.value = context.getString(R.string.fcfc_error_required_fields)
        showFcfcToast(context, errorMessage.value)
        return
    }
    // The id argument is null and the type is always CARE, so this path only adds new care
    // reminders.
    val id = FcfcRepository.saveReminder(
        id = null,
        itemId = selectedJewelryId.value,
        title = title.value.ifBlank { context.getString(R.string.fcfc_reminder_title_default) },
        reminderType = FcfcReminderType.CARE,
        remindAt = remindAtEpochMillis.longValue,
        repeatRule = repeatRule.value,
        customRepeatDays = customDays,
        careType = FcfcReminderType.CARE.label,
        instructions = note.value,
    )
    // A null result from the repository is reported with the past-time message.
    if (id == null) {
        errorMessage.value = context.getString(R.string.fcfc_error_reminder_past)
        showFcfcToast(context, errorMessage.value)
        return
    }
    // The old error is cleared before leaving, so the message does not linger.
    errorMessage.value = ""
    showFcfcToast(context, context.getString(R.string.fcfc_toast_reminder_saved))
    // Sends the refresh notice before popping back to the previous screen.
    fragment.notifyFcfcRefresh()
    fragment.popBackFcfc()
}
