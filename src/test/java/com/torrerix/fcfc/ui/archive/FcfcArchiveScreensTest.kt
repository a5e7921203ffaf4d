/*
 * Drives FcfcMainActivity through the Compose test rule under Robolectric to check the archive
 * screens end to end. It covers filtering the list, the jewelry form, the detail page with its
 * delete dialog, and the certificate form. The FcfcScreenDriver d handles navigation, waiting,
 * typing and toast reads. Pieces and certificates are seeded straight through FcfcRepository, and
 * results are checked both on screen and in the repository.
 */
package com.torrerix.fcfc.ui.archive

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.torrerix.fcfc.FcfcMainActivity
import com.torrerix.fcfc.FreshRepositoryRule
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcJewelryCategory.BRACELET
import com.torrerix.fcfc.data.FcfcJewelryCategory.PENDANT
import com.torrerix.fcfc.data.FcfcRepository
import com.torrerix.fcfc.ui.common.formatFcfcMoney
import com.torrerix.fcfc.ui.home.FcfcEffectsRule
import com.torrerix.fcfc.ui.home.FcfcScreenDriver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Archive list, jewelry form, jewelry detail and certificate form, from the launcher. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class FcfcArchiveScreensTest {
    @get:Rule(order = 0)
    val fresh = FreshRepositoryRule()

    /**
     * Both setup rules have order 0, so they wrap the Compose rule and are in place before it
     * launches the activity.
     */
    @get:Rule(order = 0)
    val effects = FcfcEffectsRule()

    /**
     * Compose effects run on the effects rule's dispatcher instead of the default one.
     */
    @OptIn(ExperimentalTestApi::class)
    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<FcfcMainActivity>(effects.dispatcher)

    private val d = FcfcScreenDriver(rule)

    // The grid's second line ("category · price") tells a listed card from a cert-panel row.
    private val braceletCard = "手镯 · ¥1,000"
    /**
     * Both card strings expect each seeded piece's price to show as ¥1,000.
     */
    private val pendantCard = "吊坠 · ¥1,000"

    @Test
    fun listNarrowsBySearchAndCategoryAndShowsCertPanel() {
        // Neither seeded piece has a certificate, so the panel's pending count is 2 and the All
        // chip also shows 2.
        d.seed("翠玉手镯", BRACELET)
        d.seed("福豆吊坠", PENDANT)
        d.tab(R.string.fcfc_tab_archive)
        d.await(braceletCard)
        assertTrue(d.shows(pendantCard))
        assertTrue(d.shows(d.str(R.string.fcfc_cert_panel_pending, 2)))
        rule.onNode(hasText(d.str(R.string.fcfc_filter_all)) and hasText("2")).assertExists()

        // onNode fails unless exactly one node matches, so the search box must be the only text
        // field on the list.
        rule.onNode(hasSetTextAction()).performTextInput("福豆")
        d.await(braceletCard, present = false)
        assertTrue(d.shows(pendantCard))

        rule.onNode(hasSetTextAction()).performTextClearance()
        d.await(braceletCard)
        rule.onNode(hasText(BRACELET.label) and hasClickAction()).assertExists()
        d.click(BRACELET.label)
        d.await(pendantCard, present = false)
        assertTrue(d.shows(braceletCard))
    }

    @Test
    fun jewelryFormRefusesBlankNameThenSavesAndEdits() {
        d.tab(R.string.fcfc_tab_archive)
        d.click(d.str(R.string.fcfc_archive_add))
        assertTrue(d.page() is FcfcJewelryFormFragment)
        // Saving an empty form shows the required-fields toast and keeps the form open.
        d.click(d.str(R.string.fcfc_action_save))
        assertEquals(d.str(R.string.fcfc_error_required_fields), d.toast())
        assertTrue(d.page() is FcfcJewelryFormFragment)

        d.type(d.str(R.string.fcfc_field_jewelry_name), "冰种平安扣")
        d.click(d.str(R.string.fcfc_action_save))
        // A piece saved with only a name lands in the list as a pendant at zero price.
        val card = "${PENDANT.label} · ${formatFcfcMoney(0.0)}"
        d.await { d.page() is FcfcArchiveFragment && d.shows(card) }
        assertEquals(d.str(R.string.fcfc_toast_save_success), d.toast())

        d.click(card)
        d.await(d.str(R.string.fcfc_archive_action_edit))
        d.click(d.str(R.string.fcfc_archive_action_edit))
        // The edit form fills its fields after loading, so the test waits for the old name before
        // clearing it.
        val nameField = hasSetTextAction() and hasText("冰种平安扣")
        d.await { rule.onAllNodes(nameField).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(nameField).performTextClearance()
        d.type(d.str(R.string.fcfc_field_jewelry_name), "糯种平安扣")
        d.click(d.str(R.string.fcfc_action_save))
        d.await { d.page() is FcfcArchiveDetailFragment && d.shows("糯种平安扣") }
        // A single piece carrying the new name shows that editing updated the row rather than
        // adding a new one.
        val names = runBlocking { FcfcRepository.allJewelryOptions().map { it.name } }
        assertEquals(listOf("糯种平安扣"), names)
    }

    @Test
    fun detailShowsCertificateAndDeleteRemovesPiece() {
        val id = d.seed("翠玉手镯", BRACELET)
        val now = System.currentTimeMillis()
        runBlocking {
            // The certificate is saved through the repository so that the detail page has one to
            // show.
            FcfcRepository.saveCertificate(id, "NGTC-001", "国检", now, "天然翡翠", "", "", "", "R-1", now + 86_400_000L)
        }
        d.tab(R.string.fcfc_tab_archive)
        d.await(braceletCard)
        d.click(braceletCard)
        d.await("NGTC-001")
        assertTrue(d.shows("国检"))

        d.click(d.str(R.string.fcfc_archive_action_delete))
        assertTrue(d.shows(d.str(R.string.fcfc_archive_delete_body)))
        // The detail page and the dialog both carry a button with this label; inDialog picks the
        // dialog's confirm button.
        d.click(d.str(R.string.fcfc_archive_action_delete), inDialog = true)
        d.await(braceletCard, present = false)
        assertEquals(d.str(R.string.fcfc_toast_deleted), d.toast())
        assertTrue(d.page() is FcfcArchiveFragment)
        runBlocking {
            // Deleting the piece also removes its certificate.
            assertNull(FcfcRepository.jewelryDetail(id))
            assertNull(FcfcRepository.db.dao().certificateForItem(id))
        }
    }

    @Test
    fun certificateFormRefusesNumberHeldByAnotherPiece() {
        d.seed("翠玉手镯", BRACELET)
        val second = d.seed("福豆吊坠", PENDANT)
        d.tab(R.string.fcfc_tab_archive)
        d.await(braceletCard)

        fillCertificate(braceletCard)
        d.await { d.page() is FcfcArchiveDetailFragment && d.shows("NGTC-001") }
        assertEquals(d.str(R.string.fcfc_toast_cert_saved), d.toast())

        d.back()
        d.await(pendantCard)
        // The same number on the second piece is refused: the form stays open and nothing is
        // stored for that piece.
        fillCertificate(pendantCard)
        d.await { d.toast() == d.str(R.string.fcfc_error_duplicate_cert_no) }
        assertTrue(d.page() is FcfcCertFormFragment)
        runBlocking { assertNull(FcfcRepository.db.dao().certificateForItem(second)) }
    }

    /** From the archive list: open the piece's card, then its certificate form, fill and save it. */
    private fun fillCertificate(card: String) {
        d.click(card)
        d.await(d.str(R.string.fcfc_quick_add_cert))
        d.click(d.str(R.string.fcfc_quick_add_cert))
        // The required field's label ends in " *"; seeing it shows that the form has rendered.
        d.await(d.str(R.string.fcfc_field_cert_no) + " *")
        assertTrue(d.page() is FcfcCertFormFragment)
        d.type(d.str(R.string.fcfc_field_cert_no), "NGTC-001")
        d.type(d.str(R.string.fcfc_field_institution), "国检")
        d.type(d.str(R.string.fcfc_field_conclusion), "天然翡翠")
        d.click(d.str(R.string.fcfc_action_save))
    }
}
