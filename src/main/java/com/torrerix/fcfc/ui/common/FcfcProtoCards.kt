/*
 * Stateless Compose cards for the home, archive, budget, wish, care and settings pages: each takes
 * ready-made data objects or labels and reports taps through the callbacks it is given, holding no
 * state of its own. Hero sections share one frame: HeroBox draws the rounded gradient panel, while
 * HeroTitle and HeroButton fill it with the kicker, title and subtitle lines and the pill buttons.
 * Status values become visuals through small private mappers: certVariant turns a certificate
 * status into a badge variant, and FcfcPlanBadge.colors gives a plan item its background and
 * foreground pair. The archive search text belongs to the caller, which must feed each change back
 * through query.
 */
package com.torrerix.fcfc.ui.common

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.torrerix.fcfc.R
import com.torrerix.fcfc.data.FcfcCarePlanItem
import com.torrerix.fcfc.data.FcfcCareTodaySummary
import com.torrerix.fcfc.data.FcfcCategoryInvestmentRatio
import com.torrerix.fcfc.data.FcfcCertPanelRow
import com.torrerix.fcfc.data.FcfcCertStatus
import com.torrerix.fcfc.data.FcfcJewelrySummary
import com.torrerix.fcfc.data.FcfcPlanBadge
import com.torrerix.fcfc.data.FcfcThemeSummary
import com.torrerix.fcfc.data.FcfcWishSummary
import com.torrerix.fcfc.theme.FcfcColors

/**
 * Used for both clip and border, so the border follows the same rounded corners the gradient is
 * clipped to.
 */
private val HeroShape = RoundedCornerShape(20.dp)

/**
 * Modifier order matters here: clipping before background keeps the gradient inside the rounded
 * shape, and padding comes last so the content sits inside the border.
 */
@Composable
private fun HeroBox(content: @Composable () -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .clip(HeroShape)
            .background(Brush.verticalGradient(FcfcColors.homeHeader))
            .border(1.dp, FcfcColors.line, HeroShape)
            .padding(16.dp),
    ) { content() }
}

/**
 * Emits three Texts straight into the caller's layout; inside HeroBox's Column they stack, so a
 * caller placing this in a Row must wrap it in a Column, as the archive and care heroes do.
 */
@Composable
private fun HeroTitle(kicker: String, title: String, subtitle: String) {
    Text(kicker, style = MaterialTheme.typography.labelMedium, color = FcfcColors.primary)
    Text(title, style = MaterialTheme.typography.headlineSmall, color = FcfcColors.ink, modifier = Modifier.padding(top = 4.dp))
    Text(subtitle, style = MaterialTheme.typography.bodySmall, color = FcfcColors.gray4, modifier = Modifier.padding(top = 4.dp))
}

/**
 * filled swaps the two colours. RoundedCornerShape(50) rounds at 50 percent, giving a pill.
 * Because clickable comes before padding, the padded area is also the tap target, and the ripple
 * is clipped to the pill.
 */
@Composable
private fun HeroButton(label: String, filled: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Text(
        label,
        style = MaterialTheme.typography.labelMedium,
        color = if (filled) FcfcColors.white else FcfcColors.primary,
        modifier = modifier
            .clip(RoundedCornerShape(50))
            .background(if (filled) FcfcColors.primary else FcfcColors.white)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 9.dp),
    )
}

/** Home hero: title block and three counts. */
@Composable
fun FcfcProtoHeroOverview(
    kicker: String,
    title: String,
    subtitle: String,
    itemCount: Int,
    wishPending: Int,
    reminderCount: Int,
    itemLabel: String,
    wishLabel: String,
    pendingLabel: String,
) {
    HeroBox {
        HeroTitle(kicker, title, subtitle)
        Spacer(Modifier.height(12.dp))
        // Counts turn into strings and pair with their labels in a fixed order: items, pending
        // wishes, then reminders under pendingLabel.
        FcfcMetricRow(
            listOf(
                itemLabel to itemCount.toString(),
                wishLabel to wishPending.toString(),
                pendingLabel to reminderCount.toString(),
            ),
        )
    }
}

