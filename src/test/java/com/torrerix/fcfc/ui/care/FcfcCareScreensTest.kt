/*
 * Robolectric Compose tests that launch the main activity, seed pieces and reminders straight
 * through FcfcRepository with runBlocking, then drive the care screens by their visible text. Each
 * test checks both what the screen shows and what the database holds. Every interaction goes
 * through settle, which advances the compose clock, drains the main looper and waits for idle,
 * because loads and saves finish on Room's threads and only show up after that queued work runs.
 * The helpers wait for text before clicking it, so a test can act on text that a background load
 * has yet to place. The fresh-repository rule wraps the compose rule, so each activity starts
 * against an empty store.
 */
package com.torrerix.fcfc.ui.care

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.torrerix.fcfc.FcfcMainActivity
import com.torrerix.fcfc.FreshRepositoryRule
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcAuspiciousTheme
import com.torrerix.fcfc.data.FcfcCareSegment
import com.torrerix.fcfc.data.FcfcJewelryCategory
import com.torrerix.fcfc.data.FcfcReminderType
import com.torrerix.fcfc.data.FcfcRepeatRule
import com.torrerix.fcfc.data.FcfcRepository
import com.torrerix.fcfc.ui.common.formatFcfcDate
import com.torrerix.fcfc.ui.common.formatFcfcDateTime
import java.time.Duration
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** From the launcher: care tab, care calendar, reminder form, care record form, outfits. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1600dp")
class FcfcCareScreensTest {
    /**
     * Order 0 makes this the outer rule: its setup runs before the compose rule launches the
     * activity, and its teardown runs after the activity is gone.
     */
    @get:Rule(order = 0)
    val freshRepository = FreshRepositoryRule()

    // A standard test dispatcher runs the screens' coroutines on the main thread when the clock
    // advances, as the app's main dispatcher does; the default one resumes on Room's threads.
    @OptIn(ExperimentalTestApi::class)
    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<FcfcMainActivity>(StandardTestDispatcher())

    /**
     * Formats a string resource through the running activity, so expected text comes from the
     * app's own resources in whatever locale the test runs.
     */
    private fun str(id: Int, vararg args: Any) = rule.activity.getString(id, *args)

    /**
     * Advances one frame so pending recompositions and effects start, then waits for idle. It then
     * runs main-looper posts due in the next 600 ms, such as fragment transitions, and waits again
     * for the recomposition those posts cause.
     */
    private fun settle() {
        rule.mainClock.advanceTimeByFrame()
        rule.waitForIdle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        rule.waitForIdle()
    }

    /**
     * Searches the unmerged tree, so text inside a merged row, such as one line of a card, still
     * matches on its own node. substring allows a match inside longer text.
     */
    private fun shows(text: String, substring: Boolean = false) =
        rule.onAllNodes(hasText(text, substring), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * Polls for up to five seconds and settles before each check. waitUntil throws when time runs
     * out, which fails the test.
     */
    private fun waitShows(text: String, substring: Boolean = false) {
        rule.waitUntil(5_000) { settle(); shows(text, substring) }
    }

    /** Saves run on Room's threads: waits until the screen has shown the toast that follows. */
    private fun waitToast(id: Int) {
        // Only the latest toast is compared, so this returns once the matching toast is the most
        // recent one.
        rule.waitUntil(5_000) { settle(); ShadowToast.getTextOfLatestToast() == str(id) }
    }

    /**
     * Waits first because the target often arrives with a background load. When several clickable
     * nodes carry the text, the first one is clicked.
     */
    private fun click(text: String) {
        waitShows(text)
        rule.onAllNodes(hasText(text) and hasClickAction())[0].performClick()
        settle()
    }

    private fun type(label: String, text: String) {
        // onNode needs exactly one field whose text contains the label, so two fields sharing a
        // label would fail here.
        rule.onNode(hasSetTextAction() and hasText(label, substring = true)).performTextInput(text)
    }

    /**
     * The returned id is what seedReminder takes as its item id.
     */
    private fun seedPiece(name: String): String = runBlocking {
        FcfcRepository.saveJewelry(
            null, name, FcfcJewelryCategory.BRACELET, FcfcAuspiciousTheme.PEACE_WISH, "", "", "", 0.0,
            System.currentTimeMillis(), 0.0, "", "", "", emptyList(),
        )
    }

    /**
     * Example: run at 23:50 on 31 Jan, the day moves to 1 Feb and the time is set to 10:00:00.000.
     * Zeroing the seconds and milliseconds lets the exact-equality checks against stored remind
     * times hold.
     */
    private fun tomorrowAt(hour: Int, minute: Int): Long = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, 1)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /**
     * Inside this function, rule is the repeat-rule parameter, which shadows the compose rule
     * field.
     */
    private fun seedReminder(itemId: String, title: String, rule: FcfcRepeatRule, at: Long) = runBlocking {
        FcfcRepository.saveReminder(null, itemId, title, FcfcReminderType.CARE, at, rule, 30, "清洁", "软布擦拭")
    }

