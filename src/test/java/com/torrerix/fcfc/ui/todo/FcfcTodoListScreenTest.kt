package com.torrerix.fcfc.ui.todo

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.torrerix.fcfc.FcfcMainActivity
import com.torrerix.fcfc.FreshRepositoryRule
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcJewelryCategory
import com.torrerix.fcfc.data.FcfcRepeatRule
import com.torrerix.fcfc.data.FcfcReminderType
import com.torrerix.fcfc.data.FcfcRepository
import com.torrerix.fcfc.ui.archive.FcfcArchiveDetailFragment
import com.torrerix.fcfc.ui.home.FcfcEffectsRule
import com.torrerix.fcfc.ui.home.FcfcScreenDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The all-todos page lists due reminders; complete writes a care record, close closes, detail opens the piece. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class FcfcTodoListScreenTest {
    @get:Rule(order = 0)
    val fresh = FreshRepositoryRule()

    @get:Rule(order = 0)
    val effects = FcfcEffectsRule()

    @OptIn(ExperimentalTestApi::class)
    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<FcfcMainActivity>(effects.dispatcher)

    private val d = FcfcScreenDriver(rule)

    /**
     * Saves a one-off reminder due inMillis from now. !! fails if no id comes back.
     */
    private fun remind(itemId: String, title: String, inMillis: Long) = runBlocking {
        FcfcRepository.saveReminder(
            null, itemId, title, FcfcReminderType.CARE, System.currentTimeMillis() + inMillis,
            FcfcRepeatRule.ONCE, 30, "清洗", "温水擦拭",
        )!!
    }

    @Test
    fun dueReminderCompletesIntoCareRecordAndClosesAndLinks() {
        val item = d.seed("翠玉手镯", FcfcJewelryCategory.BRACELET)
        // Due in one and two minutes.
        val washing = remind(item, "清洗保养", 60_000)
        val rope = remind(item, "更换手绳", 120_000)
        d.await(d.str(R.string.fcfc_action_view_all))
        d.click(d.str(R.string.fcfc_action_view_all))
        // Waiting for the later title means both rows have loaded.
        d.await("更换手绳")
        assertTrue(d.page() is FcfcTodoListFragment)

        // Both rows link the same piece, so whichever detail button is clicked opens it.
        d.click(d.str(R.string.fcfc_action_view_detail))
        d.await { d.page() is FcfcArchiveDetailFragment && d.shows("翠玉手镯") }
        d.back()
        d.await("清洗保养")

        // The first complete button must act on the washing reminder, as the vanishing row and the
        // record checks require.
        d.click(d.str(R.string.fcfc_action_complete))
        d.await("清洗保养", present = false)
        assertEquals(d.str(R.string.fcfc_toast_reminder_completed), d.toast())
        d.click(d.str(R.string.fcfc_action_close))
        d.await("更换手绳", present = false)
        assertEquals(d.str(R.string.fcfc_toast_closed), d.toast())

        // Reads the DAO directly once the UI has settled.
        runBlocking {
            val records = FcfcRepository.db.dao().allCareRecords()
            // Completion wrote exactly one care record, tied to the completed reminder and its
            // piece, and closing wrote none.
            assertEquals(listOf(washing), records.map { it.reminderId })
            assertEquals(listOf(item), records.map { it.itemId })
            assertEquals("DONE", FcfcRepository.db.dao().reminder(washing)!!.status)
            assertEquals("CLOSED", FcfcRepository.db.dao().reminder(rope)!!.status)
        }
    }
}
