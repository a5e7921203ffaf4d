/*
 * Shows a Compose form inside a Fragment for adding or editing a jewelry item the user wants to
 * buy. An optional wish id, taken from the arguments, picks the mode: with an id, a launched
 * effect loads the stored record once and overwrites the remembered field states; without one, the
 * defaults stay. Each input writes straight into its own remembered state. The save bar checks
 * those states, saves through the repository in a coroutine, requests a refresh, and then either
 * opens the new item's detail page or pops back. newInstance puts the id into the arguments bundle
 * under the same key that onCreateView reads.
 */
package com.torrerix.fcfc.ui.budget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcAuspiciousTheme
import com.torrerix.fcfc.data.FcfcJewelryCategory
import com.torrerix.fcfc.data.FcfcRepository
import com.torrerix.fcfc.data.FcfcWishPriority
import com.torrerix.fcfc.theme.FcfcColors
import com.torrerix.fcfc.ui.common.FcfcCard
import com.torrerix.fcfc.ui.common.FcfcDatePickerRange
import com.torrerix.fcfc.ui.common.FcfcFilterChipRow
import com.torrerix.fcfc.ui.common.FcfcFormField
import com.torrerix.fcfc.ui.common.FcfcSaveBar
import com.torrerix.fcfc.ui.common.FcfcSubpageLead
import com.torrerix.fcfc.ui.common.fcfcComposeView
import com.torrerix.fcfc.ui.common.fcfcScreenBackground
import com.torrerix.fcfc.ui.common.formatFcfcDate
import com.torrerix.fcfc.ui.common.navigateFcfc
import com.torrerix.fcfc.ui.common.notifyFcfcRefresh
import com.torrerix.fcfc.ui.common.pickFcfcDate
import com.torrerix.fcfc.ui.common.popBackFcfc
import com.torrerix.fcfc.ui.common.showFcfcSaveToast
import com.torrerix.fcfc.ui.common.showFcfcToast
import kotlinx.coroutines.launch

