/*
 * Builds a budget screen for a fragment as a Compose view. It shows a header card with the month's
 * budget, amount spent and a progress bar, then a three-way segmented switch between the wish
 * list, the expense list and a decision checklist for the first wish. Most buttons and cards open
 * another fragment through navigateFcfc. A fragment-owned counter, refreshTick, controls reloads:
 * changing it recreates the state holders keyed on it and restarts the LaunchedEffect that passes
 * those holders to loadBudgetData. The counter is increased after an expense conversion and by the
 * callback registered in onViewCreated.
 */
package com.torrerix.fcfc.ui.budget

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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcBudgetOverview
import com.torrerix.fcfc.data.FcfcExpenseSummary
import com.torrerix.fcfc.data.FcfcRepository
import com.torrerix.fcfc.data.FcfcWishSummary
import com.torrerix.fcfc.ui.common.FcfcEmptyState
import com.torrerix.fcfc.ui.common.FcfcProtoBudgetHero
import com.torrerix.fcfc.ui.common.FcfcProtoDecisionCard
import com.torrerix.fcfc.ui.common.FcfcProtoWishCard
import com.torrerix.fcfc.ui.common.FcfcSegmentedControl
import com.torrerix.fcfc.ui.common.fcfcComposeView
import com.torrerix.fcfc.ui.common.fcfcScreenBackground
import com.torrerix.fcfc.ui.common.formatFcfcMoney
import com.torrerix.fcfc.ui.common.navigateFcfc
import com.torrerix.fcfc.ui.common.notifyFcfcRefresh
import com.torrerix.fcfc.ui.common.registerFcfcRefresh
import com.torrerix.fcfc.ui.common.showFcfcSaveToast
import kotlinx.coroutines.launch

/**
 * A fragment that hosts the budget screen; all of its UI comes from the composable block returned
 * by onCreateView.
 */
class FcfcBudgetFragment : Fragment() {

