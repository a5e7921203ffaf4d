/*
 * Holds the Room database and the settings store in one process-wide object and forwards each
 * screen call to a top-level function in this package. init must run before any other call,
 * because db and settingsStore are lateinit. It is synchronized and guarded by the initialized
 * flag, so one successful run builds the database. The forwarding methods add no logic of their
 * own, and the bodies they reach read and write through db.dao().
 */
package com.torrerix.fcfc.data

import android.content.Context
import androidx.room.Room
import com.torrerix.fcfc.data.db.FcfcDatabase
import com.torrerix.fcfc.data.db.FcfcExpenseEntity
import java.io.File
import com.torrerix.fcfc.data.addOutfitToPlan as addOutfitToPlanBody
import com.torrerix.fcfc.data.allJewelryOptions as allJewelryOptionsBody
import com.torrerix.fcfc.data.backupToFile as backupToFileBody
import com.torrerix.fcfc.data.jewelryDetail as jewelryDetailBody
import com.torrerix.fcfc.data.nextPendingReminder as nextPendingReminderBody
import com.torrerix.fcfc.data.outfitDetail as outfitDetailBody
import com.torrerix.fcfc.data.outfits as outfitsBody
import com.torrerix.fcfc.data.pollReminders as pollRemindersBody
import com.torrerix.fcfc.data.reminders as remindersBody
import com.torrerix.fcfc.data.saveBudget as saveBudgetBody
import com.torrerix.fcfc.data.saveCareRecord as saveCareRecordBody
import com.torrerix.fcfc.data.saveOutfit as saveOutfitBody
import com.torrerix.fcfc.data.saveReminder as saveReminderBody
import com.torrerix.fcfc.data.saveWearLog as saveWearLogBody
import com.torrerix.fcfc.data.saveWish as saveWishBody
import com.torrerix.fcfc.data.searchJewelry as searchJewelryBody
import com.torrerix.fcfc.data.syncBudgetWarningRatio as syncBudgetWarningRatioBody
import com.torrerix.fcfc.data.todos as todosBody
import com.torrerix.fcfc.data.unwornPieceCount as unwornPieceCountBody
import com.torrerix.fcfc.data.updateWishDecision as updateWishDecisionBody
import com.torrerix.fcfc.data.wishDetail as wishDetailBody
import com.torrerix.fcfc.data.wishes as wishesBody

/**
 * The fcfc data layer: the Room database, the settings store and every repository call the
 * screens make. The bodies live in the files beside this one.
 */
object FcfcRepository {

    /**
     * Room uses this as the database file name, so changing it opens a new, empty database instead
     * of the existing one.
     */
    internal const val DATABASE_NAME = "fcfc.db"

    /**
     * Assigned only in init; reading it earlier throws UninitializedPropertyAccessException. The
     * body files reach the DAO through db.dao().
     */
    lateinit var db: FcfcDatabase
    /**
     * Supplies the budget warning ratio for the default budget row and the default reminder hour
     * and minute that the time picker starts from.
     */
    lateinit var settingsStore: FcfcSettingsStore

    @Volatile
    internal var initialized = false

    /** Opens the database and the settings store and seeds the default budget; later calls do nothing. */
    @Synchronized
    fun init(context: Context) {
        // Repeat calls stop here, so the database builder runs once per successful init.
        if (initialized) return
        // Prefers the application context so the database and store do not keep an Activity alive;
        // the given context is used only when applicationContext is null.
        val appContext = context.applicationContext ?: context
        // Version 3 has no migrations, so a schema change starts afresh.
        db = Room.databaseBuilder(appContext, FcfcDatabase::class.java, DATABASE_NAME)
            .fallbackToDestructiveMigration(true)
            .build()
        // Assigned before the seeding step, because ensureDefaultBudget reads
        // settingsStore.budgetWarningRatio for the new budget row.
        settingsStore = FcfcSettingsStore(appContext)
        // The flag is set only after this returns. If it throws, initialized stays false and the
        // next init call builds db and settingsStore again.
        runBlockingInit { initRepository() }
        initialized = true
    }

    // ============ 首页 / 待办 ============

    suspend fun homeDashboard(): FcfcHomeDashboard = com.torrerix.fcfc.data.homeDashboard()

    /**
     * Gives the same result as homeDashboard, because both reach the top-level homeDashboard.
     */
    suspend fun loadDashboard(): FcfcHomeDashboard = homeDashboard()

    suspend fun todos(limit: Int): List<FcfcTodoItem> = todosBody(limit)

