package com.torrerix.fcfc.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.torrerix.fcfc.FreshRepositoryRule
import com.torrerix.fcfc.data.db.FcfcReminderEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import java.util.Calendar

/** The rules the data jobs rest on: todo kinds, the budget warning, period boundaries, repeats. */
@RunWith(AndroidJUnit4::class)
class FcfcRepositoryRulesTest {

    @get:Rule
    val fresh = FreshRepositoryRule()

    /**
     * This is a getter so that db is read only when a test body runs, after init; a stored value
     * would be read when the class is constructed, before init.
     */
    private val dao get() = FcfcRepository.db.dao()
    private val day = 24L * 60 * 60 * 1000

    @Before
    fun init() = FcfcRepository.init(ApplicationProvider.getApplicationContext<Context>())

    @Test
    fun pendingRemindersBecomeOverdueTodayOrScheduledTodosSortedByDate() = runBlocking {
        val today = FcfcRepository.startOfDayMillis()
        dao.insertReminder(reminder("later", today + 3 * day, "ONCE"))
        dao.insertReminder(reminder("today", today + 60_000, "ONCE"))
        dao.insertReminder(reminder("late", today - 60_000, "ONCE"))
        dao.insertReminder(reminder("done", today, "ONCE").copy(status = "DONE"))

        val todos = FcfcRepository.todos(10)

        assertEquals(listOf("late", "today", "later"), todos.map { it.id })
        assertEquals(
            listOf(FcfcTodoKind.OVERDUE, FcfcTodoKind.TODAY, FcfcTodoKind.SCHEDULED),
            todos.map { it.kind },
        )
        // The reminder list keeps the same order. The scheduled row's badge is the fifth
        // constructor value that reminder() sets, while the other two rows get fixed labels.
        assertEquals(listOf("待处理", "今天", "清洗"), FcfcRepository.reminders(FcfcCareSegment.REMINDERS).map { it.badgeLabel })
        assertEquals(1, FcfcRepository.todos(1).size)
    }

    @Test
    fun pieceWithoutFullCertificateGetsMissingDataTodo() = runBlocking {
        val item = FcfcRepository.saveJewelry(null, "吊坠", FcfcJewelryCategory.PENDANT, FcfcAuspiciousTheme.BLESSING, "", "", "", 0.0, 0L, 0.0, "", "", "", emptyList())
        FcfcRepository.saveCertificate(item, "N-1", "国检", null, "A货", "", "", "", "", null)
        val todo = FcfcRepository.todos(10).single()
        assertEquals(FcfcTodoKind.MISSING_DATA, todo.kind)
        assertEquals(item, todo.linkItemId)
        assertEquals(FcfcCertStatus.PENDING.label, todo.subtitle)

        FcfcRepository.saveCertificate(item, "N-1", "国检", null, "A货", "", "", "", "R-1", System.currentTimeMillis() + day)
        assertTrue(FcfcRepository.todos(10).isEmpty())
    }

    @Test
    fun budgetTodoAppearsWhenMonthSpendingReachesWarningRatio() = runBlocking {
        // The warning ratio is 80 against a monthly budget of 1000, so the warning needs 800 of
        // counted spending.
        FcfcRepository.saveBudget(80, 1000.0, 12000.0, 0.0, 0.0, 0.0)
        val now = System.currentTimeMillis()
        FcfcRepository.saveExpense(null, null, FcfcExpenseType.CARE, 799.0, now, "", "", "", false)
        // Wish expenses and last month's spending do not count.
        FcfcRepository.saveExpense(null, null, FcfcExpenseType.WISH, 500.0, now, "", "", "", true)
        // monthStartMillis - 1 is the last millisecond of the previous month.
        FcfcRepository.saveExpense(null, null, FcfcExpenseType.CARE, 500.0, FcfcRepository.monthStartMillis(Calendar.getInstance()) - 1, "", "", "", false)
        // 799 of 1000 is 79.9%, which is still below the ratio.
        assertFalse(FcfcRepository.todos(10).any { it.kind == FcfcTodoKind.BUDGET })

        // One more makes 800, exactly 80%, so reaching the ratio is enough.
        FcfcRepository.saveExpense(null, null, FcfcExpenseType.CARE, 1.0, now, "", "", "", false)
        val budgetTodo = FcfcRepository.todos(10).single { it.kind == FcfcTodoKind.BUDGET }
        assertEquals("本月预算已用 80%", budgetTodo.title)
        assertEquals(80, FcfcRepository.homeDashboard().monthlyBudgetUsedRatio)
    }