    private fun openCare() {
        // Settles first so the launcher's first screen is composed before the tab is looked up.
        settle()
        click(str(R.string.fcfc_tab_care))
    }

    /**
     * Builds a segmented-control label from the shared count format, for example the done label
     * with count 1. Waiting for a changed count shows that the list has reloaded.
     */
    private fun segment(labelId: Int, count: Int) = str(R.string.fcfc_segmented_count_format, str(labelId), count)

    @Test
    fun careTabShowsTodaySummaryPlanAndUnwornBanner() {
        val piece = seedPiece("冰种手镯")
        seedReminder(piece, "清洁冰种手镯", FcfcRepeatRule.ONCE, tomorrowAt(10, 0))
        openCare()
        waitShows("清洁冰种手镯")
        // The summary counts the one open reminder. substring is used because the line carries
        // more text around the count.
        assertTrue(shows("1 件保养待完成", substring = true))
        // The note is formatted with 1 for the single seeded piece.
        assertTrue(shows(str(R.string.fcfc_care_unworn_note, 1)))
        assertFalse(shows(str(R.string.fcfc_care_timeline_empty_title)))
    }

    @Test
    fun calendarCompletesMonthlyReminderIntoNextMonthAndClosesOne() {
        val piece = seedPiece("羊脂玉吊坠")
        val at = tomorrowAt(10, 0)
        seedReminder(piece, "月度清洁", FcfcRepeatRule.MONTHLY, at)
        openCare()
        click(str(R.string.fcfc_care_calendar_title))
        // Waiting for a timeline count of 1 makes sure the reminder has loaded before it is
        // completed.
        waitShows(segment(R.string.fcfc_care_timeline_section, 1))
        click(str(R.string.fcfc_action_complete))

        // Calendar clamps the day when the next month is shorter: 31 Jan 10:00 plus one month
        // gives the last day of February at 10:00. The stored next time must equal this value
        // exactly.
        val next = Calendar.getInstance().apply { timeInMillis = at; add(Calendar.MONTH, 1) }.timeInMillis
        waitShows(segment(R.string.fcfc_care_segment_done, 1))
        waitToast(R.string.fcfc_toast_reminder_completed)
        assertTrue(shows(formatFcfcDateTime(next), substring = true))
        // After completion, the only pending reminder is the monthly one moved forward by one
        // month.
        val pending = runBlocking { FcfcRepository.reminders(FcfcCareSegment.REMINDERS) }
        assertEquals(listOf(next), pending.map { it.remindAt })

        click(segment(R.string.fcfc_care_segment_done, 1))
        // The done segment lists the completed occurrence at its original time.
        waitShows(formatFcfcDateTime(at), substring = true)

        click(segment(R.string.fcfc_care_timeline_section, 1))
        // Closing the rolled-forward reminder creates no new occurrence, as the empty calendar and
        // the null next reminder confirm.
        click(str(R.string.fcfc_action_close))
        waitShows(str(R.string.fcfc_care_calendar_empty_title))
        assertNull(runBlocking { FcfcRepository.nextPendingReminder() })
    }

