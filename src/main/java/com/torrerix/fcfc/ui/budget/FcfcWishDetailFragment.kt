/*
 * Shows one wish's detail screen in Compose and lets the user either turn the wish into an expense
 * or mark it abandoned. The wish id comes from the arguments bundle built by newInstance, is
 * loaded once through FcfcRepository.wishDetail, and the screen stays blank until that result
 * arrives. Both buttons launch repository writes on a composition-scoped coroutine, then show a
 * toast, broadcast a refresh and navigate: forward to the expense form after a conversion, back
 * after abandoning. The lifecycle overrides only call super and then forward the same event to the
 * FragmentTrackHelper analytics helper.
 */
package com.torrerix.fcfc.ui.budget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcRepository
import com.torrerix.fcfc.data.FcfcWishDecisionStatus
import com.torrerix.fcfc.data.FcfcWishSummary
import com.torrerix.fcfc.theme.FcfcColors
import com.torrerix.fcfc.ui.common.FcfcCard
import com.torrerix.fcfc.ui.common.FcfcMetricRow
import com.torrerix.fcfc.ui.common.FcfcSaveBar
import com.torrerix.fcfc.ui.common.FcfcSectionTitle
import com.torrerix.fcfc.ui.common.FcfcSubpageLead
import com.torrerix.fcfc.ui.common.fcfcComposeView
import com.torrerix.fcfc.ui.common.fcfcScreenBackground
import com.torrerix.fcfc.ui.common.formatFcfcDate
import com.torrerix.fcfc.ui.common.navigateFcfc
import com.torrerix.fcfc.ui.common.notifyFcfcRefresh
import com.torrerix.fcfc.ui.common.popBackFcfc
import com.torrerix.fcfc.ui.common.showFcfcSaveToast
import com.torrerix.fcfc.ui.common.showFcfcToast
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.coroutines.launch

class FcfcWishDetailFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws when no arguments bundle was set, so the fragment must be
        // created through newInstance; a bundle without the key yields an empty id instead of
        // null.
        val wishId = requireArguments().getString(ARG_WISH_ID).orEmpty()
        return fcfcComposeView {
            val ctx = LocalContext.current
            val scope = rememberCoroutineScope()
            // Holds the loaded summary across recompositions; null means the load has not finished
            // or returned nothing.
            val detail = remember { mutableStateOf<FcfcWishSummary?>(null) }
            // Keyed on wishId, so the load runs once per composition and again only if the id
            // changes.
            LaunchedEffect(wishId) { detail.value = FcfcRepository.wishDetail(wishId) }
            // Until detail is set, the composable returns early and draws nothing; if the
            // repository yields null the screen stays empty.
            val item = detail.value ?: return@fcfcComposeView
            Column(
                fcfcScreenBackground(Modifier.fillMaxWidth())
                    .navigationBarsPadding()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 12.dp)
            ) {
                // The subtitle falls back to "--" when plannedAt is null, so a wish with no
                // planned date still formats.
                FcfcSubpageLead(
                    title = item.wishName,
                    subtitle = stringResource(
                        R.string.fcfc_wish_detail_subtitle,
                        item.budgetMatchPercent,
                        item.priority.label,
                        item.plannedAt?.formatFcfcDate() ?: "--"
                    )
                )
                Spacer(Modifier.height(12.dp))
                // Summary row of the same three checks listed below, shown as short literal status
                // labels rather than the longer step hints.
                FcfcMetricRow(
                    listOf(
                        stringResource(R.string.fcfc_wish_step_budget) to "${item.budgetMatchPercent}%",
                        stringResource(R.string.fcfc_wish_step_cert) to if (item.certVerified) "通过" else "待核验",
                        stringResource(R.string.fcfc_wish_step_scene) to if (item.sceneNote.isNotBlank()) "已填" else "待完善"
                    )
                )
                Spacer(Modifier.height(12.dp))
                FcfcSectionTitle(stringResource(R.string.fcfc_wish_decision_steps))
                FcfcCard(contentPadding = 0.dp) {
                    // The budget step counts as done at 70 percent or more: 70 is done, 69 is not.
                    DecisionStepRow(
                        index = "1",
                        title = stringResource(R.string.fcfc_wish_step_budget),
                        detail = stringResource(R.string.fcfc_wish_step_budget_hint, item.budgetMatchPercent),
                        done = item.budgetMatchPercent >= 70
                    )
                    // One-dp gray line used as a divider between step rows inside the zero-padding
                    // card.
                    Spacer(Modifier.fillMaxWidth().height(1.dp).background(FcfcColors.gray2))
                    DecisionStepRow(
                        index = "2",
                        title = stringResource(R.string.fcfc_wish_step_cert),
                        detail = if (item.certVerified) stringResource(R.string.fcfc_wish_step_cert_ok)
                        else stringResource(R.string.fcfc_wish_step_cert_pending),
                        done = item.certVerified
                    )
                    Spacer(Modifier.fillMaxWidth().height(1.dp).background(FcfcColors.gray2))
                    // An empty or whitespace-only scene note shows the placeholder text and leaves
                    // the step not done.
                    DecisionStepRow(
                        index = "3",
                        title = stringResource(R.string.fcfc_wish_step_scene),
                        detail = item.sceneNote.ifBlank { stringResource(R.string.fcfc_wish_step_scene_empty) },
                        done = item.sceneNote.isNotBlank()
                    )
                    Spacer(Modifier.fillMaxWidth().height(1.dp).background(FcfcColors.gray2))
                    // The care-cost step is always marked done; only its text changes, falling
                    // back to a default when the note is blank.
                    DecisionStepRow(
                        index = "4",
                        title = stringResource(R.string.fcfc_wish_step_care),
                        detail = item.careCostNote.ifBlank { stringResource(R.string.fcfc_wish_step_care_default) },
                        done = true
                    )
                }
                Spacer(Modifier.height(14.dp))
                FcfcSaveBar(
                    primaryLabel = stringResource(R.string.fcfc_wish_convert_expense),
                    onPrimary = {
                        scope.launch {
                            // Uses the item captured when this composition ran, so the price is
                            // the one on screen when the button was tapped.
                            val price = item.referencePrice
                            // A zero or negative reference price makes the tap do nothing, with no
                            // toast and no navigation.
                            if (price > 0) {
                                // The conversion is stamped with the current wall-clock time in
                                // milliseconds and must finish before the toast and refresh, so
                                // listeners reload after the write.
                                FcfcRepository.convertWishToExpense(wishId, price, System.currentTimeMillis())
                                ctx.showFcfcSaveToast(R.string.fcfc_toast_save_success)
                                this@FcfcWishDetailFragment.notifyFcfcRefresh()
                                // Opens a new expense form with no arguments; this fragment passes
                                // nothing of the converted wish to it.
                                this@FcfcWishDetailFragment.navigateFcfc(
                                    FcfcExpenseFormFragment(),
                                    title = ctx.getString(R.string.fcfc_expense_form_title)
                                )
                            }
                        }
                    },
                    secondaryLabel = stringResource(R.string.fcfc_wish_mark_abandon),
                    onSecondary = {
                        scope.launch {
                            // Marks the wish ABANDONED, then toasts, broadcasts a refresh and pops
                            // back, in that order, so the previous screen can reload the new
                            // status.
                            FcfcRepository.updateWishDecision(wishId, FcfcWishDecisionStatus.ABANDONED)
                            ctx.showFcfcToast(ctx.getString(R.string.fcfc_toast_save_success))
                            this@FcfcWishDetailFragment.notifyFcfcRefresh()
                            this@FcfcWishDetailFragment.popBackFcfc()
                        }
                    }
                )
            }
        }
    }

    /**
     * Each tracking override calls super first and then reports the same event to the analytics
     * helper with unchanged arguments.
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
     * setUserVisibleHint is deprecated on Fragment, hence the suppression; the override still
     * forwards the visibility flag for tracking.
     */
    @Suppress("DEPRECATION")
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    companion object {
        /**
         * Bundle key shared by newInstance and onCreateView; both must use the same string for the
         * id to be found.
         */
        private const val ARG_WISH_ID = "fcfc_wish_id"

        /**
         * Builds the fragment with the id in its arguments, which the fragment manager restores
         * after recreation, unlike a constructor parameter.
         */
        fun newInstance(wishId: String): FcfcWishDetailFragment =
            FcfcWishDetailFragment().apply {
                arguments = bundleOf(ARG_WISH_ID to wishId)
            }
    }
}
