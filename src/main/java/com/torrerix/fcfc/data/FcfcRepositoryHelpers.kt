package com.torrerix.fcfc.data

import com.torrerix.fcfc.data.db.FcfcBudgetEntity
import com.torrerix.fcfc.data.db.FcfcCertificateEntity
import com.torrerix.fcfc.data.db.FcfcExpenseEntity
import com.torrerix.fcfc.data.db.FcfcJewelryEntity
import com.torrerix.fcfc.data.db.FcfcReminderEntity
import com.torrerix.fcfc.data.db.FcfcWishItemEntity
import org.json.JSONArray
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID

// ============ 初始化 ============

/** Inserts the default budget row when none is stored; its warning ratio is the settings value. */
suspend fun FcfcRepository.ensureDefaultBudget() {
    if (db.dao().budget() != null) return
    db.dao().insertBudget(
        FcfcBudgetEntity(
            monthlyBudget = 20000.0,
            yearlyBudget = 120000.0,
            warningRatio = settingsStore.budgetWarningRatio,
            categoryBracelet = 12000.0,
            categoryPendant = 5000.0,
            categoryCert = 3000.0,
            updatedAt = System.currentTimeMillis(),
        ),
    )
}

// ============ 映射 ============

/** Reads the JSON array text that saveOutfit writes; blank text gives an empty list. */
fun FcfcRepository.parseIdList(raw: String): List<String> {
    if (raw.isBlank()) return emptyList()
    val array = JSONArray(raw)
    return List(array.length()) { array.getString(it) }
}

fun FcfcRepository.toSummary(jewelry: FcfcJewelryEntity, cert: FcfcCertificateEntity?): FcfcJewelrySummary =
    jewelry.toSummary(cert)

fun FcfcJewelryEntity.toSummary(cert: FcfcCertificateEntity?): FcfcJewelrySummary =
    FcfcJewelrySummary(
        id = id,
        name = name,
        category = FcfcJewelryCategory.fromRaw(category),
        auspiciousTheme = FcfcAuspiciousTheme.fromRaw(auspiciousTheme),
        textureType = textureType,
        color = color,
        size = size,
        weight = weight,
        purchaseDate = purchaseDate,
        purchasePrice = purchasePrice,
        certStatus = FcfcRepository.certStatusFor(this, cert),
        updatedAt = updatedAt,
    )

fun FcfcCertificateEntity.toSummary(): FcfcCertificateSummary =
    FcfcCertificateSummary(
        id = id,
        itemId = itemId,
        certificateNo = certificateNo,
        institution = institution,
        inspectionDate = inspectionDate,
        conclusion = conclusion,
        materialNote = materialNote,
        attachmentNote = attachmentNote,
        remark = remark,
        receiptNo = receiptNo,
        warrantyUntil = warrantyUntil,
    )

fun FcfcRepository.toSummary(wish: FcfcWishItemEntity): FcfcWishSummary =
    FcfcWishSummary(
        id = wish.id,
        wishName = wish.wishName,
        category = FcfcJewelryCategory.fromRaw(wish.category),
        referencePrice = wish.referencePrice,
        theme = FcfcAuspiciousTheme.fromRaw(wish.auspiciousTheme),
        priority = FcfcWishPriority.fromRaw(wish.priority),
        decisionStatus = FcfcWishDecisionStatus.fromRaw(wish.decisionStatus),
        plannedAt = wish.plannedAt,
        budgetMatchPercent = wish.budgetMatchPercent,
        certVerified = wish.certVerified,
        sceneNote = wish.sceneNote,
        careCostNote = wish.careCostNote,
        remark = wish.remark,
    )

/**
 * MISSING without a certificate or without its number or institution; PENDING while the receipt
 * number or the warranty date is still missing; FULL otherwise.
 */
@Suppress("UNUSED_PARAMETER")
fun FcfcRepository.certStatusFor(jewelry: FcfcJewelryEntity, cert: FcfcCertificateEntity?): FcfcCertStatus =
    when {
        cert == null || cert.certificateNo.isBlank() || cert.institution.isBlank() -> FcfcCertStatus.MISSING
        cert.receiptNo.isBlank() || cert.warrantyUntil == null -> FcfcCertStatus.PENDING
        else -> FcfcCertStatus.FULL
    }

