/*
 * Shows a form for creating or editing one jewelry record, built in Compose inside a fragment.
 * When an item id is present, it loads the stored detail once through FcfcRepository and copies it
 * into local state, showing a spinner until that finishes. Without an id, the form starts empty
 * with the current time as the purchase date. Submitting requires a non-blank name, turns the
 * numeric text fields back into doubles and passes everything to FcfcRepository.saveJewelry. After
 * the save it shows a toast, signals a refresh and pops back.
 */
package com.torrerix.fcfc.ui.archive

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcAuspiciousTheme
import com.torrerix.fcfc.data.FcfcJewelryCategory
import com.torrerix.fcfc.data.FcfcRepository
import com.torrerix.fcfc.theme.FcfcColors
import com.torrerix.fcfc.ui.common.FcfcCard
import com.torrerix.fcfc.ui.common.FcfcDatePickerRange
import com.torrerix.fcfc.ui.common.FcfcFilterChipRow
import com.torrerix.fcfc.ui.common.FcfcFormField
import com.torrerix.fcfc.ui.common.FcfcOptionPills
import com.torrerix.fcfc.ui.common.FcfcPickerCard
import com.torrerix.fcfc.ui.common.FcfcSaveBar
import com.torrerix.fcfc.ui.common.FcfcSectionTitle
import com.torrerix.fcfc.ui.common.FcfcSubpageLead
import com.torrerix.fcfc.ui.common.fcfcComposeView
import com.torrerix.fcfc.ui.common.fcfcScreenBackground
import com.torrerix.fcfc.ui.common.notifyFcfcRefresh
import com.torrerix.fcfc.ui.common.pickFcfcDate
import com.torrerix.fcfc.ui.common.popBackFcfc
import com.torrerix.fcfc.ui.common.formatFcfcDate
import com.torrerix.fcfc.ui.common.showFcfcSaveToast
import com.torrerix.fcfc.ui.common.showFcfcToast
import kotlinx.coroutines.launch

/**
 * The item id travels in the fragment arguments rather than a constructor parameter, so the
 * framework restores it when the fragment is recreated.
 */
class FcfcJewelryFormFragment : Fragment() {

