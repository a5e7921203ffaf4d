/*
 * Renders the care calendar from state filled by one `LaunchedEffect` keyed on a tick counter.
 * That effect reads the next pending reminder, the pending and done reminder lists and the
 * outfits. Completing or closing a reminder writes through `FcfcRepository`, bumps the tick so the
 * effect reloads, then calls `notifyFcfcRefresh` on the host fragment. Empty states wait for the
 * `loaded` flag, so they do not flash before the first read. Only the chosen segment survives
 * recreation; the lists are read again. The week strip at the top computes its own dates and
 * shares no state with the rest.
 */
package com.torrerix.fcfc.ui.care

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcCareSegment
import com.torrerix.fcfc.data.FcfcOutfitSummary
import com.torrerix.fcfc.data.FcfcReminderSummary
import com.torrerix.fcfc.data.FcfcRepository
import com.torrerix.fcfc.theme.FcfcColors
import com.torrerix.fcfc.ui.common.FcfcBadgeVariant
import com.torrerix.fcfc.ui.common.FcfcCard
import com.torrerix.fcfc.ui.common.FcfcEmptyState
import com.torrerix.fcfc.ui.common.FcfcFilterChipRow
import com.torrerix.fcfc.ui.common.FcfcNextCareCard
import com.torrerix.fcfc.ui.common.FcfcSectionTitle
import com.torrerix.fcfc.ui.common.FcfcSegmentedControl
import com.torrerix.fcfc.ui.common.FcfcTimelineRow
import com.torrerix.fcfc.ui.common.fcfcScreenBackground
import com.torrerix.fcfc.ui.common.formatFcfcDateTime
import com.torrerix.fcfc.ui.common.navigateFcfc
import com.torrerix.fcfc.ui.common.notifyFcfcRefresh
import com.torrerix.fcfc.ui.common.showFcfcSaveToast
import com.torrerix.fcfc.ui.common.showFcfcToast
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch

private const val ARG_ITEM_ID = "fcfc_item_id"

private const val ARG_OUTFIT_ID = "fcfc_outfit_id"

/**
 * The care calendar page: week strip, next reminder, then the reminders, outfits and done
 * segments. Completing or closing a reminder reloads the page; an outfit card opens its detail.
 */