fun FcfcRepository.formatDate(millis: Long): String =
    SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(millis)

/**
 * "今天" for a reminder due today (the text of R.string.fcfc_badge_today), "待处理" when it is
 * overdue, else its care type (or "已排期").
 */
fun FcfcRepository.badgeForReminder(reminder: FcfcReminderEntity): String {
    val today = startOfDayMillis()
    return when {
        reminder.remindAt < today -> FcfcTodoKind.OVERDUE.badgeLabel
        reminder.remindAt < today + DAY_MILLIS -> FcfcTodoKind.TODAY.badgeLabel
        else -> reminder.careType.ifBlank { FcfcTodoKind.SCHEDULED.badgeLabel }
    }
}

// ============ 日期边界 ============

internal const val DAY_MILLIS = 24L * 60L * 60L * 1000L

private fun Calendar.atStartOfDay(): Calendar = (clone() as Calendar).apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

/** 00:00 of the first day of cal's month; cal itself is left unchanged. */
fun FcfcRepository.monthStartMillis(cal: Calendar): Long =
    cal.atStartOfDay().apply { set(Calendar.DAY_OF_MONTH, 1) }.timeInMillis

/** 00:00 of January 1st of cal's year; cal itself is left unchanged. */
fun FcfcRepository.yearStartMillis(cal: Calendar): Long =
    cal.atStartOfDay().apply { set(Calendar.DAY_OF_YEAR, 1) }.timeInMillis

fun FcfcRepository.startOfDayMillis(): Long = Calendar.getInstance().atStartOfDay().timeInMillis

// ============ 待办 ============

/**
 * Pending reminders as TODAY / OVERDUE / SCHEDULED todos (id = the reminder id), one MISSING_DATA
 * todo per piece whose certificate is not FULL (id = the piece id), and a BUDGET todo once this
 * month's spending reaches the warning ratio of the monthly budget; sorted by date.
 */
fun FcfcRepository.buildTodosInternal(
    jewelry: List<FcfcJewelryEntity>,
    certificates: List<FcfcCertificateEntity>,
    reminders: List<FcfcReminderEntity>,
    budget: FcfcBudgetEntity,
    monthExpenses: Double,
): List<FcfcTodoItem> {
    val now = System.currentTimeMillis()
    val today = startOfDayMillis()
    val names = jewelry.associate { it.id to it.name }
    val todos = mutableListOf<FcfcTodoItem>()
    reminders.sortedWith(FcfcRepositoryBuildTodosInternalReminderComparator()).forEach { reminder ->
        val kind = when {
            reminder.remindAt < today -> FcfcTodoKind.OVERDUE
            reminder.remindAt < today + DAY_MILLIS -> FcfcTodoKind.TODAY
            else -> FcfcTodoKind.SCHEDULED
        }
        val subtitle = reminder.itemId?.let { names[it] }?.let { "关联：$it" } ?: reminder.instructions
        todos += FcfcTodoItem(reminder.id, reminder.title, subtitle, reminder.remindAt, kind, reminder.itemId)
    }
    jewelry.forEach { item ->
        val status = certStatusFor(item, certificates.firstOrNull { it.itemId == item.id })
        if (status != FcfcCertStatus.FULL) {
            todos += FcfcTodoItem(item.id, item.name, status.label, item.updatedAt, FcfcTodoKind.MISSING_DATA, item.id)
        }
    }
    if (budget.monthlyBudget > 0 && monthExpenses * 100 >= budget.monthlyBudget * budget.warningRatio) {
        val used = (monthExpenses * 100 / budget.monthlyBudget).toInt()
        todos += FcfcTodoItem("budget", "本月预算已用 $used%", "预警线 ${budget.warningRatio}%", now, FcfcTodoKind.BUDGET, null)
    }
    return todos.sortedWith(FcfcRepositoryBuildTodosInternalTodoComparator())
}

// ============ 首页统计 ============

