/*
 * Robolectric tests of the settings tab. Each test opens the tab from the launcher, changes a
 * setting through the screen or straight through the settings store, and checks both the displayed
 * value and the stored one. Data-management tests seed rows, confirm a dialog, then poll for the
 * toast that follows the background work; the backup test also reads back the written JSON file.
 * Host pickers and permission requests are answered through Robolectric shadows: the latest dialog
 * is driven directly, and a permission result is fed back to the activity.
 */
package com.torrerix.fcfc.ui.settings

import android.Manifest
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.relax.audit.api.PageHandler
import com.torrerix.fcfc.FcfcMainActivity
import com.torrerix.fcfc.FreshRepositoryRule
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcAuspiciousTheme
import com.torrerix.fcfc.data.FcfcBudgetPeriod
import com.torrerix.fcfc.data.FcfcBudgetView
import com.torrerix.fcfc.data.FcfcJewelryCategory
import com.torrerix.fcfc.data.FcfcReminderType
import com.torrerix.fcfc.data.FcfcRepeatRule
import com.torrerix.fcfc.data.FcfcRepository
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Settings and data management, from the launcher through the settings tab. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2000dp")
class FcfcSettingsScreenTest {
    /**
     * As the outer rule, it resets the store before the activity launches.
     */
    @get:Rule(order = 0)
    val freshRepository = FreshRepositoryRule()

    /** A standard dispatcher, so the screen's coroutines resume on the main thread after Room calls. */
    @OptIn(ExperimentalTestApi::class)
    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<FcfcMainActivity>(StandardTestDispatcher())

    private fun str(id: Int, vararg args: Any) = rule.activity.getString(id, *args)

    /**
     * Waits for idle, runs main-looper posts due within 600 ms, then waits again for the
     * recomposition they cause.
     */
    private fun settle() {
        rule.waitForIdle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        rule.waitForIdle()
    }

    /**
     * Searches the unmerged tree, so text inside a merged row still matches its own node.
     */
    private fun shows(text: String) =
        rule.onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    private fun waitShows(text: String) = rule.waitUntil(5_000) { settle(); shows(text) }

    /**
     * onNodeWithText needs exactly one match, so this helper fails if the text appears twice.
     */
    private fun click(text: String) {
        waitShows(text)
        rule.onNodeWithText(text).performClick()
        settle()
    }

    /**
     * Restricts the match to a dialog, because confirm buttons can share text with page rows.
     */
    private fun dialogButton(labelId: Int) {
        rule.onNode(hasText(str(labelId)) and hasAnyAncestor(isDialog())).performClick()
        settle()
    }

