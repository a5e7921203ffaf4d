package com.torrerix.fcfc.data

import java.util.Calendar
import com.torrerix.fcfc.data.db.FcfcBudgetEntity

suspend fun homeDashboard(): FcfcHomeDashboard {
    val dao = FcfcRepository.db.dao()
    val jewelry = dao.allJewelry().filterNot { it.isTest }
    val certificates = dao.allCertificates()
    // Only PENDING reminders are kept, so the care and overdue counts below cover pending
    // reminders only.
    val reminders = dao.allReminders().filter { it.status == "PENDING" }
    val outfits = dao.allOutfits()
    // Wish entries are excluded, so they add to neither monthly spend nor total investment.
    val expenses = dao.allExpenses().filter { !it.isWish }
    // Fallback budget used when none has been stored yet
    val budget = dao.budget() ?: FcfcBudgetEntity(
        monthlyBudget = 20000.0,
        yearlyBudget = 120000.0,
        warningRatio = FcfcRepository.settingsStore.budgetWarningRatio,
        categoryBracelet = 12000.0,
        categoryPendant = 5000.0,
        categoryCert = 3000.0,
        updatedAt = System.currentTimeMillis()
    )
    val monthStart = FcfcRepository.monthStartMillis(Calendar.getInstance())
    // There is no upper bound, so any expense dated on or after the month start counts, including
    // future dates.
    val monthSpent = expenses.filter { it.recordDate >= monthStart }.sumOf { it.amount }
    val totalInvestment = jewelry.sumOf { it.purchasePrice } + expenses.sumOf { it.amount }
    // Only the first certificate with a matching itemId is checked for each item.
    val fullCertCount = jewelry.count { jewelryItem ->
        val cert = certificates.firstOrNull { it.itemId == jewelryItem.id }
        FcfcRepository.certStatusFor(jewelryItem, cert) == FcfcCertStatus.FULL
    }
    // For example, 3 full items out of 7 gives 300 / 7 = 42 by integer division. Spending 25000
    // against a 20000 budget gives 125, which is capped to 100. A budget of zero or less gives 0.
    return FcfcHomeDashboard(
        itemCount = jewelry.size,
        wishPendingCount = dao.allWishes().count { FcfcWishDecisionStatus.isPending(FcfcWishDecisionStatus.fromRaw(it.decisionStatus)) },
        completenessRate = if (jewelry.isEmpty()) 0 else fullCertCount * 100 / jewelry.size,
        pendingReminderCount = reminders.size,
        totalInvestment = totalInvestment,
        monthlyBudgetUsedRatio = if (budget.monthlyBudget <= 0.0) 0 else ((100 * monthSpent) / budget.monthlyBudget).toInt().coerceAtMost(100),
        todoCount = FcfcRepository.buildTodosInternal(jewelry, certificates, reminders, budget, monthSpent).size,
        certCompleteCount = fullCertCount,
        outfitCount = outfits.size,
        pendingCareCount = reminders.count { it.reminderType == "CARE" },
        overdueCareCount = reminders.count { it.reminderType == "CARE" && it.remindAt < FcfcRepository.startOfDayMillis() },
        monthlySpent = monthSpent,
        monthlyBudget = budget.monthlyBudget,
        monthlyRemaining = (budget.monthlyBudget - monthSpent).coerceAtLeast(0.0),
        sixMonthTrend = FcfcRepository.sixMonthExpenseTotals(expenses),
        themeSummaries = FcfcRepository.buildThemeSummaries(jewelry),
        categoryInvestmentRatios = FcfcRepository.buildCategoryInvestmentRatios(jewelry)
    )
}