/** Auspicious themes with their piece counts, in a scrolling row. */
@Composable
fun FcfcProtoThemeStrip(themes: List<FcfcThemeSummary>) {
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Every theme gets a fixed 112dp column, and the row scrolls sideways, so any number of
        // themes fits; an empty list leaves an empty row.
        themes.forEach { theme ->
            Column(
                Modifier
                    .width(112.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(FcfcColors.secondaryLight)
                    .padding(12.dp),
            ) {
                Text(theme.theme.label, style = MaterialTheme.typography.titleSmall, color = FcfcColors.ink)
                Text(theme.count.toString(), style = MaterialTheme.typography.headlineSmall, color = FcfcColors.secondary)
                // The note is cut to one line with an ellipsis so all tiles keep the same height.
                Text(theme.note, style = MaterialTheme.typography.bodySmall, color = FcfcColors.gray4, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}

/**
 * Both the donut and its legend pick colours by index modulo this list's size, so each arc matches
 * its legend dot; a seventh row reuses the first colour.
 */
private val DonutColors = listOf(
    FcfcColors.primary, FcfcColors.secondary, FcfcColors.accent, FcfcColors.violet, FcfcColors.success, FcfcColors.gray4,
)

/** Category investment ratios as a donut with its legend. */
@Composable
fun FcfcProtoDonutStatsCard(
    title: String,
    action: String,
    rows: List<FcfcCategoryInvestmentRatio>,
    onClick: () -> Unit,
) {
    FcfcCard(onClick = onClick) {
        FcfcSectionTitle(title = title, action = action, onActionClick = onClick)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Canvas(Modifier.size(96.dp)) {
                // The arc box is inset by half the stroke so the stroke stays inside the canvas:
                // with 96dp and a 16dp stroke, the box is 80dp wide and offset 8dp on each side.
                val stroke = 16.dp.toPx()
                val arcSize = Size(size.width - stroke, size.height - stroke)
                val topLeft = androidx.compose.ui.geometry.Offset(stroke / 2, stroke / 2)
                // A full grey ring is drawn first as the track. It stays visible only when every
                // ratio is zero, because the sweeps below always fill the whole circle otherwise.
                drawArc(FcfcColors.gray1, 0f, 360f, false, topLeft, arcSize, style = Stroke(stroke))
                // coerceAtLeast(1) keeps an empty list or all-zero ratios from dividing by zero;
                // the sweeps are then all 0 and only the grey ring shows.
                val total = rows.sumOf { it.ratio }.coerceAtLeast(1)
                // Compose measures angles clockwise from 3 o'clock, so -90 starts the first slice
                // at 12 o'clock.
                var start = -90f
                // Each sweep is the row's share of the summed ratios, so slices always make up a
                // full circle: ratios 50, 30 and 20 give 180, 108 and 72 degrees, and ratios 40
                // and 40 give 180 each.
                rows.forEachIndexed { index, row ->
                    val sweep = 360f * row.ratio / total
                    drawArc(DonutColors[index % DonutColors.size], start, sweep, false, topLeft, arcSize, style = Stroke(stroke))
                    start += sweep
                }
            }
            Spacer(Modifier.width(16.dp))
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                rows.forEachIndexed { index, row ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(Modifier.size(8.dp).clip(CircleShape).background(DonutColors[index % DonutColors.size]))
                        Spacer(Modifier.width(6.dp))
                        // The legend shows the raw ratio with a percent sign, not the normalised
                        // share, so if ratios sum to 80 a slice drawn as half the ring is labelled
                        // 40%.
                        Text("${row.label} ${row.ratio}%", style = MaterialTheme.typography.bodyMedium, color = FcfcColors.ink)
                    }
                }
            }
        }
    }
}

/** Archive header: title block, search field and the add button. */
@Composable
fun FcfcProtoArchiveHeader(
    query: String,
    onQueryChange: (String) -> Unit,
    searchHint: String,
    addLabel: String,
    onAdd: () -> Unit,
) {
    HeroBox {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight gives the title block the width the add button leaves over, so the button
            // keeps its natural size.
            Column(Modifier.weight(1f)) {
                HeroTitle(
                    stringResource(R.string.fcfc_archive_kicker),
                    stringResource(R.string.fcfc_archive_title),
                    stringResource(R.string.fcfc_archive_subtitle),
                )
            }
            HeroButton(addLabel, filled = true, onClick = onAdd)
        }
        Spacer(Modifier.height(12.dp))
        // The field is controlled: it always shows query, and typed text only reaches
        // onQueryChange, so the caller must store the new value and pass it back or the field will
        // not change.
        OutlinedTextField(
            value = query,
            onValueChange = onQueryChange,
            placeholder = { Text(searchHint, color = FcfcColors.gray3) },
            leadingIcon = { Icon(painterResource(R.drawable.fcfc_ic_search), null, tint = FcfcColors.gray4) },
            singleLine = true,
            shape = RoundedCornerShape(14.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = FcfcColors.white,
                unfocusedContainerColor = FcfcColors.white,
                focusedBorderColor = FcfcColors.primary,
                unfocusedBorderColor = FcfcColors.gray2,
            ),
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * The when is used as a value with no else branch, so each new FcfcCertStatus value needs a branch
 * here before the file compiles.
 */
private fun certVariant(status: FcfcCertStatus): FcfcBadgeVariant = when (status) {
    FcfcCertStatus.FULL -> FcfcBadgeVariant.OK
    FcfcCertStatus.PENDING -> FcfcBadgeVariant.WARN
    FcfcCertStatus.MISSING -> FcfcBadgeVariant.DANGER
}

/** Jewelry cards, two per row. */
@Composable
fun FcfcProtoArchiveGrid(items: List<FcfcJewelrySummary>, onClick: (FcfcJewelrySummary) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // chunked(2) splits the list into pairs, with a last single item when the count is odd: 5
        // items give rows of 2, 2 and 1.
        items.chunked(2).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                row.forEach { item ->
                    Box(Modifier.weight(1f)) {
                        FcfcCard(onClick = { onClick(item) }) {
                            Box(
                                Modifier.fillMaxWidth().height(72.dp).clip(RoundedCornerShape(12.dp)).background(FcfcColors.primaryLight),
                                contentAlignment = Alignment.Center,
                            ) {
                                Icon(painterResource(R.drawable.fcfc_ic_gem), null, tint = FcfcColors.primary, modifier = Modifier.size(28.dp))
                            }
                            Spacer(Modifier.height(8.dp))
                            Text(item.name, style = MaterialTheme.typography.titleSmall, color = FcfcColors.ink, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            // The secondary line joins the category label with the price formatted
                            // by formatFcfcMoney.
                            Text(
                                "${item.category.label} · ${formatFcfcMoney(item.purchasePrice)}",
                                style = MaterialTheme.typography.bodySmall,
                                color = FcfcColors.gray4,
                                maxLines = 1,
                            )
                            Spacer(Modifier.height(6.dp))
                            FcfcBadge(item.certStatus.label, certVariant(item.certStatus))
                        }
                    }
                }
                // A lone last card would otherwise take the whole row; this filler takes the other
                // half so it stays the same width as the cards above.
                if (row.size == 1) Spacer(Modifier.weight(1f))
            }
        }
    }
}

/** Pieces whose certificate is incomplete. */
@Composable
fun FcfcProtoCertPanel(
    title: String,
    pendingLabel: String,
    rows: List<FcfcCertPanelRow>,
    onClick: (FcfcCertPanelRow) -> Unit,
) {
    // The card itself has no click handler; each row handles its own tap, and the section action
    // text is shown without a click handler.
    FcfcCard {
        FcfcSectionTitle(title = title, action = pendingLabel)
        rows.forEach { row ->
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).clickable { onClick(row) }.padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(Modifier.weight(1f)) {
                    Text(row.itemName, style = MaterialTheme.typography.titleSmall, color = FcfcColors.ink)
                    Text(row.subtitle, style = MaterialTheme.typography.bodySmall, color = FcfcColors.gray4)
                }
                FcfcBadge(row.status.label, certVariant(row.status))
            }
        }
    }
}

