package com.torrerix.fcfc.data.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every method is a Kotlin suspend function; the Continuation argument means it must be called
 * from a coroutine.
 */
@Dao
public interface FcfcDao {
    /**
     * List queries cap their rows: past 500 jewelry items, the oldest by updatedAt are silently
     * left out.
     */
    @Query("SELECT * FROM fcfc_jewelry ORDER BY updatedAt DESC LIMIT 500")
    @Nullable
    Object allJewelry(@NotNull Continuation<? super List<FcfcJewelryEntity>> $completion);

    /**
     * Unlike the other list queries, certificates come back neither capped nor ordered.
     */
    @Query("SELECT * FROM fcfc_certificate")
    @Nullable
    Object allCertificates(@NotNull Continuation<? super List<FcfcCertificateEntity>> $completion);

    /**
     * Soonest first here, whereas remindersForItem lists the latest first.
     */
    @Query("SELECT * FROM fcfc_reminder ORDER BY remindAt ASC LIMIT 300")
    @Nullable
    Object allReminders(@NotNull Continuation<? super List<FcfcReminderEntity>> $completion);

    @Query("SELECT * FROM fcfc_care_record ORDER BY careDate DESC LIMIT 200")
    @Nullable
    Object allCareRecords(@NotNull Continuation<? super List<FcfcCareRecordEntity>> $completion);

    @Query("SELECT * FROM fcfc_outfit ORDER BY updatedAt DESC LIMIT 200")
    @Nullable
    Object allOutfits(@NotNull Continuation<? super List<FcfcOutfitEntity>> $completion);

    @Query("SELECT * FROM fcfc_expense ORDER BY recordDate DESC LIMIT 500")
    @Nullable
    Object allExpenses(@NotNull Continuation<? super List<FcfcExpenseEntity>> $completion);

    /**
     * The budget is a single row keyed 'default'; null comes back until one has been inserted.
     */
    @Query("SELECT * FROM fcfc_budget WHERE id = 'default' LIMIT 1")
    @Nullable
    Object budget(@NotNull Continuation<? super FcfcBudgetEntity> $completion);

    @Query("SELECT * FROM fcfc_wish_item ORDER BY updatedAt DESC LIMIT 200")
    @Nullable
    Object allWishes(@NotNull Continuation<? super List<FcfcWishItemEntity>> $completion);

    @Query("SELECT * FROM fcfc_wear_log ORDER BY wearDate DESC LIMIT 100")
    @Nullable
    Object allWearLogs(@NotNull Continuation<? super List<FcfcWearLogEntity>> $completion);

    @Query("SELECT * FROM fcfc_jewelry WHERE id = :id LIMIT 1")
    @Nullable
    Object jewelry(@NotNull String id, @NotNull Continuation<? super FcfcJewelryEntity> $completion);

    @Query("SELECT * FROM fcfc_certificate WHERE itemId = :itemId LIMIT 1")
    @Nullable
    Object certificateForItem(@NotNull String itemId, @NotNull Continuation<? super FcfcCertificateEntity> $completion);

    /**
     * Returns the number when another item already holds it, else null; excludeId lets an item
     * keep its own number on re-save.
     */
    @Query("SELECT certificateNo FROM fcfc_certificate WHERE certificateNo = :no AND itemId != :excludeId LIMIT 1")
    @Nullable
    Object certificateNoExists(@NotNull String no, @NotNull String excludeId, @NotNull Continuation<? super String> $completion);

    @Query("SELECT * FROM fcfc_reminder WHERE id = :id LIMIT 1")
    @Nullable
    Object reminder(@NotNull String id, @NotNull Continuation<? super FcfcReminderEntity> $completion);

    @Query("SELECT * FROM fcfc_care_record WHERE itemId = :itemId ORDER BY careDate DESC LIMIT 50")
    @Nullable
    Object careRecordsForItem(@NotNull String itemId, @NotNull Continuation<? super List<FcfcCareRecordEntity>> $completion);

    @Query("SELECT * FROM fcfc_reminder WHERE itemId = :itemId ORDER BY remindAt DESC LIMIT 50")
    @Nullable
    Object remindersForItem(@NotNull String itemId, @NotNull Continuation<? super List<FcfcReminderEntity>> $completion);

    /**
     * Uncapped, so every reminder of the item is returned, unlike the 50 from remindersForItem.
     */
    @Query("SELECT * FROM fcfc_reminder WHERE itemId = :itemId")
    @Nullable
    Object remindersLinkedToItem(@NotNull String itemId, @NotNull Continuation<? super List<FcfcReminderEntity>> $completion);

    @Query("SELECT * FROM fcfc_outfit WHERE id = :id LIMIT 1")
    @Nullable
    Object outfit(@NotNull String id, @NotNull Continuation<? super FcfcOutfitEntity> $completion);

    /**
     * Uncapped counterpart of careRecordsForItem, returning every linked record.
     */
    @Query("SELECT * FROM fcfc_care_record WHERE itemId = :itemId")
    @Nullable
    Object careRecordsLinkedToItem(@NotNull String itemId, @NotNull Continuation<? super List<FcfcCareRecordEntity>> $completion);

    /**
     * Test rows are not counted; clearTestJewelry removes exactly those rows.
     */
    @Query("SELECT COUNT(*) FROM fcfc_jewelry WHERE isTest = 0")
    @Nullable
    Object jewelryCount(@NotNull Continuation<? super Integer> $completion);

