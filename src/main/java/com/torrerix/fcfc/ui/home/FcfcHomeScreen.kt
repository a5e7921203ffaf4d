package com.torrerix.fcfc.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcHomeDashboard
import com.torrerix.fcfc.data.FcfcTodoItem
import com.torrerix.fcfc.data.FcfcTodoKind
import com.torrerix.fcfc.theme.FcfcColors
import com.torrerix.fcfc.ui.common.FcfcBadge
import com.torrerix.fcfc.ui.common.FcfcBadgeVariant
import com.torrerix.fcfc.ui.common.FcfcCard
import com.torrerix.fcfc.ui.common.FcfcEmptyState
import com.torrerix.fcfc.ui.common.FcfcProtoDonutStatsCard
import com.torrerix.fcfc.ui.common.FcfcProtoHeroOverview
import com.torrerix.fcfc.ui.common.FcfcProtoThemeStrip
import com.torrerix.fcfc.ui.common.FcfcQuickActionGrid
import com.torrerix.fcfc.ui.common.FcfcQuickActionItem
import com.torrerix.fcfc.ui.common.FcfcSectionTitle
import com.torrerix.fcfc.ui.common.FcfcTodoDateBox
import com.torrerix.fcfc.ui.common.fcfcScreenBackground
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Every navigation action arrives as a callback, so this composable only reads its parameters and
 * recomposes when they change. While the caller passes showEmptyState as false, neither empty
 * prompt can appear, whatever the data holds.
 */
@Composable
fun FcfcHomeScreen(
    dashboard: FcfcHomeDashboard?,
    todos: List<FcfcTodoItem>,
    showEmptyState: Boolean,
    onAddJewelry: () -> Unit,
    onAddCert: () -> Unit,
    onAddReminder: () -> Unit,
    onAddExpense: () -> Unit,
    onAddWish: () -> Unit,
    onAddWear: () -> Unit,
    onCareCalendar: () -> Unit,
    onViewAllTodos: () -> Unit,
    onStats: () -> Unit
) {
    // verticalScroll comes before the bottom padding, so the 18dp sits at the end of the scrolled
    // content instead of outside the viewport.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fcfcScreenBackground()
            .statusBarsPadding()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(bottom = 18.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // A null dashboard shows every count as 0 rather than hiding the hero. Its pending-reminder
        // count opens the care calendar.
        Box(modifier = Modifier.clickable(onClick = onCareCalendar)) { FcfcProtoHeroOverview(
            kicker = stringResource(R.string.fcfc_home_kicker),
            title = stringResource(R.string.fcfc_home_summary_title),
            subtitle = stringResource(R.string.fcfc_home_summary_subtitle, dashboard?.outfitCount ?: 0),
            itemCount = dashboard?.itemCount ?: 0,
            wishPending = dashboard?.wishPendingCount ?: 0,
            reminderCount = dashboard?.pendingReminderCount ?: 0,
            itemLabel = stringResource(R.string.fcfc_metric_item_count),
            wishLabel = stringResource(R.string.fcfc_metric_wish_pending),
            pendingLabel = stringResource(R.string.fcfc_metric_pending)
        ) }

        // Everything below the hero gets 16dp side insets, while the hero above spans the full
        // width.
        Column(modifier = Modifier.padding(horizontal = 16.dp)) {
            // The grid draws the list in the order given. The jewelry and wear entries pass
            // onClick by name and leave out the fourth colour argument, so it takes the item's
            // default.
            FcfcSectionTitle(stringResource(R.string.fcfc_home_quick_section))
            // Three columns lay the six items out in two rows.
            FcfcQuickActionGrid(
                items = listOf(
                    FcfcQuickActionItem(R.drawable.fcfc_ic_plus, stringResource(R.string.fcfc_quick_add_jewelry), FcfcColors.primaryLight, onClick = onAddJewelry),
                    FcfcQuickActionItem(R.drawable.fcfc_ic_wallet, stringResource(R.string.fcfc_quick_add_expense), FcfcColors.secondaryLight, FcfcColors.secondary, onAddExpense),
                    FcfcQuickActionItem(R.drawable.fcfc_ic_bell, stringResource(R.string.fcfc_quick_add_wish), FcfcColors.accentLight, FcfcColors.danger, onAddWish),
                    FcfcQuickActionItem(R.drawable.fcfc_ic_bell_plus, stringResource(R.string.fcfc_quick_add_reminder), FcfcColors.violetLight, FcfcColors.violet, onAddReminder),
                    FcfcQuickActionItem(R.drawable.fcfc_ic_gem, stringResource(R.string.fcfc_quick_add_wear), FcfcColors.primaryLight, onClick = onAddWear),
                    FcfcQuickActionItem(R.drawable.fcfc_ic_file_badge, stringResource(R.string.fcfc_quick_add_cert), FcfcColors.successLight, FcfcColors.success, onAddCert),
                ),
                columns = 3
            )

            Spacer(modifier = Modifier.height(12.dp))
            FcfcSectionTitle(stringResource(R.string.fcfc_home_theme_section))
            // A null dashboard hands the strip an empty list, so the section title is still drawn
            // above whatever the strip shows for no summaries.
            FcfcProtoThemeStrip(dashboard?.themeSummaries ?: emptyList())

            Spacer(modifier = Modifier.height(12.dp))
            FcfcProtoDonutStatsCard(
                title = stringResource(R.string.fcfc_home_overview_section),
                action = stringResource(R.string.fcfc_home_overview_action, dashboard?.monthlyBudgetUsedRatio ?: 0),
                rows = dashboard?.categoryInvestmentRatios ?: emptyList(),
                onClick = onStats
            )

            FcfcSectionTitle(
                title = stringResource(R.string.fcfc_home_todo_section),
                action = stringResource(R.string.fcfc_action_view_all),
                onActionClick = onViewAllTodos
            )

            if (showEmptyState && todos.isEmpty()) {
                FcfcEmptyState(
                    title = stringResource(R.string.fcfc_todo_empty_title),
                    body = stringResource(R.string.fcfc_todo_empty_body),
                    actionLabel = stringResource(R.string.fcfc_quick_add_reminder),
                    onAction = onAddReminder
                )
            } else {
                // Zero content padding lets each row's own 12dp/10dp padding and the full-width
                // dividers reach the card edges.
                FcfcCard(contentPadding = 0.dp) {
                    Column {
                        todos.forEachIndexed { index, item ->
                            TodoRow(item)
                            if (index != todos.lastIndex) {
                                Spacer(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(1.dp)
                                        .background(FcfcColors.gray2)
                                )
                            }
                        }
                    }
                }
            }

            if (showEmptyState && (dashboard?.itemCount ?: 0) == 0) {
                Spacer(modifier = Modifier.height(10.dp))
                FcfcEmptyState(
                    title = stringResource(R.string.fcfc_home_empty_title),
                    body = stringResource(R.string.fcfc_home_empty_body),
                    actionLabel = stringResource(R.string.fcfc_quick_add_jewelry),
                    onAction = onAddJewelry
                )
            }
        }
    }
}

