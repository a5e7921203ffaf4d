/*
 * Draws the budget screen's cards from an FcfcBudgetOverview or an FcfcExpenseSummary: a ring with
 * the month's spend against its budget, one progress bar per category, a tappable expense row, a
 * month switcher and a bar chart of the trend. Each composable reads only its own arguments and
 * keeps no state beyond a remembered month label. Spend ratios are clamped to 0..1 before drawing,
 * and a limit of zero or less draws an empty bar or ring. Taps go back to the caller through the
 * lambdas it passes in.
 */
package com.torrerix.fcfc.ui.budget

import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcBudgetOverview
import com.torrerix.fcfc.data.FcfcExpenseSummary
import com.torrerix.fcfc.data.FcfcExpenseType
import com.torrerix.fcfc.theme.FcfcColors
import com.torrerix.fcfc.ui.common.FcfcCard
import com.torrerix.fcfc.ui.common.formatFcfcMoney
import java.util.Calendar

private const val ARG_EXPENSE_ID = "fcfc_expense_id"

/**
 * Shows this month's spend as a ring, with the spent, budget and remaining amounts beside it.
 */
@Composable
fun BudgetRingCard(overview: FcfcBudgetOverview) {
    // A budget of zero or less gives 0 so the division never runs. Above the budget the ratio
    // clamps to 1: spent 2500 against budget 2000 fills the ring and reads 100%.
    val ratio = if (overview.monthlyBudget <= 0.0) 0f else {
        (overview.monthlySpent / overview.monthlyBudget).toFloat().coerceIn(0f, 1f)
    }
    FcfcCard {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(contentAlignment = Alignment.Center) {
                // Spent 1500 against budget 2000 gives a ratio of 0.75 and 75 here. This value is
                // on a 0 to 100 scale and is compared as is with warningRatio to choose the ring
                // colour.
                val percent = ratio * 100
                CircularProgressIndicator(
                    progress = { ratio },
                    modifier = Modifier.size(74.dp),
                    color = if (percent >= overview.warningRatio) FcfcColors.warning else FcfcColors.primary,
                    strokeWidth = 8.dp,
                    trackColor = FcfcColors.gray2,
                )
                // toInt truncates, so 74.9 shows as 74%.
                Text("${percent.toInt()}%", style = MaterialTheme.typography.labelMedium, color = FcfcColors.primary)
            }
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(stringResource(R.string.fcfc_budget_ring_title), style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.onBackground)
                Text(
                    stringResource(R.string.fcfc_budget_ring_subtitle, formatFcfcMoney(overview.monthlySpent), formatFcfcMoney(overview.monthlyBudget)),
                    modifier = Modifier.padding(top = 4.dp),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // Budget minus spent is not clamped, so an overspent month passes a negative
                // amount to the formatter.
                Text(
                    stringResource(R.string.fcfc_budget_ring_remain, formatFcfcMoney(overview.monthlyBudget - overview.monthlySpent)),
                    modifier = Modifier.padding(top = 4.dp),
                    style = MaterialTheme.typography.labelSmall,
                    color = FcfcColors.gray4,
                )
            }
        }
    }
}

/**
 * Draws one card per entry of categoryBars, in list order: a label, spent against limit, and a bar
 * filled in proportion.
 */
@Composable
fun CategoryBars(overview: FcfcBudgetOverview) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        overview.categoryBars.forEach { row ->
            val ratio = if (row.limit <= 0.0) 0f else (row.spent / row.limit).toFloat().coerceIn(0f, 1f)
            FcfcCard {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(row.label, style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.onBackground)
                    Text(stringResource(R.string.fcfc_budget_bar_meta, formatFcfcMoney(row.spent), formatFcfcMoney(row.limit)), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                Spacer(Modifier.height(6.dp))
                // The track and the fill use the same height and a large corner radius, so both
                // render as pills, with the fill drawn over the track.
                Box(modifier = Modifier.fillMaxWidth().height(8.dp).background(FcfcColors.gray2, RoundedCornerShape(99.dp))) {
                    // fillMaxWidth(ratio) sets the fill's width as a fraction of the track. Above
                    // 0.8 the fill turns to the warning colour: 0.9 turns it, while 0.8 exactly
                    // stays primary. This cutoff is fixed here and does not read warningRatio.
                    Box(modifier = Modifier.fillMaxWidth(ratio).height(8.dp).background(if (ratio > 0.8f) FcfcColors.warning else FcfcColors.primary, RoundedCornerShape(99.dp)))
                }
            }
        }
    }
}

