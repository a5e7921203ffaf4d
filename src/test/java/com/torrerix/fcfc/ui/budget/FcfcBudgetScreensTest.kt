/*
 * Checks the budget tab and its sub-pages end to end: the month summary, converting wish expenses,
 * the expense form, new and edited wishes with their decision page, the budget form and the stats
 * page. The class has its own helpers. settle pumps Compose and advances the main looper, await
 * and click poll through settle until a node shows up, and page walks the fragment tree to the
 * screen on top. Data is seeded straight through FcfcRepository before the tab opens, and each
 * test checks both the screen and the stored rows.
 */
package com.torrerix.fcfc.ui.budget

import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.Fragment
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.torrerix.fcfc.FcfcEntryFragment
import com.torrerix.fcfc.FcfcMainActivity
import com.torrerix.fcfc.FreshRepositoryRule
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcAuspiciousTheme
import com.torrerix.fcfc.data.FcfcExpenseType
import com.torrerix.fcfc.data.FcfcJewelryCategory
import com.torrerix.fcfc.data.FcfcRepository
import com.torrerix.fcfc.data.FcfcWishDecisionStatus
import com.torrerix.fcfc.data.FcfcWishPriority
import com.torrerix.fcfc.ui.common.FcfcSubpageShellFragment
import com.torrerix.fcfc.ui.common.formatFcfcMoney
import com.torrerix.fcfc.ui.common.navigateFcfc
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The budget tab, the expense form, wishes and decisions, the budget form and stats. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2000dp") // every screen fits without scrolling
class FcfcBudgetScreensTest {
    /**
     * Order 0 puts this rule outside the Compose rule, so it runs before the activity is launched.
     */
    @get:Rule(order = 0)
    val fresh = FreshRepositoryRule()

    /**
     * A standard test dispatcher: the default unconfined one resumes the screens' coroutines on
     * Room's threads, where the app's toasts and fragment transactions cannot run.
     */
    @OptIn(ExperimentalTestApi::class)
    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<FcfcMainActivity>(StandardTestDispatcher())

    /**
     * Formats a string resource, with any arguments, through the running activity.
     */
    private fun str(id: Int, vararg args: Any): String = rule.activity.getString(id, *args)

    private fun money(amount: Double) = formatFcfcMoney(amount)

    /**
     * Idles Compose, then moves Robolectric's main looper 600 ms forward so work posted with a
     * delay runs. It then idles Compose again for whatever that work changed.
     */
    private fun settle() {
        rule.waitForIdle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        rule.waitForIdle()
    }

