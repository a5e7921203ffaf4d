package com.torrerix.fcfc.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

/**
 * Every method is a Kotlin suspend function and must be called
 * from a coroutine.
 */
@Dao
interface FcfcDao {

    /**
     * List queries cap their rows: past 500 jewelry items, the oldest by updatedAt are silently
     * left out.
     */
    @Query("SELECT * FROM fcfc_jewelry ORDER BY updatedAt DESC LIMIT 500")
    suspend fun allJewelry(): List<FcfcJewelryEntity>

    /**
     * Unlike the other list queries, certificates come back neither capped nor ordered.
     */
    @Query("SELECT * FROM fcfc_certificate")
    suspend fun allCertificates(): List<FcfcCertificateEntity>

    /**
     * Soonest first here, whereas remindersForItem lists the latest first.
     */
    @Query("SELECT * FROM fcfc_reminder ORDER BY remindAt ASC LIMIT 300")
    suspend fun allReminders(): List<FcfcReminderEntity>

    @Query("SELECT * FROM fcfc_care_record ORDER BY careDate DESC LIMIT 200")
    suspend fun allCareRecords(): List<FcfcCareRecordEntity>

    @Query("SELECT * FROM fcfc_outfit ORDER BY updatedAt DESC LIMIT 200")
    suspend fun allOutfits(): List<FcfcOutfitEntity>

    @Query("SELECT * FROM fcfc_expense ORDER BY recordDate DESC LIMIT 500")
    suspend fun allExpenses(): List<FcfcExpenseEntity>

    /**
     * The budget is a single row keyed 'default'; null comes back until one has been inserted.
     */
    @Query("SELECT * FROM fcfc_budget WHERE id = 'default' LIMIT 1")
    suspend fun budget(): FcfcBudgetEntity?

    @Query("SELECT * FROM fcfc_wish_item ORDER BY updatedAt DESC LIMIT 200")
    suspend fun allWishes(): List<FcfcWishItemEntity>

    @Query("SELECT * FROM fcfc_wear_log ORDER BY wearDate DESC LIMIT 100")
    suspend fun allWearLogs(): List<FcfcWearLogEntity>

    @Query("SELECT * FROM fcfc_jewelry WHERE id = :id LIMIT 1")
    suspend fun jewelry(id: String): FcfcJewelryEntity?

    @Query("SELECT * FROM fcfc_care_record WHERE id = :id LIMIT 1")
    suspend fun careRecord(id: String): FcfcCareRecordEntity?

    @Query("SELECT * FROM fcfc_certificate WHERE itemId = :itemId LIMIT 1")
    suspend fun certificateForItem(itemId: String): FcfcCertificateEntity?

    /**
     * Returns the number when another item already holds it, else null; excludeId lets an item
     * keep its own number on re-save.
     */
    @Query("SELECT certificateNo FROM fcfc_certificate WHERE certificateNo = :no AND itemId != :excludeId LIMIT 1")
    suspend fun certificateNoExists(no: String, excludeId: String): String?

    @Query("SELECT * FROM fcfc_reminder WHERE id = :id LIMIT 1")
    suspend fun reminder(id: String): FcfcReminderEntity?

    @Query("SELECT * FROM fcfc_care_record WHERE itemId = :itemId ORDER BY careDate DESC LIMIT 50")
    suspend fun careRecordsForItem(itemId: String): List<FcfcCareRecordEntity>

    @Query("SELECT * FROM fcfc_reminder WHERE itemId = :itemId ORDER BY remindAt DESC LIMIT 50")
    suspend fun remindersForItem(itemId: String): List<FcfcReminderEntity>

    /**
     * Uncapped, so every reminder of the item is returned, unlike the 50 from remindersForItem.
     */
    @Query("SELECT * FROM fcfc_reminder WHERE itemId = :itemId")
    suspend fun remindersLinkedToItem(itemId: String): List<FcfcReminderEntity>

    @Query("SELECT * FROM fcfc_outfit WHERE id = :id LIMIT 1")
    suspend fun outfit(id: String): FcfcOutfitEntity?

