/*
 * Runs each FcfcRepository data job against an empty database and checks the stored rows through
 * the dao. FreshRepositoryRule wipes the database and the settings store around each test, and the
 * @Before init then opens a fresh one. The suspend calls run inside runBlocking. saveJade creates
 * pieces with fixed attributes, and reminder builds PENDING ONCE entities that are inserted
 * straight through the dao, which skips the past-time check in saveReminder.
 */
package com.torrerix.fcfc.data

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.torrerix.fcfc.FreshRepositoryRule
import com.torrerix.fcfc.data.db.FcfcCareRecordEntity
import com.torrerix.fcfc.data.db.FcfcReminderEntity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** One test per data job, each through FcfcRepository on a fresh database. */
@RunWith(AndroidJUnit4::class)
class FcfcRepositoryJobsTest {

    @get:Rule
    val fresh = FreshRepositoryRule()

    /**
     * A getter, so the application context is fetched again on each use.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * Read through FcfcRepository.db on each use, so it always uses the database that init opened
     * for this test.
     */
    private val dao get() = FcfcRepository.db.dao()
    /**
     * One day in milliseconds, 86,400,000.
     */
    private val day = 24L * 60 * 60 * 1000

    @Before
    fun init() = FcfcRepository.init(context)

    @Test
    fun completeReminderWritesCareRecordAndNextRepeatCloseReminderCloses() = runBlocking {
        val item = saveJade("冰种手镯")
        // One day ahead, because saveReminder refuses times in the past.
        val at = System.currentTimeMillis() + day
        val monthly = FcfcRepository.saveReminder(null, item, "清洁", FcfcReminderType.CARE, at, FcfcRepeatRule.MONTHLY, 30, "清洗", "软布擦拭")!!
        val once = FcfcRepository.saveReminder(null, item, "上油", FcfcReminderType.CARE, at, FcfcRepeatRule.ONCE, 30, "上油", "")!!

        // Completing a reminder marks it DONE and writes a care record. A monthly reminder also
        // creates its next PENDING occurrence, and a one-off one does not, which gives two records
        // and one pending reminder.
        FcfcRepository.completeReminder(monthly, 50.0)
        FcfcRepository.completeReminder(once, 0.0)

        assertEquals("DONE", dao.reminder(monthly)!!.status)
        assertEquals("DONE", dao.reminder(once)!!.status)
        val next = dao.allReminders().single { it.status == "PENDING" }
        assertEquals("清洁", next.title)
        // The next time is at plus one calendar month, as computed by Calendar, not a fixed 30
        // days.
        assertEquals(Calendar.getInstance().apply { timeInMillis = at; add(Calendar.MONTH, 1) }.timeInMillis, next.remindAt)
        val records = dao.careRecordsForItem(item)
        assertEquals(2, records.size)
        assertEquals(50.0, records.single { it.reminderId == monthly }.cost, 0.0)

        // Closing sets CLOSED, which is kept apart from DONE.
        FcfcRepository.closeReminder(next.id)
        assertEquals("CLOSED", dao.reminder(next.id)!!.status)
    }