    @Test
    fun monthAndYearStartAreMidnightOfTheFirstDay() {
        // Calendar.set leaves MILLISECOND at the current instant's value, so the zero expected
        // below shows that the start functions clear it too.
        val cal = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 15, 10, 30, 45) }
        val before = cal.timeInMillis
        val month = Calendar.getInstance().apply { timeInMillis = FcfcRepository.monthStartMillis(cal) }
        val year = Calendar.getInstance().apply { timeInMillis = FcfcRepository.yearStartMillis(cal) }
        assertEquals(listOf(2026, Calendar.MARCH, 1, 0, 0, 0, 0), month.fields())
        assertEquals(listOf(2026, Calendar.JANUARY, 1, 0, 0, 0, 0), year.fields())
        // The input calendar must keep its time after both calls.
        assertEquals(before, cal.timeInMillis)
    }

    @Test
    fun overviewCountsSpendingFromThePeriodStartOn() = runBlocking {
        val now = Calendar.getInstance()
        val monthStart = FcfcRepository.monthStartMillis(now)
        val yearStart = FcfcRepository.yearStartMillis(now)
        // monthStart itself counts for the month, but one millisecond earlier does not; yearStart
        // - 1 is the last millisecond of last year.
        FcfcRepository.saveExpense(null, null, FcfcExpenseType.CARE, 10.0, monthStart, "", "", "", false)
        FcfcRepository.saveExpense(null, null, FcfcExpenseType.CARE, 200.0, monthStart - 1, "", "", "", false)
        FcfcRepository.saveExpense(null, null, FcfcExpenseType.CARE, 3000.0, yearStart - 1, "", "", "", false)

        val month = FcfcRepository.budgetOverview(FcfcBudgetView.MONTH)
        val year = FcfcRepository.budgetOverview(FcfcBudgetView.YEAR)
        assertEquals(10.0, month.monthlySpent, 0.0)
        // The month before falls in this year unless this month is January.
        val yearSpent = if (monthStart == yearStart) 10.0 else 210.0
        assertEquals(yearSpent, month.yearlySpent, 0.0)
        // In the YEAR view, the monthlySpent field holds the year's total.
        assertEquals(yearSpent, year.monthlySpent, 0.0)
        assertEquals(6, month.sixMonthTrend.size)
        assertEquals(12, year.sixMonthTrend.size)
        assertEquals(10.0, month.sixMonthTrend.last().amount, 0.0)
        // Index 4 is the previous month. In January, monthStart - 1 and yearStart - 1 are the same
        // December instant, so that month holds 200 + 3000; in any other month the 3000 falls
        // further back.
        assertEquals(if (monthStart == yearStart) 3200.0 else 200.0, month.sixMonthTrend[4].amount, 0.0)
    }

    @Test
    fun completingARepeatingReminderSchedulesTheNextByItsRule() = runBlocking {
        // The start is 31 January 2030 at 09:00, so month steps must cope with a short February.
        val jan31 = Calendar.getInstance().apply { set(2030, Calendar.JANUARY, 31, 9, 0, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
        dao.insertReminder(reminder("m", jan31, FcfcRepeatRule.encode(FcfcRepeatRule.MONTHLY)))
        dao.insertReminder(reminder("q", jan31, FcfcRepeatRule.encode(FcfcRepeatRule.QUARTERLY)))
        dao.insertReminder(reminder("c", jan31, FcfcRepeatRule.encode(FcfcRepeatRule.CUSTOM, 10)))
        dao.insertReminder(reminder("o", jan31, FcfcRepeatRule.encode(FcfcRepeatRule.ONCE)))

        listOf("m", "q", "c", "o").forEach { FcfcRepository.completeReminder(it, 0.0) }

        // The map is keyed by the stored rule text. No ONCE key appears, which shows that the
        // one-off reminder leaves no PENDING row.
        val next = dao.allReminders().filter { it.status == "PENDING" }.associateBy({ it.repeatRule }, { it.remindAt })
        fun at(month: Int, date: Int) = Calendar.getInstance().apply { set(2030, month, date, 9, 0, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
        // Monthly clamps 31 January to 28 February, since 2030 is no leap year. Quarterly lands on
        // 1 May, which is 90 days on rather than 30 April. CUSTOM:10 moves 10 days on, to 10
        // February.
        assertEquals(mapOf("MONTHLY" to at(Calendar.FEBRUARY, 28), "QUARTERLY" to at(Calendar.MAY, 1), "CUSTOM:10" to at(Calendar.FEBRUARY, 10)), next)
    }

    private fun Calendar.fields() = listOf(
        Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY,
        Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND,
    ).map { get(it) }

    /**
     * Builds a PENDING reminder with no linked piece; its fifth value is the text the first test
     * expects as a badge.
     */
    private fun reminder(id: String, at: Long, rule: String) =
        FcfcReminderEntity(id, null, "提醒$id", "CARE", "清洗", at, rule, "", "PENDING", 0L)
}