    /**
     * Besides closing the reminder, this may insert its next repeat. A MONTHLY reminder due on the
     * 10th of one month comes back on the 10th of the next, QUARTERLY adds 90 days, and ONCE adds
     * none.
     */
    suspend fun completeReminder(reminderId: String, cost: Double) =
        com.torrerix.fcfc.data.completeReminder(reminderId, cost)

    suspend fun closeReminder(reminderId: String) = com.torrerix.fcfc.data.closeReminder(reminderId)

    // ============ 档案 ============

    suspend fun allJewelryOptions(): List<FcfcJewelrySummary> = allJewelryOptionsBody()

    suspend fun searchJewelry(query: String, filter: FcfcArchiveFilter, category: FcfcJewelryCategory?): List<FcfcJewelrySummary> =
        searchJewelryBody(query, filter, category)

    suspend fun jewelryDetail(id: String): FcfcJewelryDetail? = jewelryDetailBody(id)

    /**
     * isTest defaults to false, and every argument is forwarded in the order it is declared.
     */
    suspend fun saveJewelry(
        id: String?,
        name: String,
        category: FcfcJewelryCategory,
        auspiciousTheme: FcfcAuspiciousTheme,
        textureType: String,
        color: String,
        size: String,
        weight: Double,
        purchaseDate: Long,
        purchasePrice: Double,
        purchaseChannel: String,
        storageLocation: String,
        note: String,
        usageTags: List<String>,
        isTest: Boolean = false,
    ): String = saveJewelryBody(
        id, name, category, auspiciousTheme, textureType, color, size, weight, purchaseDate,
        purchasePrice, purchaseChannel, storageLocation, note, usageTags, isTest,
    )

    suspend fun deleteJewelry(id: String) = com.torrerix.fcfc.data.deleteJewelry(id)

    /** False, and nothing written, when another piece already holds the number. */
    suspend fun saveCertificate(
        jewelryItemId: String,
        certNo: String,
        institution: String,
        inspectionDate: Long?,
        conclusion: String,
        materialNote: String,
        attachmentNote: String,
        remark: String,
        receiptNo: String,
        warrantyUntil: Long?,
    ): Boolean = saveCertificateBody(
        certNo, jewelryItemId, institution, inspectionDate, conclusion, materialNote,
        attachmentNote, remark, receiptNo, warrantyUntil,
    )

    suspend fun loadCategoryCounts(): Map<FcfcJewelryCategory, Int> = com.torrerix.fcfc.data.loadCategoryCounts()

    suspend fun loadCertPanelRows(limit: Int): List<FcfcCertPanelRow> = com.torrerix.fcfc.data.loadCertPanelRows(limit)

    suspend fun loadCertProgress(): Pair<Int, Int> = com.torrerix.fcfc.data.loadCertProgress()

    // ============ 养护 ============

    suspend fun loadCareTodaySummary(): FcfcCareTodaySummary = com.torrerix.fcfc.data.loadCareTodaySummary()

    suspend fun loadCareRecords(): List<FcfcCareRecordSummary> = com.torrerix.fcfc.data.loadCareRecords()

    suspend fun carePlanItems(limit: Int): List<FcfcCarePlanItem> = com.torrerix.fcfc.data.carePlanItems(limit)

    suspend fun unwornPieceCount(): Int = unwornPieceCountBody()

    suspend fun reminders(segment: FcfcCareSegment): List<FcfcReminderSummary> = remindersBody(segment)

    suspend fun nextPendingReminder(): FcfcReminderSummary? = nextPendingReminderBody()

    /** Null, and nothing written, when remindAt is in the past. */
    suspend fun saveReminder(
        id: String?,
        itemId: String?,
        title: String,
        reminderType: FcfcReminderType,
        remindAt: Long,
        repeatRule: FcfcRepeatRule,
        customRepeatDays: Int,
        careType: String,
        instructions: String,
    ): String? = saveReminderBody(id, itemId, title, reminderType, remindAt, repeatRule, customRepeatDays, careType, instructions)

    suspend fun saveCareRecord(
        id: String?,
        itemId: String?,
        title: String,
        careDate: Long,
        careType: String,
        instructions: String,
        cost: Double,
        note: String,
    ): String = saveCareRecordBody(id, itemId, title, careDate, careType, instructions, cost, note)

    suspend fun outfits(): List<FcfcOutfitSummary> = outfitsBody()

    suspend fun outfitDetail(id: String): FcfcOutfitSummary? = outfitDetailBody(id)

    suspend fun saveOutfit(
        id: String?,
        sceneName: String,
        occasion: String,
        itemIds: List<String>,
        colorPalette: String,
        styleTags: List<String>,
        notes: String,
    ): String = saveOutfitBody(id, sceneName, occasion, itemIds, colorPalette, styleTags, notes)