    /**
     * Held on the fragment rather than inside the composition, so code outside composition, such
     * as the refresh callback, can increase it and trigger recomposition. Every remember keyed on
     * it resets its state when it changes.
     */
    private val refreshTick = mutableIntStateOf(0)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = fcfcComposeView {
        // Keyed on refreshTick, so each refresh swaps in a new holder starting at null. The header
        // card disappears until the new load sets a value again.
        val overview = remember(refreshTick.intValue) { mutableStateOf<FcfcBudgetOverview?>(null) }
        // Also reset on refresh, so the expense list shows nothing between the refresh and the end
        // of the load.
        val expenses = remember(refreshTick.intValue) { mutableStateOf<List<FcfcExpenseSummary>>(emptyList()) }
        val wishes = remember(refreshTick.intValue) { mutableStateOf<List<FcfcWishSummary>>(emptyList()) }
        // Starts false after every refresh, so the empty-state cards on tabs 0 and 1 stay hidden
        // until this flag becomes true. An empty list by itself is not enough to show them.
        val showEmpty = remember(refreshTick.intValue) { mutableStateOf(false) }
        // Not keyed on refreshTick, so the selected tab survives reloads. Index 0, the wish list,
        // is the default.
        val tab = remember { mutableIntStateOf(0) }
        // Tied to this composition. Coroutines launched from it, such as the expense conversion,
        // are cancelled when the composable leaves the composition.
        val scope = rememberCoroutineScope()

        // Restarts when either key changes, so switching tabs also reloads all data. A new key
        // value cancels any load still running from the previous one.
        LaunchedEffect(refreshTick.intValue, tab.intValue) {
            loadBudgetData(overview, expenses, wishes, showEmpty)
        }

        // Read once into a local so the null check below smart-casts it for the whole header
        // block.
        val o = overview.value
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fcfcScreenBackground()
                .statusBarsPadding()
                .navigationBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(bottom = 16.dp)
        ) {
            // Arrangement.End pushes the settings and stats buttons to the right edge.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = { navigateFcfc(this@FcfcBudgetFragment, FcfcBudgetFormFragment(), title = getString(R.string.fcfc_budget_form_title)) }) { Text(stringResource(R.string.fcfc_budget_action_setting)) }
                TextButton(onClick = { navigateFcfc(this@FcfcBudgetFragment, FcfcBudgetStatsFragment(), title = getString(R.string.fcfc_budget_stats_title)) }) { Text(stringResource(R.string.fcfc_budget_action_stats)) }
            }
            // The header card appears only after an overview has been loaded.
            if (o != null) {
                // A budget of zero or less gives 0 and avoids dividing by zero. Otherwise the
                // ratio is clamped to 0..100. For example, 300 spent of 1000 gives 30, and 1250
                // spent of 1000 gives 125, clamped to 100.
                val progress = if (o.monthlyBudget <= 0.0) {
                    0
                } else {
                    ((o.monthlySpent / o.monthlyBudget) * 100).toInt().coerceIn(0, 100)
                }
                // Never negative. If 1250 is spent against a budget of 1000, the result is -250,
                // clamped to 0, so the chip shows nothing left instead of a minus amount.
                val remaining = (o.monthlyBudget - o.monthlySpent).coerceAtLeast(0.0)
                FcfcProtoBudgetHero(
                    monthLabel = stringResource(R.string.fcfc_budget_month_label),
                    budgetTitle = formatFcfcMoney(o.monthlyBudget),
                    remainLabel = stringResource(
                        R.string.fcfc_budget_remain_chip,
                        formatFcfcMoney(remaining),
                    ),
                    spentLabel = stringResource(
                        R.string.fcfc_budget_spent_label,
                        formatFcfcMoney(o.monthlySpent),
                    ),
                    progressPercent = progress,
                    addExpenseLabel = stringResource(R.string.fcfc_budget_add_expense),
                    addWishLabel = stringResource(R.string.fcfc_wish_add),
                    onAddExpense = {
                        navigateFcfc(
                            this@FcfcBudgetFragment,
                            FcfcExpenseFormFragment(),
                            title = getString(R.string.fcfc_expense_form_title),
                        )
                    },
                    onAddWish = {
                        navigateFcfc(
                            this@FcfcBudgetFragment,
                            FcfcWishFormFragment(),
                            title = getString(R.string.fcfc_wish_form_lead_title),
                        )
                    },
                )
            }
            Spacer(Modifier.height(12.dp))
            // The order of these labels must match the indices handled by the when below: 0 is
            // wishes, 1 is expenses, 2 is decision.
            val segmentLabels = listOf(
                stringResource(R.string.fcfc_budget_segment_wish),
                stringResource(R.string.fcfc_budget_segment_expense),
                stringResource(R.string.fcfc_budget_segment_decision),
            )
            // Writing tab recomposes the when block and also restarts the LaunchedEffect, because
            // tab is one of its keys.
            FcfcSegmentedControl(
                labels = segmentLabels,
                selectedIndex = tab.intValue,
                onSelect = { tab.intValue = it },
            )
            Spacer(Modifier.height(12.dp))
            // Tabs: 0 = wishes, 1 = expenses, 2 = decision
            when (tab.intValue) {
                1 -> {
                    // Both conditions must hold. If the list is empty but showEmpty is still
                    // false, this branch renders an empty column.
                    if (showEmpty.value && expenses.value.isEmpty()) {
                        FcfcEmptyState(
                            title = stringResource(R.string.fcfc_budget_expense_empty_title),
                            body = stringResource(R.string.fcfc_budget_expense_empty_body),
                            actionLabel = stringResource(R.string.fcfc_budget_add_expense),
                            onAction = {
                                navigateFcfc(
                                    this@FcfcBudgetFragment,
                                    FcfcExpenseFormFragment(),
                                    title = getString(R.string.fcfc_expense_form_title),
                                )
                            },
                        )
                    } else {
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Tapping a row opens the expense form with that expense's id, so the
                            // form edits the existing expense instead of creating a new one.
                            expenses.value.forEach { e ->
                                ExpenseRow(
                                    expense = e,
                                    onClick = {
                                        navigateFcfc(
                                            this@FcfcBudgetFragment,
                                            FcfcExpenseFormFragment.newInstance(e.id),
                                            title = getString(R.string.fcfc_expense_form_edit_title),
                                        )
                                    },
                                    onWishConvert = {
                                        scope.launch {
                                            // Runs inside the launched coroutine, using the row's
                                            // id and amount and the current time as the record
                                            // date. The toast and both refresh steps run only
                                            // after this call returns. If it throws, they are
                                            // skipped.
                                            FcfcRepository.convertWishToPurchase(
                                                expenseId = e.id,
                                                amount = e.amount,
                                                recordDate = System.currentTimeMillis(),
                                            )
                                            showFcfcSaveToast(requireContext(), R.string.fcfc_toast_expense_converted)
                                            // Increasing the counter resets this screen's keyed
                                            // state and reloads it. notifyFcfcRefresh is then
                                            // given this fragment as a separate step.
                                            refreshTick.intValue += 1
                                            notifyFcfcRefresh(this@FcfcBudgetFragment)
                                        }
                                    },
                                )
                            }
                        }
                    }
                }
                2 -> {
                    // The decision card always focuses on the first wish in the loaded order.
                    // Unlike the other tabs, this empty check ignores showEmpty, so the empty
                    // state can briefly appear here while a reload is in progress.
                    val focusWish = wishes.value.firstOrNull()
                    if (focusWish == null) {
                        FcfcEmptyState(
                            title = stringResource(R.string.fcfc_wish_empty_title),
                            body = stringResource(R.string.fcfc_wish_empty_body),
                            actionLabel = stringResource(R.string.fcfc_wish_add),
                            onAction = {
                                navigateFcfc(
                                    this@FcfcBudgetFragment,
                                    FcfcWishFormFragment(),
                                    title = getString(R.string.fcfc_wish_form_lead_title),
                                )
                            },
                        )
                    } else {
                        // Each step pairs a label with a pass flag: the budget match must be at
                        // least 70, the cert must be verified, and the scene and care-cost notes
                        // must not be blank. For example, a match of 75, an unverified cert, scene
                        // "x" and a blank care note pass two of the four.
                        val steps = listOf(
                            stringResource(R.string.fcfc_wish_step_budget) to (focusWish.budgetMatchPercent >= 70),
                            stringResource(R.string.fcfc_wish_step_cert) to focusWish.certVerified,
                            stringResource(R.string.fcfc_wish_step_scene) to (focusWish.sceneNote.isNotBlank()),
                            stringResource(R.string.fcfc_wish_step_care) to (focusWish.careCostNote.isNotBlank()),
                        )
                        // Counts the steps whose flag is true. The count is inserted into the
                        // progress string, such as 2 in the example above.
                        val done = steps.count { it.second }
                        FcfcProtoDecisionCard(
                            title = stringResource(R.string.fcfc_wish_decision_steps),
                            progressLabel = stringResource(R.string.fcfc_wish_decision_progress, done),
                            steps = steps,
                            onOpenWish = {
                                navigateFcfc(
                                    this@FcfcBudgetFragment,
                                    FcfcWishDetailFragment.newInstance(focusWish.id),
                                    title = getString(R.string.fcfc_wish_detail_title),
                                )
                            },
                        )
                        Spacer(Modifier.height(10.dp))
                        // Lists every wish below the decision card, including the focused first
                        // wish again.
                        wishes.value.forEach { w ->
                            FcfcProtoWishCard(
                                summary = w,
                                onOpen = {
                                    navigateFcfc(
                                        this@FcfcBudgetFragment,
                                        FcfcWishDetailFragment.newInstance(w.id),
                                        title = getString(R.string.fcfc_wish_detail_title),
                                    )
                                },
                            )
                            Spacer(Modifier.height(8.dp))
                        }
                    }
                }
                else -> {
                    // The else branch handles tab 0 and also any index not matched above, so an
                    // unexpected value shows the wish list.
                    if (showEmpty.value && wishes.value.isEmpty()) {
                        FcfcEmptyState(
                            title = stringResource(R.string.fcfc_wish_empty_title),
                            body = stringResource(R.string.fcfc_wish_empty_body),
                            actionLabel = stringResource(R.string.fcfc_wish_add),
                            onAction = {
                                navigateFcfc(
                                    this@FcfcBudgetFragment,
                                    FcfcWishFormFragment(),
                                    title = getString(R.string.fcfc_wish_form_lead_title),
                                )
                            },
                        )
                    } else {
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            wishes.value.forEach { w ->
                                FcfcProtoWishCard(
                                    summary = w,
                                    onOpen = {
                                        navigateFcfc(
                                            this@FcfcBudgetFragment,
                                            FcfcWishDetailFragment.newInstance(w.id),
                                            title = getString(R.string.fcfc_wish_detail_title),
                                        )
                                    },
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered once the view exists. Each callback increases refreshTick, which resets the
        // keyed holders and restarts the data load, just as a conversion on this screen does.
        registerFcfcRefresh(this) { refreshTick.intValue += 1 }
    }

}
