/*
 * Shows a budget form in a Compose view. Six text states start at fixed defaults, and a one-time
 * effect runs loadBudget to copy any stored row into them. Only after that load does the spinner
 * give way to the fields. The field composables hold no state of their own: they read the texts
 * and write edits back through callbacks. Save checks the monthly, yearly and ratio texts in
 * place, then a coroutine runs saveBudget, which parses the category texts, writes through
 * FcfcRepository, shows a toast, signals a refresh and pops the fragment. Each lifecycle override
 * reports its event to FragmentTrackHelper after calling the base method.
 */
package com.torrerix.fcfc.ui.budget

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment

import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcRepository
import com.torrerix.fcfc.theme.FcfcColors
import com.torrerix.fcfc.ui.common.FcfcCard
import com.torrerix.fcfc.ui.common.FcfcFormField
import com.torrerix.fcfc.ui.common.FcfcSaveBar
import com.torrerix.fcfc.ui.common.FcfcSectionTitle
import com.torrerix.fcfc.ui.common.FcfcSubpageLead
import com.torrerix.fcfc.ui.common.fcfcComposeView
import com.torrerix.fcfc.ui.common.fcfcScreenBackground
import com.torrerix.fcfc.ui.common.notifyFcfcRefresh
import com.torrerix.fcfc.ui.common.popBackFcfc
import com.torrerix.fcfc.ui.common.showFcfcToast
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import kotlinx.coroutines.launch

/**
 * Budget entry screen holding a monthly amount, a yearly amount, a warning ratio and three
 * category amounts, all kept as text until save.
 */
class FcfcBudgetFormFragment : Fragment() {