    /**
     * Searches the unmerged tree so that a text inside a card or chip is found on its own node.
     */
    private fun shows(text: String, substring: Boolean = false) =
        rule.onAllNodes(hasText(text, substring), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    /** Waits for Room's background loads to put [text] on screen (or take it off). */
    private fun await(text: String, substring: Boolean = false, present: Boolean = true) =
        rule.waitUntil(5_000) { settle(); shows(text, substring) == present }

    /**
     * isSelectable picks the tab item rather than any other node that carries the budget label.
     */
    private fun openBudgetTab() {
        settle()
        rule.onNode(hasText(str(R.string.fcfc_tab_budget)) and isSelectable()).performClick()
        settle()
    }

    /**
     * Waits up to 5 seconds for a clickable match and clicks the first one. inDialog limits the
     * match to nodes inside a dialog, for confirm buttons that repeat a page's label.
     */
    private fun click(text: String, inDialog: Boolean = false, substring: Boolean = false) {
        var matcher: SemanticsMatcher = hasText(text, substring) and hasClickAction()
        if (inDialog) matcher = matcher and hasAnyAncestor(isDialog())
        rule.waitUntil(5_000) { settle(); rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(matcher)[0].performClick()
        settle()
    }

    /** Replaces the text of the field whose label starts with [label]. */
    private fun type(label: String, value: String) {
        // The label match is a substring, so a required label with a trailing marker still
        // matches. The first match is used, and its text is cleared before the new value is typed.
        val node = rule.onAllNodes(hasSetTextAction() and hasText(label, substring = true))[0]
        node.performTextClearance()
        node.performTextInput(value)
        settle()
    }

    /** The page on top of the budget tab: a sub-page's content, else the tab's root. */
    private fun page(): Fragment? {
        // single() fails unless the activity holds exactly one fragment. Each following step goes
        // one fragment manager deeper.
        val entry = rule.activity.supportFragmentManager.fragments.single() as FcfcEntryFragment
        val host = entry.childFragmentManager.findFragmentById(R.id.layout_fcfc_fragment_content)!!
        val top = host.childFragmentManager.findFragmentById(R.id.layout_fcfc_host_content)
        // A sub-page sits inside a shell fragment, so its content is one level further down; any
        // other page is returned as it is.
        return (top as? FcfcSubpageShellFragment)?.childFragmentManager
            ?.findFragmentById(R.id.layout_fcfc_subpage_content) ?: top
    }

    private fun awaitPage(type: Class<*>) = rule.waitUntil(5_000) { settle(); type.isInstance(page()) }

    /**
     * Only the latest toast is compared, so a toast shown before the action also passes if nothing
     * has replaced it.
     */
    private fun awaitToast(res: Int) =
        rule.waitUntil(5_000) { settle(); ShadowToast.getTextOfLatestToast() == str(res) }

    /**
     * The expense is dated now so it counts in the current month. isWish selects the WISH type,
     * and otherwise PURCHASE is used.
     */
    private fun expense(amount: Double, note: String, isWish: Boolean = false) = runBlocking {
        FcfcRepository.saveExpense(
            null, null, if (isWish) FcfcExpenseType.WISH else FcfcExpenseType.PURCHASE, amount,
            System.currentTimeMillis(), "", "", note, isWish,
        )
    }

    /**
     * Returns the new wish's id, which the edit test uses.
     */
    private fun wish(name: String, price: Double) = runBlocking {
        FcfcRepository.saveWish(
            null, name, FcfcJewelryCategory.BRACELET, price, FcfcAuspiciousTheme.FORTUNE_WEALTH,
            FcfcWishPriority.HIGH, null, "", "", "",
        )
    }

    private fun wishStatus(id: String) = runBlocking { FcfcRepository.wishDetail(id)!!.decisionStatus }

    @Test
    fun budgetTabShowsTheMonthAndTurnsAWishExpenseIntoAPurchase() {
        runBlocking { FcfcRepository.saveBudget(80, 10_000.0, 120_000.0, 0.0, 0.0, 0.0) }
        expense(3000.0, "Bangle")
        expense(2000.0, "Pendant wish", isWish = true)
        wish("Jade ring", 1000.0)
        openBudgetTab()
        // A wish expense is not spending yet: 3000 of 10000 spent.
        await(str(R.string.fcfc_budget_remain_chip, money(7000.0)))
        // 3000 of 10000 is 30%.
        assertTrue(shows("30%", substring = true))
        await("Jade ring")

        click(str(R.string.fcfc_budget_segment_expense))
        await("Pendant wish")
        // Converting the 2000 wish expense adds it to spending: 5000 spent, 5000 left, 50%.
        click(str(R.string.fcfc_budget_convert_wish_action))
        awaitToast(R.string.fcfc_toast_expense_converted)
        await(str(R.string.fcfc_budget_remain_chip, money(5000.0)))
        assertTrue(shows("50%", substring = true))
        // The convert action disappears once no wish expense is left.
        assertFalse(shows(str(R.string.fcfc_budget_convert_wish_action)))
        val converted = runBlocking { FcfcRepository.expenses(10) }.single { it.title == "Pendant wish" }
        assertEquals(FcfcExpenseType.PURCHASE, converted.recordType)

        click(str(R.string.fcfc_budget_segment_decision))
        await(str(R.string.fcfc_wish_decision_steps))
        click(str(R.string.fcfc_wish_decision_steps))
        awaitPage(FcfcWishDetailFragment::class.java)
    }

    @Test
    fun expenseFormAddsEditsAndDeletesAfterConfirm() {
        openBudgetTab()
        click(str(R.string.fcfc_budget_add_expense))
        awaitPage(FcfcExpenseFormFragment::class.java)
        // Only the amount and note are filled. The list shows the note as the row's title, which
        // is why later steps click "Bangle".
        type(str(R.string.fcfc_field_amount), "3000")
        type(str(R.string.fcfc_field_note), "Bangle")
        click(str(R.string.fcfc_action_save))
        awaitToast(R.string.fcfc_toast_expense_saved)
        awaitPage(FcfcBudgetFragment::class.java)

        click(str(R.string.fcfc_budget_segment_expense))
        await(money(3000.0))
        click("Bangle")
        awaitPage(FcfcExpenseFormFragment::class.java)
        // The edit form shows the stored Double as 3000.0. Waiting for it makes sure the form has
        // loaded before the amount is replaced.
        await("3000.0")
        type(str(R.string.fcfc_field_amount), "2500")
        click(str(R.string.fcfc_action_save))
        awaitPage(FcfcBudgetFragment::class.java)
        click(str(R.string.fcfc_budget_segment_expense))
        await(money(2500.0))
        // A single row at 2500 shows that the edit updated the expense in place.
        assertEquals(2500.0, runBlocking { FcfcRepository.expenses(10) }.single().amount, 0.0)

        click("Bangle")
        await("2500.0")
        click(str(R.string.fcfc_expense_action_delete))
        // Delete asks for confirmation, and this second click hits the dialog's button.
        click(str(R.string.fcfc_expense_action_delete), inDialog = true)
        awaitToast(R.string.fcfc_toast_deleted)
        awaitPage(FcfcBudgetFragment::class.java)
        click(str(R.string.fcfc_budget_segment_expense))
        await(str(R.string.fcfc_budget_expense_empty_title))
        assertTrue(runBlocking { FcfcRepository.expenses(10) }.isEmpty())
    }

    @Test
    fun newWishGetsItsFitScoreOpensItsDetailAndConvertsToAPurchase() {
        // 19000 of the default 20000 spent: 1000 left covers half of a 2000 wish.
        expense(19_000.0, "Earlier")
        openBudgetTab()
        click(str(R.string.fcfc_wish_add))
        type(str(R.string.fcfc_field_wish_name), "Jade ring")
        type(str(R.string.fcfc_field_reference_price), "2000")
        click(str(R.string.fcfc_wish_continue_decision))
        awaitPage(FcfcWishDetailFragment::class.java)
        // The 1000 left in the month covers 50% of the 2000 price.
        await("50%")
        val id = runBlocking { FcfcRepository.wishes(10) }.single().id

        // Converting records the purchase at once. The wish is PURCHASED, and a 2000 purchase
        // named after it exists as soon as the expense form opens, before anything is saved there.
        click(str(R.string.fcfc_wish_convert_expense))
        awaitPage(FcfcExpenseFormFragment::class.java)
        assertEquals(FcfcWishDecisionStatus.PURCHASED, wishStatus(id))
        val bought = runBlocking { FcfcRepository.expenses(10) }.single { it.title == "Jade ring" }
        assertEquals(2000.0, bought.amount, 0.0)
        assertEquals(FcfcExpenseType.PURCHASE, bought.recordType)
        assertFalse(bought.isWish)
    }

    @Test
    fun wishEditLoadsThroughNewInstanceAndAbandonMarksTheWish() {
        val id = wish("Jade ring", 2000.0)
        openBudgetTab()
        // The edit form is opened through newInstance(id) on the UI thread, which is how an
        // existing wish's id reaches the form.
        rule.runOnUiThread { page()!!.navigateFcfc(FcfcWishFormFragment.newInstance(id), title = "edit") }
        // The loaded reference price appears as 2000.0.
        await("2000.0")
        type(str(R.string.fcfc_field_wish_name), "Jade ring II")
        // When editing, continue returns to the budget tab; for a new wish, the earlier test saw
        // it open the detail page instead.
        click(str(R.string.fcfc_wish_continue_decision))
        awaitPage(FcfcBudgetFragment::class.java)
        assertEquals("Jade ring II", runBlocking { FcfcRepository.wishDetail(id)!!.wishName })

        click("Jade ring II")
        awaitPage(FcfcWishDetailFragment::class.java)
        // Abandoning returns to the budget tab and marks the wish ABANDONED.
        click(str(R.string.fcfc_wish_mark_abandon))
        awaitPage(FcfcBudgetFragment::class.java)
        assertEquals(FcfcWishDecisionStatus.ABANDONED, wishStatus(id))
    }

    @Test
    fun budgetFormRefusesZeroSavesTheMonthAndStatsShowItsTotal() {
        runBlocking { FcfcRepository.saveBudget(80, 15_000.0, 120_000.0, 0.0, 0.0, 0.0) }
        expense(3000.0, "Bangle")
        expense(2000.0, "Chain")
        openBudgetTab()
        click(str(R.string.fcfc_budget_action_setting))
        awaitPage(FcfcBudgetFormFragment::class.java)
        // The form shows the stored budget.
        await("15000")
        // A zero monthly budget is refused, and the form stays open.
        type(str(R.string.fcfc_field_month_budget), "0")
        click(str(R.string.fcfc_action_save))
        awaitToast(R.string.fcfc_error_budget_invalid)
        awaitPage(FcfcBudgetFormFragment::class.java)

        type(str(R.string.fcfc_field_month_budget), "10000")
        click(str(R.string.fcfc_action_save))
        awaitToast(R.string.fcfc_toast_budget_saved)
        awaitPage(FcfcBudgetFragment::class.java)
        // 3000 + 2000 spent of the new 10000 leaves 5000, which is 50%.
        await(str(R.string.fcfc_budget_remain_chip, money(5000.0)))
        assertTrue(shows("50%", substring = true))
        assertEquals(10_000.0, runBlocking { FcfcRepository.db.dao().budget()!!.monthlyBudget }, 0.0)

        click(str(R.string.fcfc_budget_action_stats))
        awaitPage(FcfcBudgetStatsFragment::class.java)
        // The stats ring's subtitle pairs the amount spent with the budget: 5000 of 10000.
        await(str(R.string.fcfc_budget_ring_subtitle, money(5000.0), money(10_000.0)))
    }
}