    @Test
    fun saveSearchAndDeletePieceDetachesLinksAndRemovesCertificate() = runBlocking {
        val item = saveJade("帝王绿吊坠", FcfcJewelryCategory.PENDANT)
        saveJade("白玉手镯", FcfcJewelryCategory.BRACELET)
        // Searches by a part of the name in the first query, and by an empty query with a category
        // filter in the second.
        assertEquals(listOf("帝王绿吊坠"), FcfcRepository.searchJewelry("帝王", FcfcArchiveFilter.ALL, null).map { it.name })
        assertEquals(listOf("白玉手镯"), FcfcRepository.searchJewelry("", FcfcArchiveFilter.ALL, FcfcJewelryCategory.BRACELET).map { it.name })

        FcfcRepository.saveReminder(null, item, "清洁", FcfcReminderType.CARE, System.currentTimeMillis() + day, FcfcRepeatRule.ONCE, 30, "清洗", "")
        FcfcRepository.saveExpense(null, item, FcfcExpenseType.CARE, 100.0, System.currentTimeMillis(), "", "", "保养费", false)
        FcfcRepository.saveCareRecord(null, item, "清洗", System.currentTimeMillis(), "清洗", "", 0.0, "")
        assertTrue(FcfcRepository.saveCertificate(item, "NGTC-1", "国检", null, "天然翡翠", "", "", "", "R-1", null))

        // Deleting a piece removes it and its certificate. Its reminders, expenses and care
        // records stay, but lose their itemId.
        FcfcRepository.deleteJewelry(item)

        assertNull(FcfcRepository.jewelryDetail(item))
        assertNull(dao.certificateForItem(item))
        val reminder = dao.allReminders().single()
        assertNull(reminder.itemId)
        // The reminder's empty instructions become the marker text, while the expense keeps its
        // note and gets the marker added at the end.
        assertEquals("（原关联档案已删除）", reminder.instructions)
        assertEquals(listOf<String?>(null), dao.allExpenses().map { it.itemId })
        assertTrue(dao.allExpenses().single().note.endsWith("（原关联档案已删除）"))
        assertNull(dao.allCareRecords().single().itemId)
        assertEquals(listOf("白玉手镯"), FcfcRepository.allJewelryOptions().map { it.name })
    }

    @Test
    fun certificateSaveRefusesNumberOfAnotherPiece() = runBlocking {
        val first = saveJade("手镯甲")
        val second = saveJade("手镯乙")
        // saveCertificate returns true when the row is written.
        assertTrue(FcfcRepository.saveCertificate(first, "GIA-9", "国检", null, "A货", "", "", "", "R-1", System.currentTimeMillis() + day))
        // The same number on another piece is refused with false, and no row is written.
        assertFalse(FcfcRepository.saveCertificate(second, "GIA-9", "国检", null, "A货", "", "", "", "", null))
        assertNull(dao.certificateForItem(second))
        // The piece's own number may be saved again.
        assertTrue(FcfcRepository.saveCertificate(first, "GIA-9", "省检", null, "A货", "", "", "", "R-1", System.currentTimeMillis() + day))
        val detail = FcfcRepository.jewelryDetail(first)!!
        assertEquals("省检", detail.certificate!!.institution)
        // Number, institution, report number and date together make the piece count as FULL.
        assertEquals(FcfcCertStatus.FULL, detail.summary.certStatus)
    }

    @Test
    fun reminderInThePastIsRefused() = runBlocking {
        // One minute in the past gives null and inserts no row.
        val id = FcfcRepository.saveReminder(null, null, "过期", FcfcReminderType.CARE, System.currentTimeMillis() - 60_000, FcfcRepeatRule.ONCE, 30, "清洗", "")
        assertNull(id)
        assertTrue(dao.allReminders().isEmpty())
    }

    @Test
    fun outfitSaveAddToPlanAndDelete() = runBlocking {
        val a = saveJade("手镯")
        val b = saveJade("耳坠")
        // itemNames joins the piece names in list order with " + ".
        val outfit = FcfcRepository.saveOutfit(null, "茶会", "午后", listOf(a, b), "青白", listOf("雅致"), "轻配")
        assertEquals("手镯 + 耳坠", FcfcRepository.outfitDetail(outfit)!!.itemNames)

        // Adding to the plan creates a WEAR reminder for tomorrow at the default hour, linked to
        // the first piece, and adds 1 to the outfit's useCount.
        FcfcRepository.addOutfitToPlan(outfit)

        val plan = dao.allReminders().single()
        assertEquals("佩戴计划：茶会", plan.title)
        assertEquals("WEAR", plan.reminderType)
        assertEquals(a, plan.itemId)
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }
        val at = Calendar.getInstance().apply { timeInMillis = plan.remindAt }
        // Only the day of year is compared, since the minutes depend on when the test runs.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR))
        assertEquals(FcfcRepository.settingsStore.defaultReminderHour, at.get(Calendar.HOUR_OF_DAY))
        assertEquals(1, dao.outfit(outfit)!!.useCount)