    suspend fun addOutfitToPlan(outfitId: String) = addOutfitToPlanBody(outfitId)

    suspend fun deleteOutfit(id: String) = com.torrerix.fcfc.data.deleteOutfit(id)

    suspend fun saveWearLog(
        itemId: String,
        outfitId: String,
        wearDate: Long,
        durationHours: Double,
        occasion: String,
        comfort: String,
        note: String,
    ) = saveWearLogBody(itemId, outfitId, wearDate, durationHours, occasion, comfort, note)

    // ============ 预算 ============

    suspend fun budgetOverview(view: FcfcBudgetView): FcfcBudgetOverview = com.torrerix.fcfc.data.budgetOverview(view)

    suspend fun saveBudget(
        warningRatio: Int,
        monthlyBudget: Double,
        yearlyBudget: Double,
        categoryBracelet: Double,
        categoryPendant: Double,
        categoryCert: Double,
    ) = saveBudgetBody(warningRatio, monthlyBudget, yearlyBudget, categoryBracelet, categoryPendant, categoryCert)

    suspend fun syncBudgetWarningRatio(ratio: Int) = syncBudgetWarningRatioBody(ratio)

    suspend fun expenses(limit: Int): List<FcfcExpenseSummary> = com.torrerix.fcfc.data.expenses(limit)

    /**
     * Returns the raw Room row, not a summary, so callers see stored fields such as recordType as
     * text and the isWish flag.
     */
    suspend fun expenseDetail(id: String): FcfcExpenseEntity? = com.torrerix.fcfc.data.expenseDetail(id)

    /**
     * convertWishToExpense calls this with a null expenseId and itemId, type PURCHASE and the wish
     * name as the note, and returns the resulting String as the new expense id.
     */
    suspend fun saveExpense(
        expenseId: String?,
        itemId: String?,
        type: FcfcExpenseType,
        amount: Double,
        recordDate: Long,
        paymentMethod: String,
        source: String,
        note: String,
        isWish: Boolean,
    ): String = saveExpenseBody(expenseId, itemId, type, amount, recordDate, paymentMethod, source, note, isWish)

    suspend fun deleteExpense(id: String) = com.torrerix.fcfc.data.deleteExpense(id)

    /**
     * Rewrites an existing expense row in place, setting type PURCHASE, the new amount and date,
     * and isWish false. Every other column stays, and a missing id writes nothing.
     */
    suspend fun convertWishToPurchase(expenseId: String, amount: Double, recordDate: Long) =
        com.torrerix.fcfc.data.convertWishToPurchase(expenseId, amount, recordDate)

    suspend fun wishes(limit: Int): List<FcfcWishSummary> = wishesBody(limit)

    suspend fun wishDetail(id: String): FcfcWishSummary? = wishDetailBody(id)

    suspend fun saveWish(
        id: String?,
        wishName: String,
        category: FcfcJewelryCategory,
        referencePrice: Double,
        theme: FcfcAuspiciousTheme,
        priority: FcfcWishPriority,
        plannedAt: Long?,
        sceneNote: String,
        careCostNote: String,
        remark: String,
    ): String = saveWishBody(id, wishName, category, referencePrice, theme, priority, plannedAt, sceneNote, careCostNote, remark)

    suspend fun updateWishDecision(
        id: String,
        decisionStatus: FcfcWishDecisionStatus,
        certVerified: Boolean? = null,
        sceneNote: String? = null,
        careCostNote: String? = null,
        remark: String? = null,
    ) = updateWishDecisionBody(id, decisionStatus, certVerified, sceneNote, careCostNote, remark)

    /**
     * Creates a new expense row instead of changing one, then marks the wish PURCHASED. An empty
     * result means the wish id was not found and nothing was written.
     */
    suspend fun convertWishToExpense(wishId: String, amount: Double, recordDate: Long): String =
        com.torrerix.fcfc.data.convertWishToExpense(wishId, amount, recordDate)

    suspend fun deleteWish(id: String) = com.torrerix.fcfc.data.deleteWish(id)

    // ============ 提醒轮询 / 数据 ============

    suspend fun pollReminders(context: Context) = pollRemindersBody(context)

    /**
     * backupToFile always yields a File, while exportData's File? result can be null.
     */
    suspend fun backupToFile(context: Context): File = backupToFileBody(context)

    suspend fun exportData(context: Context): File? = com.torrerix.fcfc.data.exportData(context)

    suspend fun hasExportableData(): Boolean = com.torrerix.fcfc.data.hasExportableData()

    suspend fun clearTestData() = com.torrerix.fcfc.data.clearTestData()
}