/** Piece count per auspicious theme, every theme in declared order. */
fun FcfcRepository.buildThemeSummaries(jewelry: List<FcfcJewelryEntity>): List<FcfcThemeSummary> {
    val counts = FcfcRepositoryBuildThemeSummariesGrouping(jewelry).eachCount()
    return FcfcAuspiciousTheme.entries.map { FcfcThemeSummary(it, counts[it] ?: 0, it.note) }
}

/** Share (in %) of the purchase prices per category; categories without spending are left out. */
fun FcfcRepository.buildCategoryInvestmentRatios(jewelry: List<FcfcJewelryEntity>): List<FcfcCategoryInvestmentRatio> {
    val total = jewelry.sumOf { it.purchasePrice }
    if (total <= 0.0) return emptyList()
    return jewelry.groupBy { FcfcJewelryCategory.fromRaw(it.category) }
        .mapValues { (_, items) -> items.sumOf { it.purchasePrice } }
        .filterValues { it > 0.0 }
        .map { (category, sum) -> FcfcCategoryInvestmentRatio(category.label, (sum * 100 / total).toInt()) }
        .sortedByDescending { it.ratio }
}

/** Totals of the last [months] calendar months, oldest first, the current month last. */
private fun monthTotals(expenses: List<FcfcExpenseEntity>, months: Int): List<FcfcMonthAmount> {
    val start = Calendar.getInstance().atStartOfDay().apply {
        set(Calendar.DAY_OF_MONTH, 1)
        add(Calendar.MONTH, -(months - 1))
    }
    return List(months) {
        val from = start.timeInMillis
        val label = "${start.get(Calendar.MONTH) + 1}月"
        start.add(Calendar.MONTH, 1)
        val until = start.timeInMillis
        FcfcMonthAmount(label, expenses.filter { it.recordDate in from until until }.sumOf { it.amount })
    }
}

fun FcfcRepository.sixMonthExpenseTotals(expenses: List<FcfcExpenseEntity>): List<Double> =
    monthTotals(expenses, 6).map { it.amount }

fun FcfcRepository.sixMonthExpenseLabels(expenses: List<FcfcExpenseEntity>): List<FcfcMonthAmount> =
    monthTotals(expenses, 6)

fun FcfcRepository.twelveMonthExpenseLabels(expenses: List<FcfcExpenseEntity>): List<FcfcMonthAmount> =
    monthTotals(expenses, 12)

/** Spending since [since] on expenses linked to pieces of [category]. */
fun FcfcRepository.categorySpent(
    expenses: List<FcfcExpenseEntity>,
    jewelry: List<FcfcJewelryEntity>,
    category: FcfcJewelryCategory,
    since: Long,
): Double {
    val ids = jewelry.filter { FcfcJewelryCategory.fromRaw(it.category) == category }.map { it.id }.toSet()
    return expenses.filter { it.recordDate >= since && it.itemId in ids }.sumOf { it.amount }
}

/** Appraisal (鉴定) spending since [since]. */
fun FcfcRepository.certSpent(expenses: List<FcfcExpenseEntity>, since: Long): Double =
    expenses.filter { it.recordDate >= since && FcfcExpenseType.fromRaw(it.recordType) == FcfcExpenseType.APPRAISAL }
        .sumOf { it.amount }

// ============ 重复提醒 ============

/** Inserts the next PENDING reminder of a repeating rule: +1 month, +90 days or +n days; ONCE adds none. */
suspend fun FcfcRepository.scheduleNextReminder(reminder: FcfcReminderEntity) {
    val next = Calendar.getInstance().apply { timeInMillis = reminder.remindAt }
    when (FcfcRepeatRule.fromRaw(reminder.repeatRule)) {
        FcfcRepeatRule.ONCE -> return
        FcfcRepeatRule.MONTHLY -> next.add(Calendar.MONTH, 1)
        FcfcRepeatRule.QUARTERLY -> next.add(Calendar.DAY_OF_YEAR, 90)
        FcfcRepeatRule.CUSTOM -> next.add(Calendar.DAY_OF_YEAR, FcfcRepeatRule.customDays(reminder.repeatRule))
    }
    db.dao().insertReminder(
        reminder.copy(
            id = UUID.randomUUID().toString(),
            remindAt = next.timeInMillis,
            status = "PENDING",
            createdAt = System.currentTimeMillis(),
        ),
    )
}