    @Test
    fun reminderFormRefusesPastTimeAndSavesForTomorrowAtDefaultTime() {
        seedPiece("翡翠戒指")
        // Set before the form opens, so the form's default time is tomorrow at 09:30.
        FcfcRepository.settingsStore.defaultReminderHour = 9
        FcfcRepository.settingsStore.defaultReminderMinute = 30
        openCare()
        click(str(R.string.fcfc_quick_add_reminder))
        val tomorrow = tomorrowAt(9, 30)
        // The form starts at tomorrow with the stored default hour and minute, so an exact match
        // is expected.
        waitShows(formatFcfcDateTime(tomorrow))

        // Today at 00:00 is past: the picker refuses it and keeps tomorrow.
        click(str(R.string.fcfc_field_remind_at))
        val today = Calendar.getInstance()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // Today's date passes the date picker; the past check only applies once a time has
            // been chosen.
            updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        settle()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
            // Midnight today lies in the past for the run, so the form rejects the pick.
            updateTime(0, 0)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        settle()
        waitToast(R.string.fcfc_error_reminder_past)
        // The rejected choice leaves the field at tomorrow's default.
        assertTrue(shows(formatFcfcDateTime(tomorrow)))

        // A blank title is saved as the default title.
        type(str(R.string.fcfc_field_instructions), "软布擦拭")
        // The title field is left empty before saving.
        click(str(R.string.fcfc_action_save))
        waitToast(R.string.fcfc_toast_reminder_saved)
        val title = str(R.string.fcfc_reminder_title_default)
        waitShows(title)
        click(str(R.string.fcfc_care_calendar_title))
        // The timeline meta line joins the formatted time with the linked piece's name.
        waitShows(str(R.string.fcfc_care_timeline_meta, formatFcfcDateTime(tomorrow), "关联：翡翠戒指"))
        // !! fails the test if no pending reminder was stored.
        assertEquals(tomorrow, runBlocking { FcfcRepository.nextPendingReminder() }!!.remindAt)
    }

    @Test
    fun customRepeatDaysAreCheckedThenStoredWithTheRule() {
        seedPiece("碧玉手镯")
        openCare()
        click(str(R.string.fcfc_quick_add_reminder))
        type(str(R.string.fcfc_field_instructions), "清水冲洗")
        // Selects the custom repeat chip by its label, which brings up the custom-days field.
        click(FcfcRepeatRule.CUSTOM.label)
        val days = str(R.string.fcfc_field_custom_repeat_days)
        // The field is cleared first because it holds a prefilled value, and typed text would be
        // appended to it.
        rule.onNode(hasSetTextAction() and hasText(days, substring = true)).performTextClearance()
        type(days, "0")
        click(str(R.string.fcfc_action_save))
        waitShows(str(R.string.fcfc_error_required_fields))
        // A zero-day repeat is refused with the required-fields error, and no reminder row is
        // written.
        assertTrue(runBlocking { FcfcRepository.db.dao().allReminders() }.isEmpty())

        rule.onNode(hasSetTextAction() and hasText(days, substring = true)).performTextClearance()
        type(days, "45")
        click(str(R.string.fcfc_action_save))
        waitShows(str(R.string.fcfc_reminder_title_default))
        // The custom rule is stored as a single string that joins the rule name and the day count.
        assertEquals(listOf("CUSTOM:45"), runBlocking { FcfcRepository.db.dao().allReminders() }.map { it.repeatRule })
    }