/**
 * onClick belongs to the whole card. onWishConvert is attached only to the convert action, which
 * appears only for wish records.
 */
@Composable
fun ExpenseRow(expense: FcfcExpenseSummary, onClick: () -> Unit, onWishConvert: () -> Unit) {
    FcfcCard(onClick = onClick) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            Box(modifier = Modifier.size(34.dp).background(FcfcColors.primaryLight, RoundedCornerShape(12.dp)), contentAlignment = Alignment.Center) {
                Text(
                    when (expense.recordType) {
                        FcfcExpenseType.PURCHASE -> "购"
                        FcfcExpenseType.APPRAISAL -> "鉴"
                        FcfcExpenseType.CARE -> "养"
                        FcfcExpenseType.ACCESSORY -> "配"
                        FcfcExpenseType.WISH -> "愿"
                    },
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = FontWeight.Bold,
                    color = FcfcColors.primary,
                )
            }
            Column(modifier = Modifier.weight(1f)) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(expense.title, style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.onBackground)
                    // The amount is always drawn in the danger colour, whatever the record type.
                    Text(formatFcfcMoney(expense.amount), style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, color = FcfcColors.danger)
                }
                Text(expense.subtitle, modifier = Modifier.padding(top = 4.dp), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                if (expense.isWish) {
                    // This text has its own clickable. A tap on it runs onWishConvert rather than
                    // the card's onClick.
                    Text(
                        stringResource(R.string.fcfc_budget_convert_wish_action),
                        modifier = Modifier.padding(top = 6.dp).clickable(onClick = onWishConvert),
                        style = MaterialTheme.typography.labelMedium,
                        color = FcfcColors.primary,
                    )
                }
            }
        }
    }
}

@Composable
private fun MonthSwitchRow(monthOffset: Int, onPrev: () -> Unit, onNext: () -> Unit) {
    // The label is computed only when monthOffset changes. Calendar.add carries across years, so
    // offset -1 in January gives the previous year with month 12. The month gets 1 added because
    // Calendar months count from 0. It is not zero-padded, so March shows as "-3".
    val monthText = remember(monthOffset) {
        Calendar.getInstance().apply { add(Calendar.MONTH, monthOffset) }.run {
            "${get(Calendar.YEAR)}-${get(Calendar.MONTH) + 1}"
        }
    }
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(R.string.fcfc_action_prev_month), color = FcfcColors.primary, modifier = Modifier.clickable(onClick = onPrev))
        Text(monthText, style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.onBackground)
        Text(stringResource(R.string.fcfc_action_next_month), color = FcfcColors.primary, modifier = Modifier.clickable(onClick = onNext))
    }
}

/**
 * Draws one column per point in sixMonthTrend, each given an equal width, with heights scaled to
 * the largest amount.
 */
@Composable
fun TrendChart(overview: FcfcBudgetOverview) {
    // An empty list falls back to 1.0. The floor of 1.0 also keeps small or zero maxima from
    // inflating bars or dividing by zero.
    val max = (overview.sixMonthTrend.maxOfOrNull { it.amount } ?: 1.0).coerceAtLeast(1.0)
    FcfcCard {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            overview.sixMonthTrend.forEach { point ->
                Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                    // The bar's height is amount / max × 72 dp, so the largest point is 72 dp
                    // tall. With max 400, an amount of 100 gives 18 dp.
                    Box(modifier = Modifier.fillMaxWidth().height((point.amount / max * 72).dp).background(FcfcColors.primary, RoundedCornerShape(topEnd = 6.dp, topStart = 6.dp)))
                    Text(point.label, modifier = Modifier.padding(top = 4.dp), style = MaterialTheme.typography.labelSmall, color = FcfcColors.gray4, maxLines = 1)
                }
            }
        }
    }
}
