/*
 * Builds a Compose settings screen inside a Fragment, where each row shows a value read from
 * FcfcRepository.settingsStore and writes changes back to the store or through FcfcRepository. The
 * screen's state sits in remember slots keyed on refreshTick, so bumping that counter re-reads
 * every stored value and restarts the dashboard load. The counter is bumped after a repository
 * write or by the callback registered in onViewCreated. Three AlertDialogs are driven by state:
 * the budget-ratio editor, the collector-name editor, and a shared confirm dialog whose pending
 * work runs in the composition's coroutine scope. Turning the local reminder on goes through
 * toggleReminder, which may request the notification permission and finish in the activity-result
 * callback.
 */
package com.torrerix.fcfc.ui.settings

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment

import com.torrerix.fcfc.data.FcfcAuspiciousTheme
import com.torrerix.fcfc.data.FcfcBudgetPeriod
import com.torrerix.fcfc.data.FcfcHomeDashboard
import com.torrerix.fcfc.data.FcfcRepository
import com.torrerix.fcfc.data.FcfcSettingsStore
import com.torrerix.fcfc.R
import com.torrerix.fcfc.ui.common.fcfcComposeView
import com.torrerix.fcfc.ui.common.fcfcScreenBackground
import com.torrerix.fcfc.ui.common.FcfcSectionTitle
import com.torrerix.fcfc.ui.common.FcfcCard
import com.torrerix.fcfc.ui.common.FcfcProtoSettingsProfile
import com.torrerix.fcfc.ui.common.showFcfcToast
import com.torrerix.fcfc.ui.common.notifyFcfcRefresh
import com.torrerix.fcfc.ui.common.registerFcfcRefresh
import com.relax.audit.api.PageHandler

import kotlinx.coroutines.launch

class FcfcSettingsFragment : Fragment() {

    /**
     * Held as Compose state on the fragment, so an increment made outside the composition, such as
     * from the refresh callback, still recomposes the screen. Every remember keyed on it is then
     * rebuilt from fresh store values.
     */
    private val refreshTick = mutableIntStateOf(0)