    private fun openSettings() {
        settle()
        click(str(R.string.fcfc_tab_settings))
        // The kicker text shows that settings has been composed.
        waitShows(str(R.string.fcfc_settings_kicker))
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * isTest marks the piece as test data, for the clear-test-data check.
     */
    private fun seedPiece(name: String, isTest: Boolean = false): String = runBlocking {
        FcfcRepository.saveJewelry(
            null, name, FcfcJewelryCategory.PENDANT, FcfcAuspiciousTheme.GOLD_JADE, "", "", "", 0.0,
            System.currentTimeMillis(), 1200.0, "", "", "", emptyList(), isTest,
        )
    }

    private fun seedReminder(itemId: String, title: String): String = runBlocking {
        // Due 86,400,000 ms (one day) from now. !! fails if no id is returned.
        FcfcRepository.saveReminder(
            null, itemId, title, FcfcReminderType.CARE, System.currentTimeMillis() + 86_400_000L,
            FcfcRepeatRule.ONCE, 0, "清洁", "",
        )!!
    }

    // The name and ratio dialogs hold a text field, and under Robolectric a text field in a dialog
    // keeps Compose from ever going idle; these two save what their dialogs save, then reload.
    @Test
    fun collectorNameSavedShowsOnProfile() {
        // Written to the store before the tab opens, so the profile reads it on its first load.
        FcfcRepository.settingsStore.collectorDisplayName = "翠友小林"
        openSettings()
        waitShows("翠友小林")
    }

    @Test
    fun warningRatioSavedAs90ShowsAfterReloadAndDrivesBudget() {
        openSettings()
        // 85% is the ratio shown before any change.
        waitShows("85%")
        runBlocking { FcfcRepository.syncBudgetWarningRatio(90) }
        // Leaving for home and reopening settings makes the tab load the ratio again.
        click(str(R.string.fcfc_tab_home))
        openSettings()
        waitShows("90%")
        // The budget overview must report the same synced ratio.
        assertEquals(90, runBlocking { FcfcRepository.budgetOverview(FcfcBudgetView.MONTH) }.warningRatio)
    }

    @Test
    fun defaultReminderTimeFromHostPickerIsStored() {
        openSettings()
        click(str(R.string.fcfc_settings_default_time))
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            updateTime(8, 30)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        settle()
        // 8:30 is shown zero-padded.
        waitShows("08:30")
        assertEquals(8, FcfcRepository.settingsStore.defaultReminderHour)
        assertEquals(30, FcfcRepository.settingsStore.defaultReminderMinute)

        // About opens the launcher Activity through the host; without a host the row says unavailable.
        click(str(R.string.fcfc_settings_version))
        // The host starts the main activity by its class name.
        assertEquals(FcfcMainActivity::class.java.name, shadowOf(rule.activity).nextStartedActivity.component?.className)
        // With no listener set, the row opens nothing and shows the unavailable toast instead.
        PageHandler.setPageActionListener(null)
        click(str(R.string.fcfc_settings_version))
        assertEquals(str(R.string.fcfc_action_unavailable), toast())
    }

    @Test
    fun budgetPeriodAndDefaultThemeRowsCycleAndStore() {
        openSettings()
        // Clicking the row that shows the current period cycles it from month to year.
        click(FcfcBudgetPeriod.MONTH.label)
        waitShows(FcfcBudgetPeriod.YEAR.label)
        assertEquals(FcfcBudgetPeriod.YEAR, FcfcRepository.settingsStore.budgetPeriod)

        // The default-theme row moves the same way, from FORTUNE_WEALTH to GOLD_JADE.
        click(FcfcAuspiciousTheme.FORTUNE_WEALTH.label)
        waitShows(FcfcAuspiciousTheme.GOLD_JADE.label)
        assertEquals(FcfcAuspiciousTheme.GOLD_JADE, FcfcRepository.settingsStore.defaultAuspiciousTheme)
    }

    @Test
    fun localReminderDeniedShowsToastAndStaysOff() {
        openSettings()
        // onNode expects the switch to be the only toggleable node on the page.
        rule.onNode(isToggleable()).performClick()
        settle()
        // The last requested permission must be the notification one.
        val request = shadowOf(rule.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // The denial is fed straight back to the activity, in place of the system dialog's answer.
        rule.activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED),
        )
        settle()
        assertEquals(str(R.string.fcfc_toast_notification_denied), toast())
        // The setting stays off after the denial.
        assertFalse(FcfcRepository.settingsStore.localReminderEnabled)
    }

    @Test
    fun backupWritesJsonHoldingSavedPieces() {
        val piece = seedPiece("满绿平安扣")
        seedReminder(piece, "清洁平安扣")
        openSettings()
        click(str(R.string.fcfc_data_manage_backup))
        dialogButton(R.string.fcfc_action_confirm)
        // Polls until the toast carrying the backup file name appears after the write.
        rule.waitUntil(5_000) { settle(); toast()?.contains("fcfc_backup_") == true }

        // Strips the toast's prefix, formatted here with an empty argument, leaving the file path
        // that follows it.
        val file = File(toast()!!.substringAfter(str(R.string.fcfc_toast_backup_done, "")))
        val json = JSONObject(file.readText())
        assertEquals("满绿平安扣", json.getJSONArray("jewelry").getJSONObject(0).getString("name"))
        assertEquals("清洁平安扣", json.getJSONArray("reminders").getJSONObject(0).getString("title"))
        // A positive timestamp shows that the backup time was recorded.
        assertTrue(FcfcRepository.settingsStore.lastBackupTime() > 0)
    }

    @Test
    fun exportOnEmptyDatabaseShowsEmptyToast() {
        openSettings()
        click(str(R.string.fcfc_settings_data_export))
        // With no rows, the export stops with its empty toast.
        rule.waitUntil(5_000) { settle(); toast() == str(R.string.fcfc_error_export_empty) }
    }

    @Test
    fun clearTestDataRemovesOnlyTestRows() {
        val kept = seedPiece("正式藏品")
        seedPiece("测试藏品", isTest = true)
        val open = seedReminder(kept, "保留提醒")
        val closed = seedReminder(kept, "已关提醒")
        // A closed reminder on the kept piece.
        runBlocking { FcfcRepository.closeReminder(closed) }
        openSettings()
        click(str(R.string.fcfc_settings_data_clear))
        dialogButton(R.string.fcfc_action_confirm)
        rule.waitUntil(5_000) { settle(); toast() == str(R.string.fcfc_toast_clear_done) }

        val dao = FcfcRepository.db.dao()
        // Only the non-test piece survives.
        assertEquals(listOf("正式藏品"), runBlocking { dao.allJewelry() }.map { it.name })
        // Only the open reminder survives; the closed one is removed even though its piece is
        // kept.
        assertEquals(listOf(open), runBlocking { dao.allReminders() }.map { it.id })
    }
}