/** Budget hero: this month's budget, remaining and spent, a progress bar and two actions. */
@Composable
fun FcfcProtoBudgetHero(
    monthLabel: String,
    budgetTitle: String,
    remainLabel: String,
    spentLabel: String,
    progressPercent: Int,
    addExpenseLabel: String,
    addWishLabel: String,
    onAddExpense: () -> Unit,
    onAddWish: () -> Unit,
) {
    HeroBox {
        Text(stringResource(R.string.fcfc_budget_kicker), style = MaterialTheme.typography.labelMedium, color = FcfcColors.primary)
        Text(monthLabel, style = MaterialTheme.typography.bodySmall, color = FcfcColors.gray4, modifier = Modifier.padding(top = 4.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(budgetTitle, style = MaterialTheme.typography.headlineSmall, color = FcfcColors.ink, modifier = Modifier.weight(1f))
            // The remaining-budget badge always uses the OK variant, whatever the amount says.
            FcfcBadge(remainLabel, FcfcBadgeVariant.OK)
        }
        Spacer(Modifier.height(8.dp))
        // The bar clamps the percent to 0..100 and scales it to 0..1, so 130 shows a full bar and
        // -5 an empty one. The colour turns to danger at 100 or more, and the text below still
        // prints the raw value, for example 130%.
        LinearProgressIndicator(
            progress = { progressPercent.coerceIn(0, 100) / 100f },
            color = if (progressPercent >= 100) FcfcColors.danger else FcfcColors.primary,
            trackColor = FcfcColors.gray2,
            modifier = Modifier.fillMaxWidth().height(8.dp).clip(RoundedCornerShape(4.dp)),
        )
        Text("$spentLabel · $progressPercent%", style = MaterialTheme.typography.bodySmall, color = FcfcColors.gray4, modifier = Modifier.padding(top = 6.dp))
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            HeroButton(addExpenseLabel, filled = true, onClick = onAddExpense)
            HeroButton(addWishLabel, filled = false, onClick = onAddWish)
        }
    }
}