    /**
     * All form state lives in this composition through remember, not rememberSaveable, so a
     * recreated view starts from the defaults again and reloads from the store.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        fcfcComposeView {
            // Kept for the toast and getString calls inside the save lambda, which runs outside
            // composition.
            val context = LocalContext.current
            val scope = rememberCoroutineScope()
            // Stays false until loadBudget calls its loaded callback, so the fields never appear
            // before the stored row, if there is one, has been copied in.
            var loaded by remember { mutableStateOf(false) }
            // These defaults remain only when no budget row exists. All six are plain text and are
            // parsed only when Save is pressed, so "80" becomes the ratio 80 at that point.
            var budgetAmount by remember { mutableStateOf("20000") }
            var yearAmount by remember { mutableStateOf("120000") }
            var warningRatio by remember { mutableStateOf("80") }
            var braceletAmount by remember { mutableStateOf("12000") }
            var pendantAmount by remember { mutableStateOf("5000") }
            var certAmount by remember { mutableStateOf("3000") }

            // Keyed on Unit, the effect runs once when this content enters composition and not on
            // each recomposition. The setters run before loaded, so the defaults never flash after
            // the spinner.
            LaunchedEffect(Unit) {
                loadBudget(
                    budgetAmount = { budgetAmount = it },
                    yearAmount = { yearAmount = it },
                    warningRatio = { warningRatio = it },
                    braceletAmount = { braceletAmount = it },
                    pendantAmount = { pendantAmount = it },
                    certAmount = { certAmount = it },
                    loaded = {
                        loaded = true
                    },
                )
            }

            // Spinner until the initial load has finished.
            if (!loaded) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(20.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(color = FcfcColors.primary)
                }
            } else {
                // The background is applied before the padding modifiers, so it also covers the
                // padded area. verticalScroll lets both cards and the save bar scroll when they
                // are taller than the screen.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fcfcScreenBackground()
                        .navigationBarsPadding()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    FcfcSubpageLead(
                        title = stringResource(R.string.fcfc_budget_form_lead_title),
                        subtitle = stringResource(R.string.fcfc_budget_form_lead_subtitle),
                    )
                    Spacer(Modifier.height(12.dp))
                    FcfcSectionTitle(stringResource(R.string.fcfc_budget_form_budget))
                    FcfcCard {
                        // State is hoisted here: the fields only display the texts, and each edit
                        // replaces the whole string.
                        BudgetAmountFields(
                            budgetAmount = budgetAmount,
                            yearAmount = yearAmount,
                            warningRatio = warningRatio,
                            onBudgetAmountChange = {
                                budgetAmount = it
                            },
                            onYearAmountChange = {
                                yearAmount = it
                            },
                            onWarningRatioChange = {
                                warningRatio = it
                            },
                        )
                    }
                    FcfcSectionTitle(stringResource(R.string.fcfc_budget_form_category))
                    FcfcCard {
                        BudgetCategoryFields(
                            braceletAmount = braceletAmount,
                            pendantAmount = pendantAmount,
                            certAmount = certAmount,
                            onBraceletAmountChange = {
                                braceletAmount = it
                            },
                            onPendantAmountChange = {
                                pendantAmount = it
                            },
                            onCertAmountChange = {
                                certAmount = it
                            },
                        )
                    }
                    Spacer(Modifier.height(14.dp))
                    val save = stringResource(R.string.fcfc_action_save)
                    // The lambda is built once per key set, yet it still sees the current texts,
                    // because the delegated variables read their MutableState each time it runs.
                    val onSave: () -> Unit = remember(context, scope, this@FcfcBudgetFormFragment) {
                        {
                            val monthly = budgetAmount.toDoubleOrNull()
                            val yearly = yearAmount.toDoubleOrNull()
                            val ratio = warningRatio.toIntOrNull()
                            // Rejects blank or non-numeric amounts, amounts of zero or less, and a
                            // ratio that is not a whole number from 1 to 100. A monthly "0" fails,
                            // a ratio of "80.5" fails toIntOrNull, and "100" passes. Category
                            // texts are not checked here.
                            if (
                                monthly == null ||
                                yearly == null ||
                                monthly <= 0 ||
                                yearly <= 0 ||
                                ratio == null ||
                                ratio !in 1..100
                            ) {
                                // Only a toast is shown; the texts stay as typed so they can be
                                // corrected.
                                showFcfcToast(
                                    context,
                                    context.getString(R.string.fcfc_error_budget_invalid),
                                )
                            } else {
                                // This scope belongs to the composition and is cancelled when the
                                // content leaves it, which also cancels a save that has not
                                // finished.
                                scope.launch {
                                    // The top-level values arrive already parsed, while the
                                    // category texts arrive raw and are parsed inside saveBudget.
                                    saveBudget(
                                        monthly,
                                        yearly,
                                        ratio,
                                        context,
                                        this@FcfcBudgetFormFragment,
                                        braceletAmount,
                                        pendantAmount,
                                        certAmount,
                                    )
                                }
                            }
                        }
                    }
                    val cancel = stringResource(R.string.fcfc_action_cancel)
                    // Cancel only pops back, and nothing is written to the store.
                    val onCancel = remember(this@FcfcBudgetFormFragment) {
                        {
                            popBackFcfc()
                        }
                    }
                    FcfcSaveBar(
                        primaryLabel = save,
                        onPrimary = onSave,
                        secondaryLabel = cancel,
                        onSecondary = { onCancel() },
                    )
                }
            }
        }

    /**
     * Each lifecycle override calls the base method first, then passes the same event and
     * arguments to FragmentTrackHelper for tracking.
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

/** Stored amounts back as form text: 20000.0 shows as "20000". */
private fun Double.toFormText(): String = if (this % 1.0 == 0.0) toLong().toString() else toString()

/**
 * Writes the stored budget row into the form through the setters, then opens the form. With no
 * row the form keeps its defaults.
 */
internal suspend fun loadBudget(
    budgetAmount: (String) -> Unit,
    yearAmount: (String) -> Unit,
    warningRatio: (String) -> Unit,
    braceletAmount: (String) -> Unit,
    pendantAmount: (String) -> Unit,
    certAmount: (String) -> Unit,
    loaded: () -> Unit,
) {
    // Each stored amount goes through toFormText, so 12000.0 fills the field as "12000" while
    // 12500.5 stays "12500.5".
    FcfcRepository.db.dao().budget()?.let { budget ->
        budgetAmount(budget.monthlyBudget.toFormText())
        yearAmount(budget.yearlyBudget.toFormText())
        // The ratio uses its own toString instead of toFormText.
        warningRatio(budget.warningRatio.toString())
        braceletAmount(budget.categoryBracelet.toFormText())
        pendantAmount(budget.categoryPendant.toFormText())
        certAmount(budget.categoryCert.toFormText())
    }
    // Runs whether or not a row was found. If the lookup throws, this line is not reached and
    // loaded stays false.
    loaded()
}

/** Monthly and yearly amounts and the warning ratio. */
@Composable
fun BudgetAmountFields(
    budgetAmount: String,
    yearAmount: String,
    warningRatio: String,
    onBudgetAmountChange: (String) -> Unit,
    onYearAmountChange: (String) -> Unit,
    onWarningRatioChange: (String) -> Unit,
) {
    // The amounts get a decimal keyboard, and the ratio gets a number keyboard to match the
    // whole-number check on save. Only these three fields pass required = true.
    FcfcFormField(label = stringResource(R.string.fcfc_field_month_budget), value = budgetAmount, onValueChange = onBudgetAmountChange, required = true, keyboardType = KeyboardType.Decimal)
    Spacer(Modifier.height(10.dp))
    FcfcFormField(label = stringResource(R.string.fcfc_field_year_budget), value = yearAmount, onValueChange = onYearAmountChange, required = true, keyboardType = KeyboardType.Decimal)
    Spacer(Modifier.height(10.dp))
    FcfcFormField(label = stringResource(R.string.fcfc_field_warning_ratio), value = warningRatio, onValueChange = onWarningRatioChange, required = true, keyboardType = KeyboardType.Number)
}

/** The three category amounts: bracelet, pendant, certificate review. */
@Composable
fun BudgetCategoryFields(
    braceletAmount: String,
    pendantAmount: String,
    certAmount: String,
    onBraceletAmountChange: (String) -> Unit,
    onPendantAmountChange: (String) -> Unit,
    onCertAmountChange: (String) -> Unit,
) {
    // The category fields pass no required flag and are not checked before saveBudget runs.
    FcfcFormField(label = stringResource(R.string.fcfc_budget_cat_bracelet), value = braceletAmount, onValueChange = onBraceletAmountChange, keyboardType = KeyboardType.Decimal)
    Spacer(Modifier.height(10.dp))
    FcfcFormField(label = stringResource(R.string.fcfc_budget_cat_pendant), value = pendantAmount, onValueChange = onPendantAmountChange, keyboardType = KeyboardType.Decimal)
    Spacer(Modifier.height(10.dp))
    FcfcFormField(label = stringResource(R.string.fcfc_budget_cat_cert), value = certAmount, onValueChange = onCertAmountChange, keyboardType = KeyboardType.Decimal)
}

/**
 * Parses the category texts and stores the budget; an unreadable category amount is refused like
 * the other amounts. Then toast, refresh the other screens and close the form.
 */
internal suspend fun saveBudget(
    monthly: Double,
    yearly: Double,
    warning: Int,
    context: Context,
    fragment: Fragment,
    bracelet: String,
    pendant: String,
    cert: String,
) {
    // Blank or non-numeric text parses to null. Any numeric value, including zero or a negative,
    // is accepted.
    val braceletAmount = bracelet.toDoubleOrNull()
    val pendantAmount = pendant.toDoubleOrNull()
    val certAmount = cert.toDoubleOrNull()
    // On refusal nothing is stored, and the form stays open with the typed texts.
    if (braceletAmount == null || pendantAmount == null || certAmount == null) {
        showFcfcToast(context, context.getString(R.string.fcfc_error_budget_invalid))
        return
    }
    // The repository takes the warning ratio first, ahead of the monthly and yearly amounts,
    // unlike the parameter order of this function.
    FcfcRepository.saveBudget(warning, monthly, yearly, braceletAmount, pendantAmount, certAmount)
    showFcfcToast(context, context.getString(R.string.fcfc_toast_budget_saved))
    // The refresh is signalled before the form is popped.
    notifyFcfcRefresh(fragment)
    popBackFcfc(fragment)
}
