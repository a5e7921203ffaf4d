/*
 * Drives the home screen from the launcher. Two pieces are added through the jewelry form, and the
 * test checks the hero count and the missing-data badge. It then clicks each quick action and link
 * on home, asserts that the fragment on top is the expected class, and goes back. The fragment on
 * top is found through FcfcScreenDriver.page, and waits and clicks also go through that driver.
 * The effects rule's queued dispatcher is handed to the compose rule, so screen coroutines resume
 * on the main thread and are drained at teardown.
 */
package com.torrerix.fcfc.ui.home

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.torrerix.fcfc.FcfcMainActivity
import com.torrerix.fcfc.FreshRepositoryRule
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcTodoKind
import com.torrerix.fcfc.ui.archive.FcfcCertFormFragment
import com.torrerix.fcfc.ui.archive.FcfcJewelryFormFragment
import com.torrerix.fcfc.ui.budget.FcfcExpenseFormFragment
import com.torrerix.fcfc.ui.budget.FcfcHomeStatsFragment
import com.torrerix.fcfc.ui.budget.FcfcWishFormFragment
import com.torrerix.fcfc.ui.care.FcfcCareCalendarFragment
import com.torrerix.fcfc.ui.care.FcfcOutfitFormFragment
import com.torrerix.fcfc.ui.care.FcfcReminderFormFragment
import com.torrerix.fcfc.ui.todo.FcfcTodoListFragment
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Home counts and todo preview, every quick action, the care calendar, stats and "view all". */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class FcfcHomeScreenTest {
    @get:Rule(order = 0)
    val fresh = FreshRepositoryRule()

    /**
     * Declared before the compose rule because the compose rule's initializer reads
     * effects.dispatcher, and properties initialize in declaration order.
     */
    @get:Rule(order = 0)
    val effects = FcfcEffectsRule()

    @OptIn(ExperimentalTestApi::class)
    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<FcfcMainActivity>(effects.dispatcher)

    /**
     * The driver wraps the compose rule for waiting, clicking, typing and page lookup.
     */
    private val d = FcfcScreenDriver(rule)

    @Test
    fun twoPiecesCountOnHomeAndEveryEntryOpensItsPage() {
        // Waits for home to be composed before the first click.
        d.await(d.str(R.string.fcfc_quick_add_jewelry))
        for (name in listOf("平安扣", "福豆")) {
            d.click(d.str(R.string.fcfc_quick_add_jewelry))
            assertTrue(d.page() is FcfcJewelryFormFragment)
            d.type(d.str(R.string.fcfc_field_jewelry_name), name)
            d.click(d.str(R.string.fcfc_action_save))
            // Saving returns to home; the wait checks the page type rather than any text.
            d.await { d.page() is FcfcHomeFragment }
        }
        // Matches a node that carries both the item-count label and the number 2.
        val hero = hasText(d.str(R.string.fcfc_metric_item_count)) and hasText("2")
        d.await { rule.onAllNodes(hero).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(d.shows(FcfcTodoKind.MISSING_DATA.badgeLabel))

        // Each home entry is paired with the fragment class it must open; the last three are the
        // kicker, the overview header and view all.
        val entries = listOf(
            R.string.fcfc_quick_add_cert to FcfcCertFormFragment::class.java,
            R.string.fcfc_quick_add_reminder to FcfcReminderFormFragment::class.java,
            R.string.fcfc_quick_add_expense to FcfcExpenseFormFragment::class.java,
            R.string.fcfc_quick_add_wish to FcfcWishFormFragment::class.java,
            R.string.fcfc_quick_add_wear to FcfcOutfitFormFragment::class.java,
            R.string.fcfc_home_kicker to FcfcCareCalendarFragment::class.java,
            R.string.fcfc_home_overview_section to FcfcHomeStatsFragment::class.java,
            R.string.fcfc_action_view_all to FcfcTodoListFragment::class.java,
        )
        for ((label, page) in entries) {
            d.click(d.str(label))
            // On failure, the message names the label and the page actually shown.
            assertTrue("${d.str(label)} opens ${d.page()}", page.isInstance(d.page()))
            // The stats page must show its certificate tile formatted with 0 and 2, meaning no
            // certificates among the two pieces.
            if (page == FcfcHomeStatsFragment::class.java) d.await(d.str(R.string.fcfc_overview_tile_cert_value, 0, 2))
            if (page == FcfcTodoListFragment::class.java) d.await("福豆")
            d.back()
            // Back must return to home before the next entry is tried.
            d.await { d.page() is FcfcHomeFragment }
        }
    }
}
