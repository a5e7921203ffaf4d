/*
 * Shows a Compose form for creating or editing one expense record, which can optionally be linked
 * to a jewelry item. newInstance stores an optional record id in the arguments. onCreateView reads
 * that id, loads the item options and, for an existing record, fills the remembered field state
 * from the repository. Field edits go into that state, and the save or delete actions send it to
 * FcfcRepository, show a toast, notify a refresh and pop back. The lifecycle overrides call super
 * and then forward each event to the analytics tracking helper.
 */
package com.torrerix.fcfc.ui.budget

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
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcExpenseType
import com.torrerix.fcfc.data.FcfcJewelrySummary
import com.torrerix.fcfc.data.FcfcRepository
import com.torrerix.fcfc.ui.common.*
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.coroutines.launch

class FcfcExpenseFormFragment : Fragment() {

    companion object {
        /**
         * With no id the arguments stay null, which onCreateView treats as create mode. The key
         * here must match the one read in onCreateView.
         */
        fun newInstance(id: String? = null) = FcfcExpenseFormFragment().apply {
            if (id != null) {
                arguments = bundleOf("fcfc_expense_id" to id)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A null or blank id means create mode. This one value decides whether fields are
        // prefilled, whether the delete dialog can appear, and whether the secondary button says
        // Delete or Cancel.
        val expenseId = arguments?.getString("fcfc_expense_id")
        return fcfcComposeView(this) {
            val context = LocalContext.current
            val scope = rememberCoroutineScope()
            // All form state is held with remember, so it lasts across recompositions of this
            // composition and is written only by the loader below or by user input.
            var allItems by remember { mutableStateOf<List<FcfcJewelrySummary>>(emptyList()) }
            var selectedItemId by remember { mutableStateOf("") }
            var type by remember { mutableStateOf(FcfcExpenseType.PURCHASE) }
            var amountText by remember { mutableStateOf("") }
            // A new record defaults to the current time, and an edited record overwrites it once
            // its detail loads.
            var recordDate by remember { mutableLongStateOf(System.currentTimeMillis()) }
            var paymentMethod by remember { mutableStateOf("") }
            var source by remember { mutableStateOf("") }
            var note by remember { mutableStateOf("") }
            var isWish by remember { mutableStateOf(false) }
            var showDeleteConfirm by remember { mutableStateOf(false) }

            // Keyed on expenseId, so this runs once for the composition. Items load first so the
            // item chip row can render. If expenseDetail returns null, the fields keep their
            // defaults, but save still passes the same expenseId.
            LaunchedEffect(expenseId) {
                allItems = FcfcRepository.allJewelryOptions()
                if (!expenseId.isNullOrBlank()) {
                    FcfcRepository.expenseDetail(expenseId)?.let { record ->
                        selectedItemId = record.itemId.orEmpty()
                        type = FcfcExpenseType.fromRaw(record.recordType)
                        amountText = record.amount.toString()
                        recordDate = record.recordDate
                        paymentMethod = record.paymentMethod
                        source = record.source
                        note = record.note
                        isWish = record.isWish
                    }
                }
            }

            // The dialog needs both the flag and edit mode. The null check also lets expenseId be
            // passed as non-null to deleteExpense.
            if (showDeleteConfirm && !expenseId.isNullOrBlank()) {
                AlertDialog(
                    onDismissRequest = { showDeleteConfirm = false },
                    title = { Text(stringResource(R.string.fcfc_expense_delete_title)) },
                    text = { Text(stringResource(R.string.fcfc_expense_delete_body)) },
                    confirmButton = {
                        TextButton(onClick = {
                            showDeleteConfirm = false
                            scope.launch {
                                // The refresh notice is sent before popping, so the screen
                                // returned to can reload. The save path uses the same order.
                                FcfcRepository.deleteExpense(expenseId)
                                showFcfcToast(context, context.getString(R.string.fcfc_toast_deleted))
                                notifyFcfcRefresh(this@FcfcExpenseFormFragment)
                                popBackFcfc(this@FcfcExpenseFormFragment)
                            }
                        }) { Text(stringResource(R.string.fcfc_expense_action_delete)) }
                    },
                    dismissButton = {
                        TextButton(onClick = { showDeleteConfirm = false }) {
                            Text(stringResource(R.string.fcfc_action_cancel))
                        }
                    },
                )
            }

            Column(
                modifier = Modifier.fillMaxWidth().fcfcScreenBackground().navigationBarsPadding()
                    .verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 12.dp),
            ) {
                FcfcSubpageLead(
                    title = stringResource(R.string.fcfc_expense_form_lead_title),
                    subtitle = stringResource(R.string.fcfc_expense_form_lead_subtitle),
                )
                Spacer(Modifier.height(12.dp))

                FcfcSectionTitle(stringResource(R.string.fcfc_expense_form_basic))
                FcfcCard {
                    // With no items the whole row is skipped, selectedItemId stays empty, and save
                    // passes a null itemId.
                    if (allItems.isNotEmpty()) {
                        val labels = listOf(stringResource(R.string.fcfc_expense_item_none)) + allItems.map { it.name }
                        // Index 0 is the "no item" option, so item positions are shifted by one.
                        val selectedIndex = if (selectedItemId.isNotBlank()) {
                            // Example with items [A, B] and B selected: indexOfFirst gives 1, so
                            // the chip index is 2. An id that is not in the list gives -1 + 1 = 0,
                            // which highlights "no item" while the stored id stays unchanged and
                            // is still saved.
                            allItems.indexOfFirst { it.id == selectedItemId } + 1
                        } else {
                            0
                        }
                        FcfcFilterChipRow(
                            labels = labels,
                            selectedIndex = selectedIndex,
                            onSelect = { selectedItemId = if (it == 0) "" else allItems[it - 1].id },
                        )
                        Spacer(Modifier.height(10.dp))
                    }
                    // Chip order follows the enum's declaration order, and the same entries list
                    // maps in both directions, so labels and values stay aligned.
                    FcfcFilterChipRow(
                        labels = FcfcExpenseType.entries.map { it.label },
                        selectedIndex = FcfcExpenseType.entries.indexOf(type),
                        onSelect = { type = FcfcExpenseType.entries[it] },
                    )
                    Spacer(Modifier.height(10.dp))
                    // The amount is kept as raw text while typing and is validated only when save
                    // is pressed.
                    FcfcFormField(
                        label = stringResource(R.string.fcfc_field_amount),
                        value = amountText,
                        onValueChange = { amountText = it },
                        required = true,
                        keyboardType = KeyboardType.Decimal,
                    )
                }
                // The card shows the formatted date, and the picker callback writes the chosen
                // millis back into recordDate, which updates the card on recomposition.
                FcfcPickerCard(
                    label = stringResource(R.string.fcfc_field_date),
                    value = formatFcfcDate(recordDate),
                    onClick = {
                        pickFcfcDate(
                            context,
                            recordDate,
                            FcfcDatePickerRange.PAST_TO_TODAY,
                            10,
                        ) { recordDate = it }
                    },
                    placeholder = stringResource(R.string.fcfc_picker_placeholder_date),
                    required = true,
                )
                Spacer(Modifier.height(10.dp))
                // Payment method, source and note are optional free text and are saved as typed,
                // including when empty.
                FcfcCard {
                    FcfcFormField(
                        label = stringResource(R.string.fcfc_field_payment_method),
                        value = paymentMethod,
                        onValueChange = { paymentMethod = it },
                    )
                    Spacer(Modifier.height(10.dp))
                    FcfcFormField(
                        label = stringResource(R.string.fcfc_field_source),
                        value = source,
                        onValueChange = { source = it },
                    )
                    Spacer(Modifier.height(10.dp))
                    FcfcFormField(
                        label = stringResource(R.string.fcfc_field_note),
                        value = note,
                        onValueChange = { note = it },
                        singleLine = false,
                    )
                    Spacer(Modifier.height(10.dp))
                    // Index 0 is a real expense and index 1 is a wish, so isWish is true only for
                    // chip 1.
                    FcfcFilterChipRow(
                        labels = listOf(
                            stringResource(R.string.fcfc_expense_real),
                            stringResource(R.string.fcfc_expense_wish),
                        ),
                        selectedIndex = if (isWish) 1 else 0,
                        onSelect = { isWish = it == 1 },
                    )
                }
                Spacer(Modifier.height(14.dp))

                val doSave = {
                    val amt = amountText.toDoubleOrNull()
                    if (amt == null || amt <= 0) {
                        showFcfcToast(context, context.getString(R.string.fcfc_error_invalid_amount))
                    } else {
                        scope.launch {
                            // expenseId is passed exactly as read from the arguments, so it is
                            // null in create mode. A blank item selection is turned into null
                            // here.
                            FcfcRepository.saveExpense(
                                expenseId = expenseId,
                                itemId = selectedItemId.takeIf { it.isNotBlank() },
                                type = type,
                                amount = amt,
                                recordDate = recordDate,
                                paymentMethod = paymentMethod,
                                source = source,
                                note = note,
                                isWish = isWish,
                            )
                            // The toast, refresh and pop run only after saveExpense returns inside
                            // the coroutine.
                            showFcfcSaveToast(context, R.string.fcfc_toast_expense_saved)
                            notifyFcfcRefresh(this@FcfcExpenseFormFragment)
                            popBackFcfc(this@FcfcExpenseFormFragment)
                        }
                    }
                }
                // Save always goes through doSave's validation. In edit mode the secondary button
                // opens the delete confirmation. Otherwise it cancels by popping back without
                // saving.
                FcfcSaveBar(
                    primaryLabel = stringResource(R.string.fcfc_action_save),
                    onPrimary = { doSave() },
                    secondaryLabel = if (!expenseId.isNullOrBlank()) {
                        stringResource(R.string.fcfc_expense_action_delete)
                    } else {
                        stringResource(R.string.fcfc_action_cancel)
                    },
                    onSecondary = {
                        if (!expenseId.isNullOrBlank()) {
                            showDeleteConfirm = true
                        } else {
                            popBackFcfc(this@FcfcExpenseFormFragment)
                        }
                    },
                )
            }
        }
    }

    /**
     * Each lifecycle override runs the Fragment's own handling first, then reports the same event
     * and arguments to FragmentTrackHelper.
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
     * setUserVisibleHint is deprecated, and the suppression lets this forwarding override compile
     * without deprecation warnings.
     */
    @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
