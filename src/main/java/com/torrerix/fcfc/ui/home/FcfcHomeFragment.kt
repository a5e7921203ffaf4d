package com.torrerix.fcfc.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.fragment.app.Fragment
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcHomeDashboard
import com.torrerix.fcfc.data.FcfcTodoItem
import com.torrerix.fcfc.ui.archive.FcfcCertFormFragment
import com.torrerix.fcfc.ui.archive.FcfcJewelryFormFragment
import com.torrerix.fcfc.ui.budget.FcfcExpenseFormFragment
import com.torrerix.fcfc.ui.budget.FcfcHomeStatsFragment
import com.torrerix.fcfc.ui.budget.FcfcWishFormFragment
import com.torrerix.fcfc.ui.care.FcfcCareCalendarFragment
import com.torrerix.fcfc.ui.care.FcfcOutfitFormFragment
import com.torrerix.fcfc.ui.care.FcfcReminderFormFragment
import com.torrerix.fcfc.ui.common.fcfcComposeView
import com.torrerix.fcfc.ui.common.navigateFcfc
import com.torrerix.fcfc.ui.common.registerFcfcRefresh
import com.torrerix.fcfc.ui.todo.FcfcTodoListFragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class FcfcHomeFragment : Fragment() {

    // Incremented on refresh; resets the remembered state and reloads the home data.
    private val refreshTick = mutableIntStateOf(0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = fcfcComposeView(this) {

        val dashboard = remember(refreshTick.intValue) { mutableStateOf<FcfcHomeDashboard?>(null) }
        val todos = remember(refreshTick.intValue) { mutableStateOf<List<FcfcTodoItem>>(emptyList()) }
        val loaded = remember(refreshTick.intValue) { mutableStateOf(false) }

        // A change of the same key cancels any load still running for the old tick and starts one
        // that writes into the newly created holders.
        LaunchedEffect(refreshTick.intValue) {
            loadHomeData(dashboard, todos, loaded)
        }

        // Because loaded feeds showEmptyState, the empty state is only requested once loaded turns
        // true, not in the first blank frame. Each navigation lambda is remembered per fragment
        // instance, so the same callback object is kept across recompositions.
        FcfcHomeScreen(
            dashboard = dashboard.value,
            todos = todos.value,
            showEmptyState = loaded.value,
            onAddJewelry = remember(this@FcfcHomeFragment) { { navigateFcfc(FcfcJewelryFormFragment(), title = getString(R.string.fcfc_jewelry_form_title)) } },
            onAddCert = remember(this@FcfcHomeFragment) { { navigateFcfc(FcfcCertFormFragment(), title = getString(R.string.fcfc_cert_form_title)) } },
            onAddReminder = remember(this@FcfcHomeFragment) { { navigateFcfc(FcfcReminderFormFragment(), title = getString(R.string.fcfc_reminder_form_title)) } },
            onAddExpense = remember(this@FcfcHomeFragment) { { navigateFcfc(FcfcExpenseFormFragment(), title = getString(R.string.fcfc_expense_form_title)) } },
            onAddWish = remember(this@FcfcHomeFragment) { { navigateFcfc(FcfcWishFormFragment(), title = getString(R.string.fcfc_wish_form_lead_title)) } },
            onAddWear = remember(this@FcfcHomeFragment) { { navigateFcfc(FcfcOutfitFormFragment(), title = getString(R.string.fcfc_outfit_form_title)) } },
            onCareCalendar = remember(this@FcfcHomeFragment) { { navigateFcfc(FcfcCareCalendarFragment(), title = getString(R.string.fcfc_care_calendar_title)) } },
            onViewAllTodos = remember(this@FcfcHomeFragment) { { navigateFcfc(FcfcTodoListFragment(), title = getString(R.string.fcfc_todo_page_title)) } },
            onStats = remember(this@FcfcHomeFragment) { { navigateFcfc(FcfcHomeStatsFragment(), title = getString(R.string.fcfc_home_stats_title)) } }
        )
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after onCreateView has built the view. Each refresh adds one to the tick,
        // which triggers the reset and reload above.
        registerFcfcRefresh {
            refreshTick.intValue = refreshTick.intValue + 1
        }
        // In every override here the tracker is called after super, so it sees the fragment after
        // the base class has handled the event.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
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

    /**
     * setUserVisibleHint is deprecated in the Fragment API, and this suppression only silences
     * that warning.
     */
    @Suppress("DEPRECATION")
    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