    /**
     * Registered as a property initializer, so the launcher exists before the fragment starts, as
     * the activity-result API requires. The result goes to whatever callback toggleReminder left
     * in onPermissionResult. That callback is then cleared, so one answer is delivered only once.
     */
    private val requestNotificationPermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted ->
        onPermissionResult?.invoke(granted)
        onPermissionResult = null
    }

    /**
     * Pending handler for the one outstanding permission request; while it is null, an incoming
     * result is ignored.
     */
    private var onPermissionResult: ((Boolean) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = fcfcComposeView {
        val context = LocalContext.current
        val store = FcfcRepository.settingsStore
        val scope = rememberCoroutineScope()

        // The slot is reset to null on each tick and filled when loadDashboard returns. The
        // LaunchedEffect is cancelled and restarted whenever the tick changes.
        val dashboard = remember(refreshTick.intValue) {
            mutableStateOf<FcfcHomeDashboard?>(null)
        }
        LaunchedEffect(refreshTick.intValue) {
            dashboard.value = FcfcRepository.loadDashboard()
        }

        val reminderEnabled = remember(refreshTick.intValue) {
            mutableStateOf(store.localReminderEnabled)
        }
        val budgetWarning = remember(refreshTick.intValue) {
            mutableIntStateOf(store.budgetWarningRatio)
        }
        val reminderTime = remember(refreshTick.intValue) {
            // Pads the stored hour and minute to two digits, so hour 7 and minute 5 show as 07:05.
            // This is the same HH:mm shape that the time-picker answer is parsed from further
            // down.
            mutableStateOf(
                "%02d:%02d".format(
                    store.defaultReminderHour,
                    store.defaultReminderMinute,
                ),
            )
        }
        val showBudgetDialog = remember { mutableStateOf(false) }
        // Not keyed on the tick, so its first text comes only from the first composition. The
        // warning row copies the current ratio into it each time before opening the dialog, which
        // drops any edit cancelled earlier.
        val budgetInput = remember { mutableStateOf(budgetWarning.intValue.toString()) }
        val collectorName = remember(refreshTick.intValue) {
            mutableStateOf(store.collectorDisplayName)
        }
        val showCollectorDialog = remember { mutableStateOf(false) }
        // Seeded once as well; the profile's edit action reloads it from collectorName before the
        // dialog opens.
        val collectorInput = remember { mutableStateOf(collectorName.value) }
        val budgetPeriod = remember(refreshTick.intValue) {
            mutableStateOf(store.budgetPeriod)
        }
        val defaultTheme = remember(refreshTick.intValue) {
            mutableStateOf(store.defaultAuspiciousTheme)
        }
        val apkChannel = PageHandler.getPageActionListener()?.apkChannel

        if (showBudgetDialog.value) {
            AlertDialog(
                onDismissRequest = { showBudgetDialog.value = false },
                confirmButton = {
                    TextButton(
                        onClick = {
                            val value = budgetInput.value.toIntOrNull()?.coerceIn(1, 99)
                            if (value != null) {
                                // The input was parsed and clamped to 1..99 just above, so "150"
                                // becomes 99 and both "0" and "-5" become 1. Non-numeric text
                                // yields null, which leaves the dialog open and saves nothing.
                                budgetWarning.intValue = value
                                showBudgetDialog.value = false
                                // The new ratio is shown at once, while the repository sync runs
                                // afterwards. Only once the sync returns does the toast appear and
                                // the tick bump re-read the store before notifyFcfcRefresh is
                                // called.
                                scope.launch {
                                    FcfcRepository.syncBudgetWarningRatio(value)
                                    context.showFcfcToast(context.getString(R.string.fcfc_toast_pref_saved))
                                    refreshTick.intValue++
                                    notifyFcfcRefresh()
                                }
                            }
                        },
                    ) {
                        Text(stringResource(R.string.fcfc_action_save))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showBudgetDialog.value = false }) {
                        Text(stringResource(R.string.fcfc_action_cancel))
                    }
                },
                title = { Text(stringResource(R.string.fcfc_settings_warning_title)) },
                text = {
                    OutlinedTextField(
                        value = budgetInput.value,
                        onValueChange = { budgetInput.value = it },
                        singleLine = true,
                        label = { Text(stringResource(R.string.fcfc_field_warning_ratio)) },
                    )
                },
            )
        }

        if (showCollectorDialog.value) {
            AlertDialog(
                onDismissRequest = { showCollectorDialog.value = false },
                confirmButton = {
                    TextButton(
                        onClick = {
                            val name = collectorInput.value.trim()
                            if (name.isNotEmpty()) {
                                // Reached only with a non-empty trimmed name, so blank input keeps
                                // the dialog open. The store is written directly and the local
                                // state is updated by hand, without a tick bump.
                                store.collectorDisplayName = name
                                collectorName.value = name
                                context.showFcfcToast(
                                    context.getString(R.string.fcfc_toast_pref_saved),
                                )
                                showCollectorDialog.value = false
                            }
                        },
                    ) {
                        Text(stringResource(R.string.fcfc_action_save))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showCollectorDialog.value = false }) {
                        Text(stringResource(R.string.fcfc_action_cancel))
                    }
                },
                title = { Text(stringResource(R.string.fcfc_settings_collector_name_title)) },
                text = {
                    OutlinedTextField(
                        value = collectorInput.value,
                        onValueChange = { collectorInput.value = it },
                        singleLine = true,
                        label = { Text(stringResource(R.string.fcfc_settings_collector_name_hint)) },
                    )
                },
            )
        }

        // The confirm dialog of a data row: its message, and the work run once it is confirmed.
        val dataConfirm = remember { mutableStateOf<Pair<Int, suspend () -> Unit>?>(null) }
        // Opening a confirm dialog only records the message and the work; nothing runs until the
        // user confirms.
        fun confirmThen(message: Int, work: suspend () -> Unit) {
            dataConfirm.value = message to work
        }
        // The dialog shows while a pending pair exists. Confirm clears the pair before launching
        // the work, so the dialog closes at once. The work runs in the scope from
        // rememberCoroutineScope, which is cancelled if this content leaves the composition.
        dataConfirm.value?.let { (message, work) ->
            AlertDialog(
                onDismissRequest = { dataConfirm.value = null },
                confirmButton = {
                    TextButton(
                        onClick = {
                            dataConfirm.value = null
                            scope.launch { work() }
                        },
                    ) {
                        Text(stringResource(R.string.fcfc_action_confirm))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { dataConfirm.value = null }) {
                        Text(stringResource(R.string.fcfc_action_cancel))
                    }
                },
                text = { Text(stringResource(message)) },
            )
        }

        // Scroll comes before the navigation-bar and content padding, so that padding lies inside
        // the scrolled content and the last row can scroll clear of the bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fcfcScreenBackground()
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            FcfcProtoSettingsProfile(
                displayName = collectorName.value,
                subtitle = stringResource(R.string.fcfc_settings_collector_subtitle),
                onEdit = {
                    collectorInput.value = collectorName.value
                    showCollectorDialog.value = true
                },
            )

            FcfcSectionTitle(
                title = stringResource(R.string.fcfc_settings_reminder_group),
                action = stringResource(R.string.fcfc_settings_local_tag),
            )
            FcfcCard {
                // The Switch only mirrors this value; a tap does not flip it by itself. It changes
                // only when toggleReminder writes the state, possibly after the permission answer
                // comes back.
                val localReminderEnabled = reminderEnabled.value
                FcfcSettingsRow(
                    title = stringResource(R.string.fcfc_settings_local_reminder),
                    desc = stringResource(R.string.fcfc_settings_local_reminder_desc),
                    control = {
                        Switch(
                            checked = localReminderEnabled,
                            onCheckedChange = { toggled ->
                                toggleReminder(store, context, toggled, reminderEnabled)
                            },
                            colors = SwitchDefaults.colors(
                                checkedThumbColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.85f),
                                checkedTrackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.3f),
                                checkedBorderColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.2f),
                            ),
                        )
                    },
                )
                FcfcDivider()
                FcfcSettingsRow(
                    title = stringResource(R.string.fcfc_settings_default_time),
                    desc = stringResource(R.string.fcfc_settings_default_time_desc),
                    value = reminderTime.value,
                    onClick = {
                        launchOrToast(context) {
                            val listener = PageHandler.getPageActionListener()
                            // A null result means nothing was chosen and the label stays as it is.
                            // An "HH:mm" answer is written to the store, which the next tick and
                            // the reminder forms read.
                            listener?.startDefaultReminderSettings { value ->
                                if (value != null) {
                                    reminderTime.value = value
                                    // An answer like "08:30" splits into hour 8 and minute 30. The
                                    // label shows the string as received, while the store keeps
                                    // the two numbers.
                                    store.defaultReminderHour = value.substringBefore(':').toInt()
                                    store.defaultReminderMinute = value.substringAfter(':').toInt()
                                    context.showFcfcToast(
                                        context.getString(R.string.fcfc_toast_pref_saved),
                                    )
                                }
                            }
                        }
                    },
                )
                FcfcDivider()
                // Opening the dialog first copies the current ratio into the input, so the field
                // starts from the saved value, for example "80" rather than earlier unsaved text.
                FcfcSettingsRow(
                    title = stringResource(R.string.fcfc_settings_warning_ratio),
                    desc = stringResource(R.string.fcfc_settings_warning_ratio_desc),
                    value = "${budgetWarning.intValue}%",
                    onClick = {
                        budgetInput.value = budgetWarning.intValue.toString()
                        showBudgetDialog.value = true
                    },
                )
            }

            FcfcSectionTitle(
                title = stringResource(R.string.fcfc_settings_quick_prefs),
                action = stringResource(R.string.fcfc_settings_quick_prefs_hint),
            )
            FcfcCard {
                FcfcSettingsRow(
                    title = stringResource(R.string.fcfc_settings_budget_period_label),
                    // Tapping moves MONTH to YEAR and YEAR back to MONTH.
                    value = budgetPeriod.value.label,
                    onClick = {
                        val next = if (budgetPeriod.value == FcfcBudgetPeriod.MONTH) {
                            FcfcBudgetPeriod.YEAR
                        } else {
                            FcfcBudgetPeriod.MONTH
                        }
                        store.budgetPeriod = next
                        budgetPeriod.value = next
                        context.showFcfcToast(context.getString(R.string.fcfc_toast_pref_saved))
                    },
                )
                FcfcDivider()
                // When categoryLabelRes returns null for the current theme, the label falls back
                // to the "all" filter string. A tap advances to the next theme entry and wraps
                // with mod, so the last entry goes to the first. A theme missing from the list
                // (index -1) gives (−1 + 1) mod size = 0, which is also the first entry.
                FcfcSettingsRow(
                    title = stringResource(R.string.fcfc_settings_default_theme_label),
                    value = com.torrerix.fcfc.domain.AuspiciousCategories.categoryLabelRes(defaultTheme.value)
                        ?.let { stringResource(it) }
                        ?: stringResource(R.string.fcfc_filter_all),
                    onClick = {
                        val themes = FcfcAuspiciousTheme.entries
                        val idx = themes.indexOf(defaultTheme.value)
                        val next = themes[(idx + 1).mod(themes.size)]
                        store.defaultAuspiciousTheme = next
                        defaultTheme.value = next
                        context.showFcfcToast(context.getString(R.string.fcfc_toast_pref_saved))
                    },
                )
            }

            FcfcSectionTitle(stringResource(R.string.fcfc_settings_data_group))
            FcfcCard {
                FcfcSettingsRow(
                    title = stringResource(R.string.fcfc_data_manage_backup),
                    desc = stringResource(R.string.fcfc_data_manage_backup_desc),
                    icon = R.drawable.fcfc_ic_database,
                    onClick = {
                        confirmThen(R.string.fcfc_data_manage_backup_confirm) {
                            // Runs only after the confirm dialog; the toast shows the path of the
                            // file that backupToFile returns.
                            val file = FcfcRepository.backupToFile(context)
                            context.showFcfcToast(context.getString(R.string.fcfc_toast_backup_done, file.path))
                        }
                    },
                )
                FcfcDivider()
                FcfcSettingsRow(
                    title = stringResource(R.string.fcfc_settings_data_export),
                    desc = stringResource(R.string.fcfc_settings_data_export_desc),
                    icon = R.drawable.fcfc_ic_download,
                    onClick = {
                        scope.launch {
                            // Null when there is nothing to export.
                            val file = FcfcRepository.exportData(context)
                            context.showFcfcToast(
                                if (file == null) context.getString(R.string.fcfc_error_export_empty)
                                else context.getString(R.string.fcfc_toast_export_done, file.path),
                            )
                        }
                    },
                )
                FcfcDivider()
                FcfcSettingsRow(
                    title = stringResource(R.string.fcfc_settings_data_clear),
                    desc = stringResource(R.string.fcfc_settings_data_clear_desc),
                    icon = R.drawable.fcfc_ic_trash,
                    onClick = {
                        confirmThen(R.string.fcfc_data_manage_clear_confirm) {
                            // Runs after confirmation. The tick bump rebuilds every keyed slot
                            // from the store and reloads the dashboard, and then notifyFcfcRefresh
                            // is called, as after the budget sync.
                            FcfcRepository.clearTestData()
                            context.showFcfcToast(context.getString(R.string.fcfc_toast_clear_done))
                            refreshTick.intValue++
                            notifyFcfcRefresh()
                        }
                    },
                )
            }

            FcfcSectionTitle(stringResource(R.string.fcfc_settings_about_group))
            FcfcCard {
                FcfcSettingsRow(
                    title = stringResource(R.string.fcfc_settings_version),
                    desc = stringResource(R.string.fcfc_settings_version_desc),
                    onClick = {
                        launchOrToast(context) {
                            // Goes through launchOrToast, so a missing listener shows the
                            // unavailable toast instead of doing nothing.
                            PageHandler.getPageActionListener()?.openWelcome()
                        }
                    },
                )
                FcfcDivider()
                // This row only shows a toast; no stored setting is changed here.
                FcfcSettingsRow(
                    title = stringResource(R.string.fcfc_settings_privacy_reset),
                    desc = stringResource(R.string.fcfc_settings_privacy_reset_desc),
                    onClick = {
                        context.showFcfcToast(
                            context.getString(R.string.fcfc_toast_privacy_reset),
                        )
                    },
                )
                // The brand row is only shown for the "104" channel build.
                if (apkChannel == "104") {
                    FcfcDivider()
                    // Has no onClick, so the row only shows text.
                    FcfcSettingsRow(
                        title = stringResource(R.string.fcfc_settings_brand),
                        desc = stringResource(R.string.fcfc_settings_brand_desc),
                    )
                }
            }

            Spacer(modifier = Modifier.padding(vertical = 6.dp))
            Text(
                text = stringResource(R.string.fcfc_settings_footer),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each refresh delivered through this registration bumps the tick, which re-reads stored
        // settings and restarts the dashboard load.
        registerFcfcRefresh { refreshTick.intValue++ }
    }

    private fun toggleReminder(
        store: FcfcSettingsStore,
        context: Context,
        wantEnabled: Boolean,
        state: MutableState<Boolean>,
    ) {
        // Turning the reminder off never needs permission: the state and the store are set to
        // false together, and a saved toast is shown.
        if (!wantEnabled) {
            state.value = false
            store.localReminderEnabled = false
            context.showFcfcToast(context.getString(R.string.fcfc_toast_pref_saved))
            return
        }
        // When the permission is already in place, the reminder is enabled without a toast.
        if (notificationGranted(context)) {
            state.value = true
            store.localReminderEnabled = true
            return
        }
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU). There the
        // answer arrives later in the launcher callback, and the Switch keeps its old value until
        // then. A denial stores false and shows the denied toast. Below that version the reminder
        // is enabled directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onPermissionResult = { granted ->
                state.value = granted
                store.localReminderEnabled = granted
                if (granted) {
                    context.showFcfcToast(context.getString(R.string.fcfc_toast_pref_saved))
                } else {
                    context.showFcfcToast(context.getString(R.string.fcfc_toast_notification_denied))
                }
            }
            requestNotificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            state.value = true
            store.localReminderEnabled = true
        }
    }

    /**
     * Checks for a page action listener once before running the action. When none is available,
     * only the unavailable toast is shown and the action is skipped.
     */
    private fun launchOrToast(context: Context, action: () -> Unit) {
        val listener = PageHandler.getPageActionListener()
        if (listener != null) action()
        else context.showFcfcToast(context.getString(R.string.fcfc_action_unavailable))
    }
}