/** Decision steps of a wish: each step with a passed/pending mark. */
@Composable
fun FcfcProtoDecisionCard(
    title: String,
    progressLabel: String,
    steps: List<Pair<String, Boolean>>,
    onOpenWish: () -> Unit,
) {
    // The whole card opens the wish; the steps themselves are not clickable.
    FcfcCard(onClick = onOpenWish) {
        FcfcSectionTitle(title = title, action = progressLabel)
        // Each pair is a step label and whether it passed. Steps are numbered from 1 in list
        // order, and passed steps get the filled primary circle.
        steps.forEachIndexed { index, (label, passed) ->
            Row(Modifier.fillMaxWidth().padding(vertical = 5.dp), verticalAlignment = Alignment.CenterVertically) {
                Box(
                    Modifier.size(22.dp).clip(CircleShape).background(if (passed) FcfcColors.primary else FcfcColors.gray2),
                    contentAlignment = Alignment.Center,
                ) {
                    Text("${index + 1}", style = MaterialTheme.typography.labelSmall, color = if (passed) FcfcColors.white else FcfcColors.gray5)
                }
                Spacer(Modifier.width(10.dp))
                Text(label, style = MaterialTheme.typography.bodyMedium, color = FcfcColors.ink, modifier = Modifier.weight(1f))
                FcfcBadge(
                    stringResource(if (passed) R.string.fcfc_badge_pass else R.string.fcfc_badge_pending),
                    if (passed) FcfcBadgeVariant.OK else FcfcBadgeVariant.WARN,
                )
            }
        }
    }
}

/** One wish: name, category, price, priority and decision status. */
@Composable
fun FcfcProtoWishCard(summary: FcfcWishSummary, onOpen: () -> Unit) {
    FcfcCard(onClick = onOpen) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(summary.wishName, style = MaterialTheme.typography.titleSmall, color = FcfcColors.ink)
                Text(
                    "${summary.category.label} · ${summary.theme.label} · ${formatFcfcMoney(summary.referencePrice)}",
                    style = MaterialTheme.typography.bodySmall,
                    color = FcfcColors.gray4,
                )
            }
            FcfcBadge(summary.decisionStatus.label, FcfcBadgeVariant.INFO)
        }
        Spacer(Modifier.height(6.dp))
        // Budget match is clamped and scaled the same way as the budget hero's bar, but the colour
        // stays secondary at any value.
        LinearProgressIndicator(
            progress = { summary.budgetMatchPercent.coerceIn(0, 100) / 100f },
            color = FcfcColors.secondary,
            trackColor = FcfcColors.gray2,
            modifier = Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp)),
        )
        Text(
            "${summary.priority.label} · ${summary.budgetMatchPercent}%",
            style = MaterialTheme.typography.bodySmall,
            color = FcfcColors.gray4,
            modifier = Modifier.padding(top = 4.dp),
        )
    }
}

/** Care hero: today's counts; opens the care calendar. */
@Composable
fun FcfcProtoCareHero(todaySummary: FcfcCareTodaySummary, onOpenCalendar: () -> Unit) {
    // The whole hero opens the calendar. A tap on the inner button is taken by the button's own
    // clickable, so each tap calls onOpenCalendar once either way.
    Box(Modifier.clickable(onClick = onOpenCalendar)) {
        HeroBox {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    HeroTitle(
                        stringResource(R.string.fcfc_care_kicker),
                        stringResource(R.string.fcfc_care_title),
                        todaySummary.summaryText.ifBlank { stringResource(R.string.fcfc_care_subtitle) },
                    )
                }
                HeroButton(stringResource(R.string.fcfc_care_calendar_title), filled = true, onClick = onOpenCalendar)
            }
            Spacer(Modifier.height(12.dp))
            // The three pills show only numbers: total, care pending and wear pending. They are
            // told apart by colour alone, in that order.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                CountPill(todaySummary.totalCount.toString(), FcfcColors.primaryLight, FcfcColors.primary)
                CountPill(todaySummary.carePending.toString(), FcfcColors.secondaryLight, FcfcColors.secondary)
                CountPill(todaySummary.wearPending.toString(), FcfcColors.violetLight, FcfcColors.violet)
            }
        }
    }
}