    @Query("SELECT * FROM fcfc_expense WHERE itemId = :itemId ORDER BY recordDate DESC LIMIT 50")
    @Nullable
    Object expensesForItem(@NotNull String itemId, @NotNull Continuation<? super List<FcfcExpenseEntity>> $completion);

    /**
     * Uncapped counterpart of expensesForItem.
     */
    @Query("SELECT * FROM fcfc_expense WHERE itemId = :itemId")
    @Nullable
    Object expensesLinkedToItem(@NotNull String itemId, @NotNull Continuation<? super List<FcfcExpenseEntity>> $completion);

    @Query("SELECT COUNT(*) FROM fcfc_care_record WHERE itemId = :itemId")
    @Nullable
    Object careCountForItem(@NotNull String itemId, @NotNull Continuation<? super Integer> $completion);

    @Query("SELECT * FROM fcfc_wear_log WHERE itemId = :itemId ORDER BY wearDate DESC LIMIT 20")
    @Nullable
    Object wearLogsForItem(@NotNull String itemId, @NotNull Continuation<? super List<FcfcWearLogEntity>> $completion);

    @Query("SELECT * FROM fcfc_wish_item WHERE id = :id LIMIT 1")
    @Nullable
    Object wish(@NotNull String id, @NotNull Continuation<? super FcfcWishItemEntity> $completion);

    @Query("SELECT * FROM fcfc_expense WHERE id = :id LIMIT 1")
    @Nullable
    Object expense(@NotNull String id, @NotNull Continuation<? super FcfcExpenseEntity> $completion);

    /**
     * onConflict 1 is REPLACE: inserting a row with an existing primary key overwrites it, so
     * these inserts also act as updates.
     */
    @Insert(onConflict = 1)
    @Nullable
    Object insertJewelry(@NotNull FcfcJewelryEntity fcfcJewelryEntity, @NotNull Continuation<? super Unit> $completion);

    @Insert(onConflict = 1)
    @Nullable
    Object insertCertificate(@NotNull FcfcCertificateEntity fcfcCertificateEntity, @NotNull Continuation<? super Unit> $completion);

    @Insert(onConflict = 1)
    @Nullable
    Object insertReminder(@NotNull FcfcReminderEntity fcfcReminderEntity, @NotNull Continuation<? super Unit> $completion);

    @Insert(onConflict = 1)
    @Nullable
    Object insertCareRecord(@NotNull FcfcCareRecordEntity fcfcCareRecordEntity, @NotNull Continuation<? super Unit> $completion);

    @Insert(onConflict = 1)
    @Nullable
    Object insertOutfit(@NotNull FcfcOutfitEntity fcfcOutfitEntity, @NotNull Continuation<? super Unit> $completion);

    @Insert(onConflict = 1)
    @Nullable
    Object insertExpense(@NotNull FcfcExpenseEntity fcfcExpenseEntity, @NotNull Continuation<? super Unit> $completion);

    @Insert(onConflict = 1)
    @Nullable
    Object insertBudget(@NotNull FcfcBudgetEntity fcfcBudgetEntity, @NotNull Continuation<? super Unit> $completion);

    @Insert(onConflict = 1)
    @Nullable
    Object insertWish(@NotNull FcfcWishItemEntity fcfcWishItemEntity, @NotNull Continuation<? super Unit> $completion);

    @Insert(onConflict = 1)
    @Nullable
    Object insertWearLog(@NotNull FcfcWearLogEntity fcfcWearLogEntity, @NotNull Continuation<? super Unit> $completion);

    @Query("DELETE FROM fcfc_certificate WHERE itemId = :itemId")
    @Nullable
    Object deleteCertificateForItem(@NotNull String itemId, @NotNull Continuation<? super Unit> $completion);

    /**
     * Matches the literal text 'CLOSED'; renaming that status constant would leave such rows in
     * place.
     */
    @Query("DELETE FROM fcfc_reminder WHERE status = 'CLOSED'")
    @Nullable
    Object clearClosedReminders(@NotNull Continuation<? super Unit> $completion);

    @Query("DELETE FROM fcfc_jewelry WHERE id = :id")
    @Nullable
    Object deleteJewelry(@NotNull String id, @NotNull Continuation<? super Unit> $completion);

    @Query("DELETE FROM fcfc_outfit WHERE id = :id")
    @Nullable
    Object deleteOutfit(@NotNull String id, @NotNull Continuation<? super Unit> $completion);

    @Query("DELETE FROM fcfc_wish_item WHERE id = :id")
    @Nullable
    Object deleteWish(@NotNull String id, @NotNull Continuation<? super Unit> $completion);

    @Query("DELETE FROM fcfc_expense WHERE id = :id")
    @Nullable
    Object deleteExpense(@NotNull String id, @NotNull Continuation<? super Unit> $completion);

    @Query("DELETE FROM fcfc_reminder WHERE id = :id")
    @Nullable
    Object deleteReminder(@NotNull String id, @NotNull Continuation<? super Unit> $completion);

    @Query("DELETE FROM fcfc_jewelry WHERE isTest = 1")
    @Nullable
    Object clearTestJewelry(@NotNull Continuation<? super Unit> $completion);
}
