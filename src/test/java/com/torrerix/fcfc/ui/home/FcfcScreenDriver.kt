package com.torrerix.fcfc.ui.home

import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.Fragment
import com.torrerix.fcfc.FcfcEntryFragment
import com.torrerix.fcfc.FcfcMainActivity
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcAuspiciousTheme
import com.torrerix.fcfc.data.FcfcJewelryCategory
import com.torrerix.fcfc.data.FcfcRepository
import com.torrerix.fcfc.ui.common.FcfcSubpageShellFragment
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The screens' effect dispatcher: a queued test dispatcher, run from the main thread (the default
 * unconfined one resumes a coroutine on Room's thread after a query, where its toast fails). After
 * the compose rule has torn down, the queued work and the main looper's posts (Compose's UI
 * dispatcher) run, so none is dropped by the looper reset and the next test starts idle.
 * Use it at order 0 with FreshRepositoryRule, and pass [dispatcher] to the compose rule.
 */
class FcfcEffectsRule : ExternalResource() {
    val dispatcher = StandardTestDispatcher()

    override fun after() = repeat(3) {
        dispatcher.scheduler.runCurrent()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}

/** Drives the app from its launcher Activity for the home, todo and archive screen tests. */
class FcfcScreenDriver(private val rule: AndroidComposeTestRule<*, FcfcMainActivity>) {

    fun str(id: Int, vararg args: Any): String = rule.activity.getString(id, *args)

    /** Lets fragment transactions, their animations and posted work finish. */
    fun settle() {
        rule.waitForIdle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        rule.waitForIdle()
    }

    fun shows(text: String) =
        rule.onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    /** Waits until Room's background loads have (or no longer have) put [text] on screen. */
    fun await(text: String, present: Boolean = true) = await { shows(text) == present }

    fun await(condition: () -> Boolean) = rule.waitUntil(5_000) { settle(); condition() }

    fun tab(labelId: Int) {
        rule.onNode(hasText(str(labelId)) and isSelectable()).performClick()
        settle()
    }

    /** Clicks the first clickable node showing [text]; [inDialog] restricts it to an open dialog. */
    fun click(text: String, inDialog: Boolean = false) {
        var matcher: SemanticsMatcher = hasText(text) and hasClickAction()
        if (inDialog) matcher = matcher and hasAnyAncestor(isDialog())
        val node = rule.onAllNodes(matcher)[0]
        runCatching { node.performScrollTo() }
        node.performClick()
        settle()
    }

    /** Types into the text field whose label contains [label]. */
    fun type(label: String, value: String) {
        val node = rule.onAllNodes(hasSetTextAction() and hasText(label, substring = true))[0]
        runCatching { node.performScrollTo() }
        node.performTextInput(value)
        settle()
    }

    /** The page on top of the current tab: a sub-page's content, else the tab's root. */
    fun page(): Fragment? {
        val entry = rule.activity.supportFragmentManager.fragments.single() as FcfcEntryFragment
        val host = entry.childFragmentManager.findFragmentById(R.id.layout_fcfc_fragment_content)!!
        val top = host.childFragmentManager.findFragmentById(R.id.layout_fcfc_host_content)
        return (top as? FcfcSubpageShellFragment)?.childFragmentManager
            ?.findFragmentById(R.id.layout_fcfc_subpage_content) ?: top
    }

    fun back() {
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        settle()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** Stores a piece through the data layer, as a screen's save would. */
    fun seed(name: String, category: FcfcJewelryCategory, price: Double = 1000.0): String = runBlocking {
        FcfcRepository.saveJewelry(
            null, name, category, FcfcAuspiciousTheme.FORTUNE_WEALTH, "", "", "", 0.0,
            System.currentTimeMillis(), price, "", "", "", emptyList(),
        )
    }
}