    @Test
    fun careRecordSavedFromPieceShowsOnItsDetail() {
        seedPiece("和田玉手串")
        // Settles so the launcher is composed before the archive tab is clicked.
        settle()
        click(str(R.string.fcfc_tab_archive))
        click("和田玉手串")
        // Opening the form from the piece's detail links the new record to that piece.
        click(str(R.string.fcfc_archive_action_add_care))
        waitShows(str(R.string.fcfc_care_record_form_lead_title))
        type(str(R.string.fcfc_field_reminder_title), "季度盘玩保养")
        type(str(R.string.fcfc_field_care_type), "上油")
        click(str(R.string.fcfc_action_save))
        waitToast(R.string.fcfc_toast_care_record_saved)
        waitShows("季度盘玩保养")
        // After saving, the detail shows the record's title under its care section.
        assertTrue(shows(str(R.string.fcfc_archive_detail_care)))
    }

    @Test
    fun outfitSavedShownPlannedEditedAndDeletedFromCalendar() {
        seedPiece("翡翠手镯")
        seedPiece("翡翠吊坠")
        openCare()
        click(str(R.string.fcfc_care_calendar_title))
        // The outfit count is 0 before anything is saved.
        click(segment(R.string.fcfc_care_segment_outfits, 0))
        click(str(R.string.fcfc_care_new_outfit))
        type(str(R.string.fcfc_field_scene_name), "茶会")
        // Comma-separated tags, one of which contains a space.
        type(str(R.string.fcfc_field_style_tags), "old money,素雅")
        click("翡翠手镯")
        click("翡翠吊坠")
        click(str(R.string.fcfc_action_save))
        waitToast(R.string.fcfc_toast_outfit_saved)

        waitShows(segment(R.string.fcfc_care_segment_outfits, 1))
        click(segment(R.string.fcfc_care_segment_outfits, 1))
        // The card lists the two chosen pieces joined with a plus.
        assertTrue(shows("翡翠手镯 + 翡翠吊坠", substring = true))
        click("茶会")
        click(str(R.string.fcfc_outfit_action_plan))
        waitToast(R.string.fcfc_toast_plan_added)
        // Planning adds exactly one pending reminder; single fails if there are none or several.
        val wear = runBlocking { FcfcRepository.reminders(FcfcCareSegment.REMINDERS) }.single()
        assertEquals("佩戴计划：茶会", wear.title)
        // Only the dates are compared, so the plan's time of day goes unchecked. tomorrowAt(12, 0)
        // only supplies tomorrow's date.
        assertEquals(formatFcfcDate(tomorrowAt(12, 0)), formatFcfcDate(wear.remindAt))
        waitShows(segment(R.string.fcfc_care_timeline_section, 1))

        // Edit from the detail: the form opens filled, and the detail shows the new name.
        click(segment(R.string.fcfc_care_segment_outfits, 1))
        click("茶会")
        click(str(R.string.fcfc_outfit_action_edit))
        // The scene field is found by its current value, since the edit form opens already filled.
        rule.onNode(hasSetTextAction() and hasText("茶会")).performTextClearance()
        type(str(R.string.fcfc_field_scene_name), "雅集")
        click(str(R.string.fcfc_action_save))
        waitShows("雅集")
        // a tag with a space stays one tag through the edit
        assertEquals(listOf("old money", "素雅"), runBlocking { FcfcRepository.outfits() }.single().styleTags)

        // This click opens a confirmation dialog whose button has the same text.
        click(str(R.string.fcfc_outfit_action_delete))
        // Limits the match to the dialog, so the page's own delete button is not hit again.
        rule.onNode(hasText(str(R.string.fcfc_outfit_action_delete)) and hasAnyAncestor(isDialog())).performClick()
        settle()
        // The count returns to 0 once the only outfit is gone.
        click(segment(R.string.fcfc_care_segment_outfits, 0))
        waitShows(str(R.string.fcfc_care_outfit_empty_title))
        assertTrue(runBlocking { FcfcRepository.outfits() }.isEmpty())
    }
}