    companion object {
        /**
         * Stores the id under "fcfc_item_id", the same key onCreateView reads. A fragment created
         * with the plain constructor has no arguments, gets a null id and opens as an empty
         * new-item form.
         */
        fun newInstance(itemId: String): FcfcJewelryFormFragment = FcfcJewelryFormFragment().apply {
            arguments = bundleOf("fcfc_item_id" to itemId)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A null id means the form creates a new record; a non-null id means it edits the stored
        // one.
        val itemId = arguments?.getString("fcfc_item_id")
        return fcfcComposeView {
            val context = LocalContext.current
            val scope = rememberCoroutineScope()

            // Starts true only in edit mode, so the fields never appear with blank defaults before
            // the stored detail is copied in. A new form goes straight to the fields.
            var loading by remember { mutableStateOf(itemId != null) }
            var saving by remember { mutableStateOf(false) }
            var name by remember { mutableStateOf("") }
            // The category and theme defaults apply to new items. They also stay in place when the
            // detail lookup returns null.
            var category by remember { mutableStateOf(FcfcJewelryCategory.PENDANT) }
            var auspiciousTheme by remember { mutableStateOf(FcfcAuspiciousTheme.FORTUNE_WEALTH) }
            var textureType by remember { mutableStateOf("") }
            var color by remember { mutableStateOf("") }
            var size by remember { mutableStateOf("") }
            // Weight and price are kept as text so the field can hold partial input such as "12."
            // while typing. They are parsed only on submit.
            var weight by remember { mutableStateOf("") }
            // Epoch milliseconds, defaulting to the moment this state is first remembered.
            var purchaseDate by remember { mutableLongStateOf(System.currentTimeMillis()) }
            var purchasePrice by remember { mutableStateOf("") }
            var purchaseChannel by remember { mutableStateOf("") }
            var storageLocation by remember { mutableStateOf("") }
            var note by remember { mutableStateOf("") }
            // Holds the displayed option strings themselves, so the saved tags are exactly the
            // resource texts shown in the pills.
            var usageTags by remember { mutableStateOf(setOf<String>()) }

            // Keyed on itemId, so the lookup runs when the composition first appears and again
            // only if the id changes. If jewelryDetail returns null, every field keeps its default
            // and the form still opens.
            LaunchedEffect(itemId) {
                if (itemId != null) {
                    FcfcRepository.jewelryDetail(itemId)?.let { detail ->
                        name = detail.summary.name
                        category = detail.summary.category
                        auspiciousTheme = detail.summary.auspiciousTheme
                        textureType = detail.summary.textureType
                        color = detail.summary.color
                        size = detail.summary.size
                        // Zero maps to empty text so an unset weight shows a blank field instead
                        // of "0.0". On save, blank text parses back to 0.0, so the value
                        // round-trips. For example, 5.5 becomes "5.5" and 0.0 becomes "".
                        weight = if (detail.summary.weight == 0.0) "" else detail.summary.weight.toString()
                        purchaseDate = detail.summary.purchaseDate
                        // Same zero-to-blank rule as weight, applied to the purchase price.
                        purchasePrice = if (detail.summary.purchasePrice == 0.0) "" else detail.summary.purchasePrice.toString()
                        purchaseChannel = detail.purchaseChannel
                        storageLocation = detail.storageLocation
                        note = detail.note
                        // Converting to a set drops any duplicate tags in the stored list.
                        usageTags = detail.usageTags.toSet()
                    }
                }
                // Cleared after the lookup whether or not a detail was found, which swaps the
                // spinner for the form.
                loading = false
            }

            if (loading) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CircularProgressIndicator(color = FcfcColors.primary)
                }
            } else {
                // The form can be taller than the screen, hence the vertical scroll.
                // Navigation-bar padding keeps the save bar clear of the system navigation bar.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fcfcScreenBackground()
                        .navigationBarsPadding()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    FcfcSubpageLead(
                        title = stringResource(R.string.fcfc_jewelry_form_lead_title),
                        subtitle = stringResource(R.string.fcfc_jewelry_form_lead_subtitle)
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    FcfcSectionTitle(stringResource(R.string.fcfc_jewelry_form_basic))
                    FcfcCard {
                        FcfcFormField(
                            label = stringResource(R.string.fcfc_field_jewelry_name),
                            value = name,
                            onValueChange = { name = it },
                            placeholder = stringResource(R.string.fcfc_placeholder_jewelry_name),
                            required = true
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        // Labels, the selected index and the index passed to onSelect all come
                        // from FcfcJewelryCategory.entries, so their positions match. For example,
                        // tapping the third chip sends 2, which maps back to entries[2].
                        FcfcFilterChipRow(
                            labels = FcfcJewelryCategory.entries.map { it.label },
                            selectedIndex = FcfcJewelryCategory.entries.indexOf(category),
                            onSelect = { category = FcfcJewelryCategory.entries[it] }
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        // Uses the same index mapping as the category row, but over
                        // FcfcAuspiciousTheme.entries.
                        FcfcFilterChipRow(
                            labels = FcfcAuspiciousTheme.entries.map { it.label },
                            selectedIndex = FcfcAuspiciousTheme.entries.indexOf(auspiciousTheme),
                            onSelect = { auspiciousTheme = FcfcAuspiciousTheme.entries[it] }
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        FcfcFormField(label = stringResource(R.string.fcfc_field_texture), value = textureType, onValueChange = { textureType = it })
                        Spacer(modifier = Modifier.height(10.dp))
                        FcfcFormField(label = stringResource(R.string.fcfc_field_color), value = color, onValueChange = { color = it })
                        Spacer(modifier = Modifier.height(10.dp))
                        FcfcFormField(label = stringResource(R.string.fcfc_field_size), value = size, onValueChange = { size = it })
                        Spacer(modifier = Modifier.height(10.dp))
                        FcfcFormField(
                            label = stringResource(R.string.fcfc_field_weight),
                            value = weight,
                            onValueChange = { weight = it },
                            keyboardType = KeyboardType.Decimal
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        Text(text = stringResource(R.string.fcfc_field_usage_tags), style = MaterialTheme.typography.labelSmall, color = FcfcColors.gray4)
                        Spacer(modifier = Modifier.height(5.dp))
                        // Multi-select pills. The selected set decides which options appear
                        // active.
                        FcfcOptionPills(
                            options = listOf(
                                stringResource(R.string.fcfc_usage_tag_self),
                                stringResource(R.string.fcfc_usage_tag_collect),
                                stringResource(R.string.fcfc_usage_tag_gift),
                                stringResource(R.string.fcfc_usage_tag_review)
                            ),
                            selected = usageTags,
                            onToggle = { item -> usageTags = if (item in usageTags) usageTags - item else usageTags + item }
                        )
                    }
                    FcfcSectionTitle(stringResource(R.string.fcfc_jewelry_form_purchase))
                    // Opens the date picker seeded with the current value. The callback writes the
                    // chosen milliseconds back, and the card then shows the newly formatted date.
                    FcfcPickerCard(
                        label = stringResource(R.string.fcfc_field_purchase_date),
                        value = formatFcfcDate(purchaseDate),
                        onClick = { pickFcfcDate(context, purchaseDate, FcfcDatePickerRange.PAST_TO_TODAY, 30) { purchaseDate = it } },
                        placeholder = stringResource(R.string.fcfc_picker_placeholder_date),
                        required = true
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    FcfcCard {
                        FcfcFormField(
                            label = stringResource(R.string.fcfc_field_price),
                            value = purchasePrice,
                            onValueChange = { purchasePrice = it },
                            keyboardType = KeyboardType.Decimal
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        FcfcFormField(label = stringResource(R.string.fcfc_field_purchase_channel), value = purchaseChannel, onValueChange = { purchaseChannel = it })
                        Spacer(modifier = Modifier.height(10.dp))
                        FcfcFormField(label = stringResource(R.string.fcfc_field_storage_location), value = storageLocation, onValueChange = { storageLocation = it })
                        Spacer(modifier = Modifier.height(10.dp))
                        FcfcFormField(label = stringResource(R.string.fcfc_field_note), value = note, onValueChange = { note = it }, singleLine = false)
                    }
                    Spacer(modifier = Modifier.height(14.dp))
                    // Only the name is checked, and a name made only of whitespace counts as
                    // blank. The purchase date always holds a value, so it needs no check.
                    val submit: () -> Unit = {
                        if (name.isBlank()) {
                            showFcfcToast(context, context.getString(R.string.fcfc_error_required_fields))
                        } else if (!saving) {
                            // Runs in the composition's scope. The toast, refresh and navigation
                            // happen only after saveJewelry returns; taps meanwhile save nothing.
                            saving = true
                            scope.launch {
                                // Passes itemId unchanged, which is null for a new form. Numeric
                                // text that is empty or unparseable becomes 0.0. For example,
                                // "12.5" becomes 12.5, while "" and "abc" both become 0.0.
                                FcfcRepository.saveJewelry(
                                    id = itemId,
                                    name = name,
                                    category = category,
                                    auspiciousTheme = auspiciousTheme,
                                    textureType = textureType,
                                    color = color,
                                    size = size,
                                    weight = weight.toDoubleOrNull() ?: 0.0,
                                    purchaseDate = purchaseDate,
                                    purchasePrice = purchasePrice.toDoubleOrNull() ?: 0.0,
                                    purchaseChannel = purchaseChannel,
                                    storageLocation = storageLocation,
                                    note = note,
                                    usageTags = usageTags.toList()
                                )
                                // These steps run in a fixed order after the save returns: first
                                // the success toast, then the refresh signal to other screens,
                                // then popping this form off the back stack.
                                showFcfcSaveToast(context, R.string.fcfc_toast_save_success)
                                notifyFcfcRefresh(this@FcfcJewelryFormFragment)
                                popBackFcfc(this@FcfcJewelryFormFragment)
                            }
                        }
                    }
                    // Cancel pops back without calling the repository, so any unsaved edits are
                    // discarded.
                    FcfcSaveBar(
                        primaryLabel = stringResource(R.string.fcfc_action_save),
                        onPrimary = submit,
                        secondaryLabel = stringResource(R.string.fcfc_action_cancel),
                        onSecondary = { popBackFcfc(this@FcfcJewelryFormFragment) }
                    )
                }
            }
        }
    }
}