@Composable
private fun CountPill(value: String, bg: Color, fg: Color) {
    Text(
        value,
        style = MaterialTheme.typography.titleMedium,
        color = fg,
        modifier = Modifier.clip(RoundedCornerShape(12.dp)).background(bg).padding(horizontal = 16.dp, vertical = 6.dp),
    )
}

/**
 * Returns a pair of background and foreground colours. RED pairs the light accent with the danger
 * colour rather than the accent.
 */
private fun FcfcPlanBadge.colors(): Pair<Color, Color> = when (this) {
    FcfcPlanBadge.GREEN -> FcfcColors.primaryLight to FcfcColors.primary
    FcfcPlanBadge.GOLD -> FcfcColors.secondaryLight to FcfcColors.secondary
    FcfcPlanBadge.RED -> FcfcColors.accentLight to FcfcColors.danger
    FcfcPlanBadge.VIOLET -> FcfcColors.violetLight to FcfcColors.violet
    FcfcPlanBadge.GRAY -> FcfcColors.gray1 to FcfcColors.gray4
}

/** One plan item of today; the badge colour comes from [FcfcPlanBadge]. */
@Composable
fun FcfcProtoPlanCard(item: FcfcCarePlanItem, onClick: () -> Unit) {
    // The foreground colour tints both the leading dot and the badge text, and the background
    // fills the badge pill.
    val (bg, fg) = item.badge.colors()
    FcfcCard(onClick = onClick) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(10.dp).clip(CircleShape).background(fg))
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(item.title, style = MaterialTheme.typography.titleSmall, color = FcfcColors.ink)
                // The subtitle may take up to two lines before the ellipsis, while the title is
                // not limited.
                Text(item.subtitle, style = MaterialTheme.typography.bodySmall, color = FcfcColors.gray4, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
            Text(
                item.badgeLabel,
                style = MaterialTheme.typography.labelSmall,
                color = fg,
                modifier = Modifier.clip(RoundedCornerShape(50)).background(bg).padding(horizontal = 8.dp, vertical = 3.dp),
            )
        }
    }
}

/** A banner about pieces not worn for a while. */
@Composable
fun FcfcProtoUnwornBanner(note: String, onClick: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(FcfcColors.secondaryLight)
            .clickable(onClick = onClick)
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(painterResource(R.drawable.fcfc_ic_gem), null, tint = FcfcColors.secondary, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(10.dp))
        Text(note, style = MaterialTheme.typography.bodyMedium, color = FcfcColors.gray5, modifier = Modifier.weight(1f))
        // The chevron has no content description, so the row's text is what a screen reader
        // announces.
        Icon(painterResource(R.drawable.fcfc_ic_chevron_right), null, tint = FcfcColors.gray4, modifier = Modifier.size(18.dp))
    }
}

/** Settings profile: the collector's initial, name and an edit action. */
@Composable
fun FcfcProtoSettingsProfile(displayName: String, subtitle: String, onEdit: () -> Unit) {
    HeroBox {
        Text(stringResource(R.string.fcfc_settings_kicker), style = MaterialTheme.typography.labelMedium, color = FcfcColors.primary)
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier.size(48.dp).clip(CircleShape).background(FcfcColors.primary),
                contentAlignment = Alignment.Center,
            ) {
                // take(1) shows the name's first character in the avatar, and an empty name leaves
                // the circle blank.
                Text(displayName.take(1), style = MaterialTheme.typography.titleMedium, color = FcfcColors.white)
            }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(displayName, style = MaterialTheme.typography.titleMedium, color = FcfcColors.ink)
                Text(subtitle, style = MaterialTheme.typography.bodySmall, color = FcfcColors.gray4)
            }
            // The edit icon carries the collector-name title as its content description. Size 32dp
            // with 6dp inner padding leaves a 20dp glyph inside a round 32dp tap target.
            Icon(
                painterResource(R.drawable.fcfc_ic_chevron_right),
                stringResource(R.string.fcfc_settings_collector_name_title),
                tint = FcfcColors.gray4,
                modifier = Modifier.size(32.dp).clip(CircleShape).clickable(onClick = onEdit).padding(6.dp),
            )
        }
    }
}