        FcfcRepository.deleteOutfit(outfit)
        assertTrue(FcfcRepository.outfits().isEmpty())
    }

    @Test
    fun expenseSaveEditAndDelete() = runBlocking {
        val item = saveJade("翡翠戒指")
        val id = FcfcRepository.saveExpense(null, item, FcfcExpenseType.APPRAISAL, 300.0, System.currentTimeMillis(), "微信", "鉴定所", "复检", false)
        // Passing the existing id edits that row, so there is still one expense, now at 350.
        FcfcRepository.saveExpense(id, item, FcfcExpenseType.APPRAISAL, 350.0, System.currentTimeMillis(), "微信", "鉴定所", "复检", false)
        val row = FcfcRepository.expenses(10).single()
        assertEquals("翡翠戒指", row.title)
        assertEquals(350.0, row.amount, 0.0)
        // The subtitle begins with the type label and the merchant.
        assertTrue(row.subtitle.startsWith("鉴定 · 鉴定所 · "))
        assertEquals("APPRAISAL", FcfcRepository.expenseDetail(id)!!.recordType)

        FcfcRepository.deleteExpense(id)
        assertNull(FcfcRepository.expenseDetail(id))
    }

    @Test
    fun wishSaveScoresBudgetFitConvertsToExpenseAndIsAbandoned() = runBlocking {
        // Default monthly budget 20000, nothing spent: a 40000 wish fits by half.
        val wish = FcfcRepository.saveWish(null, "满绿手镯", FcfcJewelryCategory.BRACELET, 40000.0, FcfcAuspiciousTheme.PEACE_WISH, FcfcWishPriority.HIGH, null, "", "", "")
        // 20000 budget over a 40000 price gives 50 percent.
        assertEquals(50, FcfcRepository.wishDetail(wish)!!.budgetMatchPercent)

        // Conversion writes a new PURCHASE expense whose note is the wish name, and marks the wish
        // PURCHASED.
        val expenseId = FcfcRepository.convertWishToExpense(wish, 38000.0, System.currentTimeMillis())
        val expense = FcfcRepository.expenseDetail(expenseId)!!
        assertEquals("PURCHASE", expense.recordType)
        assertEquals("满绿手镯", expense.note)
        assertEquals(FcfcWishDecisionStatus.PURCHASED, FcfcRepository.wishDetail(wish)!!.decisionStatus)

        val other = FcfcRepository.saveWish(null, "吊坠", FcfcJewelryCategory.PENDANT, 0.0, FcfcAuspiciousTheme.BLESSING, FcfcWishPriority.LOW, null, "", "", "")
        FcfcRepository.updateWishDecision(other, FcfcWishDecisionStatus.ABANDONED)
        assertEquals(FcfcWishDecisionStatus.ABANDONED, FcfcRepository.wishDetail(other)!!.decisionStatus)
        // Neither wish is pending: one was purchased and the other abandoned.
        assertEquals(0, FcfcRepository.homeDashboard().wishPendingCount)
    }

    @Test
    fun wishExpenseConvertsToPurchase() = runBlocking {
        // A WISH expense flagged isWish, dated 0, which does not count toward this month's
        // spending.
        val id = FcfcRepository.saveExpense(null, null, FcfcExpenseType.WISH, 500.0, 0L, "", "", "心愿", true)
        val date = System.currentTimeMillis()
        // Rewrites the same row as a purchase with the new amount and date, so the 480 now counts
        // in the month.
        FcfcRepository.convertWishToPurchase(id, 480.0, date)
        val expense = FcfcRepository.expenseDetail(id)!!
        assertEquals("PURCHASE", expense.recordType)
        assertFalse(expense.isWish)
        assertEquals(480.0, expense.amount, 0.0)
        assertEquals(480.0, FcfcRepository.budgetOverview(FcfcBudgetView.MONTH).monthlySpent, 0.0)
    }

    @Test
    fun budgetSaveAndWarningRatioStayOneValue() = runBlocking {
        // On a fresh database, the budget row's warning ratio already equals the settings store's
        // value.
        assertEquals(FcfcRepository.settingsStore.budgetWarningRatio, dao.budget()!!.warningRatio)
        // A warning ratio of 150 is stored as 100, in both the budget row and the settings store.
        FcfcRepository.saveBudget(150, 8000.0, 90000.0, 3000.0, 2000.0, 500.0)
        val overview = FcfcRepository.budgetOverview(FcfcBudgetView.MONTH)
        assertEquals(8000.0, overview.monthlyBudget, 0.0)
        assertEquals(90000.0, overview.yearlyBudget, 0.0)
        assertEquals(100, overview.warningRatio)
        assertEquals(100, FcfcRepository.settingsStore.budgetWarningRatio)
        // The three category limits keep the order in which they were passed.
        assertEquals(listOf(3000.0, 2000.0, 500.0), overview.categoryBars.map { it.limit })

        // The sync writes the ratio to both stores.
        FcfcRepository.syncBudgetWarningRatio(70)
        assertEquals(70, dao.budget()!!.warningRatio)
        assertEquals(70, FcfcRepository.settingsStore.budgetWarningRatio)
    }

    @Test
    fun dueReminderPostsOneNotificationOnlyWhenEnabledAndPermitted() = runBlocking {
        // Without this permission pollReminders cannot post.
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val now = System.currentTimeMillis()
        // Inserted through the dao, because saveReminder refuses a time already past.
        dao.insertReminder(reminder("due", "清洁手镯", now - 60_000, "用软布"))
        dao.insertReminder(reminder("later", "上油", now + day, ""))
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))

        // Local reminders are off by default, so polling posts nothing.
        FcfcRepository.pollReminders(context)
        assertEquals(0, notifications.allNotifications.size)

        FcfcRepository.settingsStore.localReminderEnabled = true
        FcfcRepository.pollReminders(context)
        // The second poll posts nothing new, so a due reminder gives exactly one notification.
        FcfcRepository.pollReminders(context)

        val posted = notifications.allNotifications.single()
        assertEquals("fcfc_reminder", posted.channelId)
        assertEquals("清洁手镯", shadowOf(posted).contentTitle)
        assertEquals("用软布", shadowOf(posted).contentText)
    }

    @Test
    fun backupExportAndClearTestData() = runBlocking {
        // Before any backup there is nothing to export, so null is returned.
        assertNull(FcfcRepository.exportData(context))

        val kept = saveJade("老坑手镯")
        // isTest marks the row that clearTestData removes.
        val test = FcfcRepository.saveJewelry(null, "测试", FcfcJewelryCategory.OTHER, FcfcAuspiciousTheme.FESTIVAL, "", "", "", 0.0, 0L, 0.0, "", "", "", emptyList(), isTest = true)
        FcfcRepository.saveExpense(null, kept, FcfcExpenseType.PURCHASE, 1200.0, 0L, "", "", "", false)
        dao.insertReminder(reminder("closed", "已关", 0L, "").copy(status = "CLOSED"))
        dao.insertReminder(reminder("open", "待办", 0L, ""))

        // The backup file is JSON with jewelry and expenses arrays and a budget object; the
        // default monthly budget is 20000.
        val backup = JSONObject(FcfcRepository.backupToFile(context).readText())
        assertEquals(setOf("老坑手镯", "测试"), List(2) { backup.getJSONArray("jewelry").getJSONObject(it).getString("name") }.toSet())
        assertEquals(1200.0, backup.getJSONArray("expenses").getJSONObject(0).getDouble("amount"), 0.0)
        assertEquals(20000.0, backup.getJSONObject("budget").getDouble("monthlyBudget"), 0.0)
        assertTrue(FcfcRepository.settingsStore.lastBackupTime() > 0)
        assertTrue(FcfcRepository.exportData(context)!!.exists())

        // Removes the test piece and the CLOSED reminder, and keeps the normal piece and the
        // pending reminder.
        FcfcRepository.clearTestData()
        assertEquals(listOf(kept), dao.allJewelry().map { it.id })
        assertNull(dao.jewelry(test))
        assertEquals(listOf("open"), dao.allReminders().map { it.id })
    }

    @Test
    fun dashboardOverviewAndCareSummaryComeFromSavedRows() = runBlocking {
        val full = saveJade("手镯", FcfcJewelryCategory.BRACELET, price = 3000.0)
        saveJade("吊坠", FcfcJewelryCategory.PENDANT, price = 1000.0)
        FcfcRepository.saveCertificate(full, "C-1", "国检", null, "A货", "", "", "", "R-1", System.currentTimeMillis() + day)
        FcfcRepository.saveExpense(null, full, FcfcExpenseType.CARE, 200.0, System.currentTimeMillis(), "", "", "", false)
        FcfcRepository.saveExpense(null, null, FcfcExpenseType.APPRAISAL, 100.0, System.currentTimeMillis(), "", "", "", false)
        FcfcRepository.saveReminder(null, full, "清洁", FcfcReminderType.CARE, System.currentTimeMillis() + day, FcfcRepeatRule.ONCE, 30, "清洗", "")
        dao.insertCareRecord(FcfcCareRecordEntity("r1", full, null, "清洗", 0L, "清洗", "", 0.0, "", 0L))

        // The pieces are 3000 and 1000, and the expenses this month are 200 and 100. Total
        // investment is 3000 + 1000 + 200 + 100 = 4300, monthly spent is 300, one of two pieces
        // has a certificate (50 percent), and the price split is 75 to 25.
        val dashboard = FcfcRepository.loadDashboard()
        assertEquals(2, dashboard.itemCount)
        assertEquals(1, dashboard.certCompleteCount)
        assertEquals(50, dashboard.completenessRate)
        assertEquals(1, dashboard.pendingReminderCount)
        assertEquals(300.0, dashboard.monthlySpent, 0.0)
        assertEquals(4300.0, dashboard.totalInvestment, 0.0)
        assertEquals(300.0, dashboard.sixMonthTrend.last(), 0.0)
        assertEquals(listOf(FcfcCategoryInvestmentRatio("手镯", 75), FcfcCategoryInvestmentRatio("吊坠", 25)), dashboard.categoryInvestmentRatios)
        // saveJade gives every piece the PEACE_WISH theme.
        assertEquals(2, dashboard.themeSummaries.single { it.theme == FcfcAuspiciousTheme.PEACE_WISH }.count)

        val bars = FcfcRepository.budgetOverview(FcfcBudgetView.MONTH).categoryBars
        // The care expense is 200 and the appraisal is 100; the middle category has nothing spent.
        assertEquals(listOf(200.0, 0.0, 100.0), bars.map { it.spent })

        val care = FcfcRepository.loadCareTodaySummary()
        assertEquals(1, care.carePending)
        assertEquals(1, care.totalCount)
        assertEquals(listOf("清洗"), FcfcRepository.loadCareRecords().map { it.title })
        // Lists the pieces that have no certificate, up to the limit of 5.
        assertEquals(listOf("吊坠"), FcfcRepository.loadCertPanelRows(5).map { it.itemName })
        // A pair of pieces with a certificate and all pieces.
        assertEquals(1 to 2, FcfcRepository.loadCertProgress())
    }

    /**
     * Every piece gets the same theme, material, color, size and weight; only the name, category
     * and price vary.
     */
    private suspend fun saveJade(
        name: String,
        category: FcfcJewelryCategory = FcfcJewelryCategory.BRACELET,
        price: Double = 0.0,
    ): String = FcfcRepository.saveJewelry(
        null, name, category, FcfcAuspiciousTheme.PEACE_WISH, "冰种", "绿", "56", 30.0,
        0L, price, "", "", "", emptyList(),
    )

    /**
     * A CARE reminder with no piece, PENDING status and a creation time of 0.
     */
    private fun reminder(id: String, title: String, at: Long, instructions: String) =
        FcfcReminderEntity(id, null, title, "CARE", "清洗", at, "ONCE", instructions, "PENDING", 0L)
}