/** 新增/编辑想买的珠宝。 */
class FcfcWishFormFragment : Fragment() {
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // The id is read once, outside the composable lambda, and captured by the effect and the save
    // handler; null means create mode.
    val wishId = arguments?.getString("fcfc_wish_id")
    return fcfcComposeView {
      val context = LocalContext.current
      val scope = rememberCoroutineScope()
      // These defaults are what a new wish starts with; in edit mode the effect below replaces
      // them after the first composition.
      var name by remember { mutableStateOf("") }
      var category by remember { mutableStateOf(FcfcJewelryCategory.PENDANT) }
      var theme by remember { mutableStateOf(FcfcAuspiciousTheme.FORTUNE_WEALTH) }
      var priority by remember { mutableStateOf(FcfcWishPriority.HIGH) }
      var price by remember { mutableStateOf("") }
      // Epoch milliseconds, defaulting to the moment the form is first composed.
      var plannedAt by remember { mutableLongStateOf(System.currentTimeMillis()) }
      var sceneNote by remember { mutableStateOf("") }
      var careNote by remember { mutableStateOf("") }
      var remark by remember { mutableStateOf("") }
      // Keyed on wishId, so the load runs once for a given id rather than on every recomposition;
      // in create mode it returns at once, and if wishDetail finds nothing the defaults remain.
      LaunchedEffect(wishId) {
        val id = wishId ?: return@LaunchedEffect
        FcfcRepository.wishDetail(id)?.let {
          name = it.wishName
          category = it.category
          theme = it.theme
          priority = it.priority
          // A stored price of 0.0 is shown as an empty field, and saving maps a blank field back
          // to 0.0, so "no price" round-trips; 1299.0 shows as "1299.0".
          price = if (it.referencePrice == 0.0) "" else it.referencePrice.toString()
          // A record with no planned date falls back to the current time so the date row always
          // has something to display.
          plannedAt = it.plannedAt ?: System.currentTimeMillis()
          sceneNote = it.sceneNote
          careNote = it.careCostNote
          remark = it.remark
        }
      }
      Column(
        Modifier
          .fillMaxWidth()
          .fcfcScreenBackground()
          .navigationBarsPadding()
          .verticalScroll(rememberScrollState())
          .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        FcfcSubpageLead(
          title = stringResource(R.string.fcfc_wish_form_lead_title),
          subtitle = stringResource(R.string.fcfc_wish_form_lead_subtitle),
        )
        Spacer(Modifier.height(12.dp))
        FcfcCard {
          FcfcFormField(stringResource(R.string.fcfc_field_wish_name), name, { name = it }, required = true)
          Spacer(Modifier.height(10.dp))
          // Chip positions follow the enum's values() order: indexOf turns the current value into
          // the selected index, and the callback indexes values() to turn a tapped chip back into
          // an enum value.
          FcfcFilterChipRow(
            labels = FcfcJewelryCategory.values().map { it.label },
            selectedIndex = FcfcJewelryCategory.values().indexOf(category),
          ) { category = FcfcJewelryCategory.values()[it] }
          Spacer(Modifier.height(10.dp))
          FcfcFilterChipRow(
            labels = FcfcAuspiciousTheme.values().map { it.label },
            selectedIndex = FcfcAuspiciousTheme.values().indexOf(theme),
          ) { theme = FcfcAuspiciousTheme.values()[it] }
          Spacer(Modifier.height(10.dp))
          // The price is kept as raw text while typing and parsed only when the user saves.
          FcfcFormField(stringResource(R.string.fcfc_field_reference_price), price, { price = it }, keyboardType = KeyboardType.Decimal)
          Spacer(Modifier.height(10.dp))
          FcfcFilterChipRow(
            labels = FcfcWishPriority.values().map { it.label },
            selectedIndex = FcfcWishPriority.values().indexOf(priority),
          ) { priority = FcfcWishPriority.values()[it] }
          Spacer(Modifier.height(10.dp))
          // The whole row is the tap target; it opens a date picker seeded with plannedAt and
          // limited by FUTURE_FROM_NOW, and the chosen date replaces plannedAt.
          Row(
            Modifier.fillMaxWidth().clickable { pickFcfcDate(context, plannedAt, FcfcDatePickerRange.FUTURE_FROM_NOW) { plannedAt = it } }.padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
          ) {
            Text(stringResource(R.string.fcfc_field_planned_date), style = MaterialTheme.typography.bodyMedium)
            Text(formatFcfcDate(plannedAt), color = FcfcColors.primary, fontWeight = FontWeight.Bold)
          }
          Spacer(Modifier.height(10.dp))
          FcfcFormField(stringResource(R.string.fcfc_field_scene_note), sceneNote, { sceneNote = it })
          Spacer(Modifier.height(10.dp))
          FcfcFormField(stringResource(R.string.fcfc_field_care_cost_note), careNote, { careNote = it })
          Spacer(Modifier.height(10.dp))
          FcfcFormField(stringResource(R.string.fcfc_field_wish_remark), remark, { remark = it }, singleLine = false)
        }
        Spacer(Modifier.height(14.dp))
        FcfcSaveBar(
          primaryLabel = stringResource(R.string.fcfc_wish_continue_decision),
          onPrimary = {
            if (name.isBlank()) {
              // A name that is empty or only whitespace stops the save before any parsing or
              // repository call.
              showFcfcToast(context, context.getString(R.string.fcfc_error_required_fields))
              return@FcfcSaveBar
            }
            val priceValue = price.toDoubleOrNull()
            if (price.isNotBlank() && (priceValue == null || priceValue <= 0.0)) {
              // A blank price is allowed and saved as 0.0, while any typed text must parse to a
              // positive number: "abc" gives null and "0" or "-5" are not above zero, so all three
              // are rejected here.
              showFcfcToast(context, context.getString(R.string.fcfc_error_amount_positive))
              return@FcfcSaveBar
            }
            scope.launch {
              // A null wishId asks the repository to create a record and a non-null one updates
              // it; the returned id is used only for navigation in create mode. The argument order
              // (category, price, theme, priority) differs from the on-screen order.
              val newId = FcfcRepository.saveWish(
                wishId, name, category, priceValue ?: 0.0, theme, priority,
                plannedAt, sceneNote, careNote, remark,
              )
              showFcfcSaveToast(context, R.string.fcfc_toast_save_success)
              // The refresh request is sent before leaving, so screens listening for it can reload
              // the saved wish.
              notifyFcfcRefresh(this@FcfcWishFormFragment)
              // After a create, the form opens the new wish's detail page; after an edit, it
              // simply returns to the previous screen.
              if (wishId == null) {
                this@FcfcWishFormFragment.navigateFcfc(FcfcWishDetailFragment.newInstance(newId),
                  title = context.getString(R.string.fcfc_wish_detail_title))
              } else popBackFcfc(this@FcfcWishFormFragment)
            }
          },
          secondaryLabel = stringResource(R.string.fcfc_action_cancel),
          onSecondary = { popBackFcfc(this@FcfcWishFormFragment) },
        )
      }
    }
  }

  companion object {
    /**
     * Leaving wishId at its default null stores a null under the key, which getString reads back
     * as null, opening the form in create mode.
     */
    fun newInstance(wishId: String? = null): FcfcWishFormFragment = FcfcWishFormFragment().apply {
      arguments = bundleOf("fcfc_wish_id" to wishId)
    }
  }
}