@Composable
private fun TodoRow(item: FcfcTodoItem) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Both parts come from the same dateMillis, formatted separately with a month pattern and
        // a day pattern.
        FcfcTodoDateBox(todoMonthAbbr(item.dateMillis), todoDay(item.dateMillis))
        // The weight takes whatever width is left after the date box and badge are measured. Long
        // titles ellipsize while the badge keeps its full size.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = item.title,
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onBackground,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The subtitle is also held to one line, so each row stays two text lines tall
            // whatever the text length.
            Text(
                text = item.subtitle,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // Both the badge style and its text derive from kind alone, through the two mappers below.
        FcfcBadge(text = todoBadgeLabel(item.kind), variant = todoBadgeVariant(item.kind))
    }
}

private fun todoBadgeVariant(kind: FcfcTodoKind): FcfcBadgeVariant {
    // This when has no else branch, so adding a FcfcTodoKind value fails to compile until it is
    // mapped here. MISSING_DATA and OVERDUE share the DANGER style.
    return when (kind) {
        FcfcTodoKind.TODAY -> FcfcBadgeVariant.WARN
        FcfcTodoKind.MISSING_DATA -> FcfcBadgeVariant.DANGER
        FcfcTodoKind.BUDGET -> FcfcBadgeVariant.INFO
        FcfcTodoKind.SCHEDULED -> FcfcBadgeVariant.OK
        FcfcTodoKind.OVERDUE -> FcfcBadgeVariant.DANGER
    }
}

/**
 * The label is read from the enum constant rather than resolved from string resources here.
 */
private fun todoBadgeLabel(kind: FcfcTodoKind): String = kind.badgeLabel

/**
 * Locale is fixed to CHINA rather than the device locale, while the time zone stays the device
 * default. "dd" is zero-padded, so day 5 gives "05". A new formatter per call means no
 * SimpleDateFormat instance is shared between calls.
 */
private fun todoDay(millis: Long): String {
    val format = SimpleDateFormat("dd", Locale.CHINA)
    return format.format(Date(millis))
}

/**
 * Month text also uses the fixed CHINA locale, so it does not follow the device language.
 */
private fun todoMonthAbbr(millis: Long): String {
    val format = SimpleDateFormat("MMM", Locale.CHINA)
    return format.format(Date(millis))
}
