/*
 * Builds the care home page as a Compose view whose content reloads each time the fragment's
 * refresh callback fires. onViewCreated registers a callback that bumps refreshTick. That tick
 * keys the remembered states and the LaunchedEffect, so a bump discards the old states and runs
 * fcfcCareLoad again to fill the summary, plan items, unworn count and loaded flag. The column
 * then renders the hero, then either the plan cards or an empty state, then an optional unworn
 * banner. Every tap goes through fcfcOpenFromCare, which pushes another care screen with a
 * localized title.
 */
package com.torrerix.fcfc.ui.care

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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcCarePlanItem
import com.torrerix.fcfc.data.FcfcCareTodaySummary
import com.torrerix.fcfc.data.FcfcRepository
import com.torrerix.fcfc.ui.common.FcfcEmptyState
import com.torrerix.fcfc.ui.common.fcfcComposeView
import com.torrerix.fcfc.ui.common.fcfcScreenBackground
import com.torrerix.fcfc.ui.common.FcfcProtoCareHero
import com.torrerix.fcfc.ui.common.FcfcProtoPlanCard
import com.torrerix.fcfc.ui.common.FcfcProtoUnwornBanner
import com.torrerix.fcfc.ui.common.navigateFcfc
import com.torrerix.fcfc.ui.common.registerFcfcRefresh
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 护理管理首页：Hero + 今日要点。
 *   计划项按 kind 跳对应表单；加载完且无计划项时空状态给「添加提醒」入口。
 *   有未穿记录时在下方显示补充提示 [FcfcProtoUnwornBanner]。
 */
class FcfcCareFragment : Fragment() {

  // 刷新回调触发时 +1，作为 remember / LaunchedEffect 的 key 让本页重新加载。
  private val refreshTick = androidx.compose.runtime.mutableIntStateOf(0)

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View = fcfcComposeView {
    // refreshTick 变化时重建各状态。
    val summaryState = remember(refreshTick.intValue) { androidx.compose.runtime.mutableStateOf<FcfcCareTodaySummary?>(null) }
    // Like summaryState, these are keyed on the tick, so a refresh resets them to empty, zero and
    // false before the new load writes them. Meanwhile the page shows the placeholder hero and no
    // cards.
    val planState = remember(refreshTick.intValue) { androidx.compose.runtime.mutableStateOf<List<FcfcCarePlanItem>>(emptyList()) }
    val unwornState = remember(refreshTick.intValue) { androidx.compose.runtime.mutableIntStateOf(0) }
    val loadedState = remember(refreshTick.intValue) { androidx.compose.runtime.mutableStateOf(false) }

    // A tick change cancels this effect's coroutine and launches a new load into the freshly
    // remembered states.
    LaunchedEffect(refreshTick.intValue) {
      fcfcCareLoad(summaryState, planState, unwornState, loadedState)
    }

    Column(
      modifier = Modifier
        .fillMaxWidth()
        .fcfcScreenBackground()
        .statusBarsPadding()
        .navigationBarsPadding()
        .verticalScroll(rememberScrollState())
        .padding(horizontal = 16.dp)
        .padding(bottom = 16.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      Spacer(Modifier.height(8.dp))

      // Hero 区，点击进入日历。
      val summary = summaryState.value ?: FcfcCareTodaySummary(0, 0, 0, "")
      // Until the summary arrives, the hero is drawn from a placeholder built from zeros and an
      // empty string, so it never receives null.
      FcfcProtoCareHero(
        todaySummary = summary,
        onOpenCalendar = { fcfcOpenFromCare(FcfcCareCalendarFragment(), R.string.fcfc_care_calendar_title) },
      )
      Spacer(Modifier.height(12.dp))

      // 今日要点：按 kind 跳到对应表单。
      if (loadedState.value && planState.value.isEmpty()) {
        // This is shown only after loading has finished with no plan items. While loading, the
        // else branch renders an empty column, so the empty state does not flash first.
        FcfcEmptyState(
          title = stringResource(R.string.fcfc_care_timeline_empty_title),
          body = stringResource(R.string.fcfc_care_timeline_empty_body),
          actionLabel = stringResource(R.string.fcfc_quick_add_reminder),
          onAction = { fcfcOpenFromCare(FcfcReminderFormFragment(), R.string.fcfc_reminder_form_title) },
        )
      } else {
        Column(
          verticalArrangement = Arrangement.spacedBy(8.dp),
          horizontalAlignment = Alignment.Start,
        ) {
          // The target form is chosen by the kind's name string: WEAR opens the outfit form, LOG
          // opens the calendar, and any other name, including a renamed constant, opens the
          // reminder form.
          planState.value.forEach { item ->
            FcfcProtoPlanCard(item = item, onClick = {
              when (item.kind.name) {
                "WEAR" -> fcfcOpenFromCare(FcfcOutfitFormFragment(), R.string.fcfc_outfit_form_title)
                "LOG" -> fcfcOpenFromCare(FcfcCareCalendarFragment(), R.string.fcfc_care_calendar_title)
                else -> fcfcOpenFromCare(FcfcReminderFormFragment(), R.string.fcfc_reminder_form_title)
              }
            })
          }
        }
      }
      // 未穿补充提示。
      if (unwornState.intValue > 0) {
        // The banner appears only for a positive count, and that count is also the note's format
        // argument, so a count of 3 is formatted into the string as 3.
        Spacer(Modifier.height(12.dp))
        FcfcProtoUnwornBanner(
          note = stringResource(R.string.fcfc_care_unworn_note, unwornState.intValue),
          onClick = { fcfcOpenFromCare(FcfcOutfitFormFragment(), R.string.fcfc_outfit_form_title) },
        )
      }
    }
  }

  @SensorsDataInstrumented
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // 刷新回调 → tick 变 → remember key 变 → 重新加载。
    registerFcfcRefresh { refreshTick.intValue += 1 }
    // The refresh lambda only increments refreshTick, and the recomposition it triggers does the
    // reload. refreshTick is a fragment field, so it keeps its value if the view is recreated.
    FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
  }