    /**
     * Uncapped counterpart of careRecordsForItem, returning every linked record.
     */
    @Query("SELECT * FROM fcfc_care_record WHERE itemId = :itemId")
    suspend fun careRecordsLinkedToItem(itemId: String): List<FcfcCareRecordEntity>

    /**
     * Test rows are not counted; clearTestJewelry removes exactly those rows.
     */
    @Query("SELECT COUNT(*) FROM fcfc_jewelry WHERE isTest = 0")
    suspend fun jewelryCount(): Int

    @Query("SELECT * FROM fcfc_expense WHERE itemId = :itemId ORDER BY recordDate DESC LIMIT 50")
    suspend fun expensesForItem(itemId: String): List<FcfcExpenseEntity>

    /**
     * Uncapped counterpart of expensesForItem.
     */
    @Query("SELECT * FROM fcfc_expense WHERE itemId = :itemId")
    suspend fun expensesLinkedToItem(itemId: String): List<FcfcExpenseEntity>

    @Query("SELECT COUNT(*) FROM fcfc_care_record WHERE itemId = :itemId")
    suspend fun careCountForItem(itemId: String): Int

    @Query("SELECT * FROM fcfc_wear_log WHERE itemId = :itemId ORDER BY wearDate DESC LIMIT 20")
    suspend fun wearLogsForItem(itemId: String): List<FcfcWearLogEntity>

    @Query("SELECT * FROM fcfc_wish_item WHERE id = :id LIMIT 1")
    suspend fun wish(id: String): FcfcWishItemEntity?

    @Query("SELECT * FROM fcfc_expense WHERE id = :id LIMIT 1")
    suspend fun expense(id: String): FcfcExpenseEntity?

    /**
     * onConflict 1 is REPLACE: inserting a row with an existing primary key overwrites it, so
     * these inserts also act as updates.
     */
    @Insert(onConflict = 1)
    suspend fun insertJewelry(fcfcJewelryEntity: FcfcJewelryEntity)

    @Insert(onConflict = 1)
    suspend fun insertCertificate(fcfcCertificateEntity: FcfcCertificateEntity)

    @Insert(onConflict = 1)
    suspend fun insertReminder(fcfcReminderEntity: FcfcReminderEntity)

    @Insert(onConflict = 1)
    suspend fun insertCareRecord(fcfcCareRecordEntity: FcfcCareRecordEntity)

    @Insert(onConflict = 1)
    suspend fun insertOutfit(fcfcOutfitEntity: FcfcOutfitEntity)

    @Insert(onConflict = 1)
    suspend fun insertExpense(fcfcExpenseEntity: FcfcExpenseEntity)

    @Insert(onConflict = 1)
    suspend fun insertBudget(fcfcBudgetEntity: FcfcBudgetEntity)

    @Insert(onConflict = 1)
    suspend fun insertWish(fcfcWishItemEntity: FcfcWishItemEntity)

    @Insert(onConflict = 1)
    suspend fun insertWearLog(fcfcWearLogEntity: FcfcWearLogEntity)

    @Query("DELETE FROM fcfc_certificate WHERE itemId = :itemId")
    suspend fun deleteCertificateForItem(itemId: String)

    /**
     * Matches the literal text 'CLOSED'; renaming that status constant would leave such rows in
     * place.
     */
    @Query("DELETE FROM fcfc_reminder WHERE status = 'CLOSED'")
    suspend fun clearClosedReminders()

    @Query("DELETE FROM fcfc_jewelry WHERE id = :id")
    suspend fun deleteJewelry(id: String)

    @Query("DELETE FROM fcfc_outfit WHERE id = :id")
    suspend fun deleteOutfit(id: String)

    @Query("DELETE FROM fcfc_wish_item WHERE id = :id")
    suspend fun deleteWish(id: String)

    @Query("DELETE FROM fcfc_expense WHERE id = :id")
    suspend fun deleteExpense(id: String)

    @Query("DELETE FROM fcfc_reminder WHERE id = :id")
    suspend fun deleteReminder(id: String)

    @Query("DELETE FROM fcfc_jewelry WHERE isTest = 1")
    suspend fun clearTestJewelry()
}
