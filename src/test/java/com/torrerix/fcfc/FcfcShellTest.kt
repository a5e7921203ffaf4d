/*
 * Compose tests on FcfcMainActivity that check how tabs and sub-pages replace fragments.
 * FreshRepositoryRule runs first and gives the launched activity an empty repository. The helpers
 * walk the fragment tree: the entry fragment holds FcfcHostFragment in its content container, and
 * the host holds the current page. settle runs after every click or transaction, because the
 * fragment swaps are animated.
 */
package com.torrerix.fcfc

import android.os.Looper
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.torrerix.fcfc.ui.archive.FcfcArchiveFragment
import com.torrerix.fcfc.ui.budget.FcfcBudgetFragment
import com.torrerix.fcfc.ui.care.FcfcCareFragment
import com.torrerix.fcfc.ui.common.FcfcHostFragment
import com.torrerix.fcfc.ui.common.FcfcSubpageShellFragment
import com.torrerix.fcfc.ui.common.navigateFcfc
import com.torrerix.fcfc.ui.home.FcfcHomeFragment
import com.torrerix.fcfc.ui.settings.FcfcSettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The launcher opens on home with the bottom bar, the five tabs switch roots, back pops a sub-page. */
@RunWith(AndroidJUnit4::class)
class FcfcShellTest {
    /**
     * Order 0 makes the repository reset run before the activity rule launches the activity.
     */
    @get:Rule(order = 0)
    val freshRepository = FreshRepositoryRule()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<FcfcMainActivity>()

    private fun str(id: Int) = rule.activity.getString(id)

    /** Lets fragment transactions and their fade/slide animations finish. */
    private fun settle() {
        rule.waitForIdle()
        // Moves the Robolectric main looper 600 ms ahead so the fade and slide animations end,
        // then waits again for Compose to catch up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        rule.waitForIdle()
    }

    private fun host(): FcfcHostFragment {
        // single fails if the activity holds anything but the one entry fragment.
        val entry = rule.activity.supportFragmentManager.fragments.single() as FcfcEntryFragment
        return entry.childFragmentManager.findFragmentById(R.id.layout_fcfc_fragment_content) as FcfcHostFragment
    }

    private fun page(): Fragment? = host().childFragmentManager.findFragmentById(R.id.layout_fcfc_host_content)

    /**
     * Searches the unmerged tree so that text inside merged nodes, such as tab labels, is found.
     */
    private fun shows(text: String) =
        rule.onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * Matching only selectable nodes picks the bar item and not other text that has the same
     * label.
     */
    private fun tab(labelId: Int) = rule.onNode(hasText(str(labelId)) and isSelectable())

    @Test
    fun tabsSwitchRootsAndBackPopsSubpage() {
        settle()
        tab(R.string.fcfc_tab_home).assertIsSelected()
        assertTrue(page() is FcfcHomeFragment)
        assertTrue(shows(str(R.string.fcfc_home_kicker)))

        // The list ends on home, so the sub-page checks below start from the home tab.
        val tabs = listOf(
            Triple(R.string.fcfc_tab_archive, FcfcArchiveFragment::class.java, R.string.fcfc_archive_kicker),
            Triple(R.string.fcfc_tab_care, FcfcCareFragment::class.java, R.string.fcfc_care_kicker),
            Triple(R.string.fcfc_tab_budget, FcfcBudgetFragment::class.java, R.string.fcfc_budget_kicker),
            Triple(R.string.fcfc_tab_settings, FcfcSettingsFragment::class.java, R.string.fcfc_settings_kicker),
            Triple(R.string.fcfc_tab_home, FcfcHomeFragment::class.java, R.string.fcfc_home_kicker),
        )
        for ((label, root, kicker) in tabs) {
            tab(label).performClick()
            settle()
            tab(label).assertIsSelected()
            assertTrue("${str(label)} shows ${page()}", root.isInstance(page()))
            assertTrue("${str(label)} root text", shows(str(kicker)))
        }

        // A sub-page pushed with navigateFcfc shows its title; the top bar's back returns to the tab.
        val title = str(R.string.fcfc_jewelry_form_title)
        // Fragment transactions must run on the main thread; a plain Fragment is enough, since
        // only the shell and its title are checked.
        rule.runOnUiThread { page()!!.navigateFcfc(Fragment(), title = title) }
        settle()
        assertTrue(page() is FcfcSubpageShellFragment)
        assertTrue(shows(title))
        rule.onNodeWithContentDescription("返回").performClick()
        settle()
        assertTrue(page() is FcfcHomeFragment)
        assertTrue(!shows(title))

        // System back pops a sub-page too, and the tab stays.
        rule.runOnUiThread { page()!!.navigateFcfc(Fragment(), title = title) }
        settle()
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        settle()
        assertTrue(page() is FcfcHomeFragment)
        // An empty host back stack shows the sub-page was popped rather than home being pushed
        // again.
        assertEquals(0, host().childFragmentManager.backStackEntryCount)
        tab(R.string.fcfc_tab_home).assertIsSelected()

        // A tab chosen while the entry's view is gone (the entry on the back stack) shows when it returns.
        val entry = rule.activity.supportFragmentManager.fragments.single() as FcfcEntryFragment
        // Replacing the entry with a back stack entry destroys the entry's view but keeps the
        // fragment.
        rule.runOnUiThread {
            rule.activity.supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        }
        settle()
        // The tab is chosen while the entry has no view; after the pop restores the view, care has
        // to be selected and shown.
        rule.runOnUiThread { entry.selectFcfcTab(R.id.nav_fcfc_care) }
        rule.runOnUiThread { rule.activity.supportFragmentManager.popBackStack() }
        settle()
        tab(R.string.fcfc_tab_care).assertIsSelected()
        assertTrue(page() is FcfcCareFragment)
    }
}