  @SensorsDataInstrumented
  override fun onHiddenChanged(hidden: Boolean) {
    super.onHiddenChanged(hidden)
    FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
  }

  @SensorsDataInstrumented
  override fun onPause() {
    super.onPause()
    FragmentTrackHelper.trackFragmentPause(this)
  }

  @SensorsDataInstrumented
  override fun onResume() {
    super.onResume()
    FragmentTrackHelper.trackFragmentResume(this)
  }

  @SensorsDataInstrumented
  @Deprecated("Deprecated in Java")
  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)
    FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
  }

  /** 跳转到目标页并带上标题。 */
  private fun fcfcOpenFromCare(target: androidx.fragment.app.Fragment, titleRes: Int) {
    // The title is resolved from the fragment's resources at tap time and passed to navigateFcfc
    // together with the target fragment instance.
    navigateFcfc(target, title = getString(titleRes))
  }
}

/**
 * Loads today's summary, the plan items and the unworn count, then marks the page loaded, so the
 * empty state can only show once everything has arrived.
 */
internal suspend fun fcfcCareLoad(
  summary: MutableState<FcfcCareTodaySummary?>,
  plan: MutableState<List<FcfcCarePlanItem>>,
  unworn: MutableIntState,
  loaded: MutableState<Boolean>,
) {
  // The calls run one after another, and each state is written as soon as its call returns, so the
  // hero can update before the plan cards appear.
  summary.value = FcfcRepository.loadCareTodaySummary()
  plan.value = FcfcRepository.carePlanItems(8)
  unworn.intValue = FcfcRepository.unwornPieceCount()
  // If any call above throws, this line is never reached, loaded stays false and the empty state
  // cannot show for that load.
  loaded.value = true
}