@Composable
fun CareCalendarScreen() {
    // Needed inside click callbacks and coroutines, where the composable `stringResource` cannot
    // be called.
    val context = LocalContext.current
    // The compose view is the calendar fragment's own root view, so the pages it opens are pushed
    // from that fragment.
    val fragment = LocalView.current.findFragment<Fragment>()
    // Coroutines launched here are cancelled when the screen leaves composition, which can stop a
    // write before its toast or reload.
    val scope = rememberCoroutineScope()
    // Only ever incremented; each change restarts the loading effect.
    var tick by remember { mutableIntStateOf(0) }
    // Saved across recreation, unlike the lists, which start empty and are refilled by the effect.
    var segment by rememberSaveable { mutableStateOf(FcfcCareSegment.REMINDERS) }
    var next by remember { mutableStateOf<FcfcReminderSummary?>(null) }
    var pending by remember { mutableStateOf<List<FcfcReminderSummary>>(emptyList()) }
    var done by remember { mutableStateOf<List<FcfcReminderSummary>>(emptyList()) }
    var outfits by remember { mutableStateOf<List<FcfcOutfitSummary>>(emptyList()) }
    var loaded by remember { mutableStateOf(false) }
    // The four reads run one after another. `loaded` is set last and is never reset, so on later
    // reloads the old lists stay on screen until each new one is assigned.
    LaunchedEffect(tick) {
        next = FcfcRepository.nextPendingReminder()
        pending = FcfcRepository.reminders(FcfcCareSegment.REMINDERS)
        done = FcfcRepository.reminders(FcfcCareSegment.DONE)
        outfits = FcfcRepository.outfits()
        loaded = true
    }
    // Shared by the outfit section's action and its empty-state button, so both open the same
    // form.
    val openOutfitForm = {
        fragment.navigateFcfc(FcfcOutfitFormFragment.newInstance(), title = context.getString(R.string.fcfc_outfit_form_title))
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fcfcScreenBackground()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        FcfcSectionTitle(stringResource(R.string.fcfc_care_calendar_timeline))
        WeekCalendarStrip()
        Spacer(Modifier.height(12.dp))
        FcfcSectionTitle(stringResource(R.string.fcfc_care_next_title))
        // Copied to a local so the null check smart-casts.
        val nextReminder = next
        // While the first load is running, neither the card nor the empty state is shown.
        if (nextReminder != null) {
            NextReminderCard(nextReminder)
        } else if (loaded) {
            FcfcEmptyState(
                title = stringResource(R.string.fcfc_care_next_empty_title),
                body = stringResource(R.string.fcfc_care_next_empty_body),
            )
        }
        Spacer(Modifier.height(12.dp))
        // `selectedIndex` uses the enum ordinal and `onSelect` maps back through
        // `FcfcCareSegment.entries`, so these labels must follow the enum's order. For example,
        // tapping the second label selects `entries[1]`.
        FcfcSegmentedControl(
            labels = listOf(
                stringResource(R.string.fcfc_segmented_count_format, stringResource(R.string.fcfc_care_timeline_section), pending.size),
                stringResource(R.string.fcfc_segmented_count_format, stringResource(R.string.fcfc_care_segment_outfits), outfits.size),
                stringResource(R.string.fcfc_segmented_count_format, stringResource(R.string.fcfc_care_segment_done), done.size),
            ),
            selectedIndex = segment.ordinal,
            onSelect = { segment = FcfcCareSegment.entries[it] },
        )
        Spacer(Modifier.height(12.dp))
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            when (segment) {
                // Before loading, the else branch runs over an empty list and draws nothing.
                FcfcCareSegment.REMINDERS -> if (loaded && pending.isEmpty()) {
                    FcfcEmptyState(
                        title = stringResource(R.string.fcfc_care_calendar_empty_title),
                        body = stringResource(R.string.fcfc_care_calendar_empty_body),
                    )
                } else {
                    // The lines join the dots across rows. With three reminders, row 0 has only a
                    // bottom line, row 1 has both, and row 2 has only a top line; a single
                    // reminder has neither.
                    pending.forEachIndexed { index, reminder ->
                        ReminderRow(
                            reminder = reminder,
                            showTop = index > 0,
                            showBottom = index < pending.lastIndex,
                            onComplete = {
                                scope.launch {
                                    // The write finishes before the tick changes, so the reload
                                    // reads the completed reminder rather than the old row.
                                    FcfcRepository.completeReminder(reminder.id, 0.0)
                                    showFcfcSaveToast(context, R.string.fcfc_toast_reminder_completed)
                                    // Changing the tick restarts the effect, which reloads all
                                    // four lists and the next reminder.
                                    tick += 1
                                    // Runs after this page's own reload is triggered, so other
                                    // screens hear of the change as well.
                                    fragment.notifyFcfcRefresh()
                                }
                            },
                            onClose = {
                                scope.launch {
                                    // Follows the same order as completing: write, toast, reload,
                                    // notify.
                                    FcfcRepository.closeReminder(reminder.id)
                                    showFcfcToast(context, context.getString(R.string.fcfc_toast_closed))
                                    tick += 1
                                    fragment.notifyFcfcRefresh()
                                }
                            },
                        )
                    }
                }
                FcfcCareSegment.OUTFITS -> {
                    FcfcSectionTitle(
                        stringResource(R.string.fcfc_care_outfit_section),
                        action = stringResource(R.string.fcfc_care_new_outfit),
                        onActionClick = openOutfitForm,
                    )
                    // The section title and its action show whether or not the list is empty; the
                    // empty state adds a second way into the form.
                    if (loaded && outfits.isEmpty()) {
                        FcfcEmptyState(
                            title = stringResource(R.string.fcfc_care_outfit_empty_title),
                            body = stringResource(R.string.fcfc_care_outfit_empty_body),
                            actionLabel = stringResource(R.string.fcfc_care_new_outfit),
                            onAction = openOutfitForm,
                        )
                    }
                    // Each card passes its own outfit id to the detail page.
                    outfits.forEach { outfit ->
                        OutfitCard(outfit) {
                            fragment.navigateFcfc(
                                FcfcOutfitDetailFragment.newInstance(outfit.id),
                                title = context.getString(R.string.fcfc_outfit_detail_title),
                            )
                        }
                    }
                }
                // Done reminders are listed without actions and always carry the OK badge.
                FcfcCareSegment.DONE -> if (loaded && done.isEmpty()) {
                    FcfcEmptyState(
                        title = stringResource(R.string.fcfc_care_done_empty_title),
                        body = stringResource(R.string.fcfc_care_done_empty_body),
                    )
                } else {
                    done.forEachIndexed { index, reminder ->
                        FcfcCard {
                            FcfcTimelineRow(
                                title = reminder.title,
                                subtitle = stringResource(R.string.fcfc_care_done_meta, formatFcfcDateTime(reminder.remindAt), reminder.subtitle),
                                badgeText = stringResource(R.string.fcfc_badge_done),
                                badgeVariant = FcfcBadgeVariant.OK,
                                showTopLine = index > 0,
                                showBottomLine = index < done.lastIndex,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The meta line combines the formatted reminder time with the care type.
 */
@Composable
private fun NextReminderCard(summary: FcfcReminderSummary) {
    // The count is fixed at "1" because this card shows a single reminder summary.
    FcfcNextCareCard(
        title = summary.title,
        meta = stringResource(R.string.fcfc_care_next_meta, formatFcfcDateTime(summary.remindAt), summary.careType),
        countLabel = stringResource(R.string.fcfc_care_next_count_label),
        countValue = "1",
    )
}

@Composable
private fun OutfitCard(
    outfit: FcfcOutfitSummary,
    onClick: () -> Unit,
) {
    // The whole card takes the click, not just the title.
    FcfcCard(onClick = onClick) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weighted column takes the leftover width, so the swatches keep their size and
            // the meta line ellipsizes instead.
            Column(modifier = Modifier.weight(1f)) {
                Text(outfit.sceneName, style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.onBackground)
                Text(
                    stringResource(R.string.fcfc_outfit_card_meta, outfit.occasion, outfit.itemNames),
                    modifier = Modifier.padding(top = 4.dp),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(5.dp), verticalAlignment = Alignment.Top) {
                // Three fixed swatches shown for every outfit. A 9dp corner on an 18dp box makes
                // each one a circle.
                listOf(Color(0xFF0F7B67), Color(0xFFF7E6C4), Color(0xFFC85B68)).forEach { color ->
                    Box(
                        modifier = Modifier
                            .size(18.dp)
                            .clip(RoundedCornerShape(9.dp))
                            .background(color)
                            .border(2.dp, Color.White, RoundedCornerShape(9.dp)),
                    )
                }
            }
        }
        // With no tags, neither the spacer nor the chip row is drawn.
        if (outfit.styleTags.isNotEmpty()) {
            Spacer(Modifier.height(8.dp))
            // At most four tags are shown. An index of -1 selects no chip and the empty callback
            // ignores taps, so the row is display only.
            FcfcFilterChipRow(outfit.styleTags.take(4), selectedIndex = -1, onSelect = {})
        }
    }
}

/**
 * The badge variant is WARN only when the label contains the "today" text; every other label,
 * including one matched by the literal check below, gets OK.
 */
@Composable
private fun ReminderRow(
    reminder: FcfcReminderSummary,
    showTop: Boolean,
    showBottom: Boolean,
    onComplete: () -> Unit,
    onClose: () -> Unit,
) {
    FcfcCard {
        FcfcTimelineRow(
            title = reminder.title,
            subtitle = stringResource(R.string.fcfc_care_timeline_meta, formatFcfcDateTime(reminder.remindAt), reminder.subtitle),
            badgeText = reminder.badgeLabel,
            badgeVariant = if (reminder.badgeLabel.contains(stringResource(R.string.fcfc_badge_today))) FcfcBadgeVariant.WARN else FcfcBadgeVariant.OK,
            dotColor = when {
                // The today check comes first, so a badge that matches both texts gets the accent
                // colour. Both checks are substring matches on the badge label.
                reminder.badgeLabel.contains(stringResource(R.string.fcfc_badge_today)) -> FcfcColors.accent
                // This is a literal character, not a string resource, so it is matched as written
                // whatever the app's language.
                reminder.badgeLabel.contains("轻") -> FcfcColors.secondary
                else -> FcfcColors.primary
            },
            showTopLine = showTop,
            showBottomLine = showBottom,
        )
        // Separates the timeline row from the two text actions.
        Spacer(Modifier.height(8.dp))
        // Both actions are plain clickable texts with no disabled state; each tap calls its
        // callback directly.
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            Text(
                stringResource(R.string.fcfc_action_complete),
                modifier = Modifier.clickable(onClick = onComplete),
                style = MaterialTheme.typography.labelMedium,
                color = FcfcColors.primary,
            )
            Text(
                stringResource(R.string.fcfc_action_close),
                modifier = Modifier.clickable(onClick = onClose),
                style = MaterialTheme.typography.labelMedium,
                color = FcfcColors.gray4,
            )
        }
    }
}

/**
 * Shows seven cells for the week containing today, with today's cell highlighted.
 */
@Composable
fun WeekCalendarStrip() {
    // Read once and kept across recompositions, so the strip keeps the same week and highlighted
    // day for as long as it stays composed.
    val today = remember { Calendar.getInstance() }
    // Kept across recompositions, so the dates do not move while the strip stays composed.
    val weekDays = remember {
        // Cloned so that moving to the week's first day never changes `today`, which is still used
        // for the highlight check.
        val cal = today.clone() as Calendar
        // Moves back to the start of the current week using the default locale's first weekday, so
        // the strip can begin on Sunday or Monday.
        cal.set(Calendar.DAY_OF_WEEK, cal.firstDayOfWeek)
        (0..6).map { offset ->
            val day = cal.clone() as Calendar
            // Each day is its own clone, so adding the offset never shifts the shared base or the
            // other entries. Adding by day of year also rolls over month and year ends.
            day.add(Calendar.DAY_OF_YEAR, offset)
            // The list holds seven separate `Calendar` objects, one per cell.
            day
        }
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The cells are drawn in list order, from the locale's first weekday onward.
        for (day in weekDays) {
            // No two of seven consecutive days share a day-of-year, even across New Year, so
            // comparing that field alone marks exactly one cell.
            val isToday = day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
            // Equal weights split the row width into seven equal cells.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(10.dp))
                    .background(if (isToday) FcfcColors.primaryLight else FcfcColors.gray1)
                    .border(1.dp, if (isToday) FcfcColors.primary.copy(alpha = 0.22f) else FcfcColors.gray2, RoundedCornerShape(10.dp))
                    .padding(vertical = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Weekday names are always Chinese, whatever the device locale. A null name shows
                // as an empty label.
                Text(
                    text = day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.CHINA) ?: "",
                    style = MaterialTheme.typography.labelSmall,
                    color = if (isToday) FcfcColors.primary else FcfcColors.gray4,
                )
                // Shows the day of the month, so a week that crosses a month end reads, for
                // example, 30, 31, 1, 2.
                Text(
                    text = day.get(Calendar.DAY_OF_MONTH).toString(),
                    modifier = Modifier.padding(top = 2.dp),
                    style = MaterialTheme.typography.labelMedium,
                    color = if (isToday) FcfcColors.primaryDark else MaterialTheme.colorScheme.onBackground,
                )
            }
        }
    }
}
