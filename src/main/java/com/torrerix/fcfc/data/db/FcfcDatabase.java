/*
 * Room database holding nine entity tables at schema version 3, with all access going through the
 * single DAO returned by dao().
 */
package com.torrerix.fcfc.data.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import org.jetbrains.annotations.NotNull;

/**
 * With exportSchema false, no schema file is written at build time; any entity change needs a
 * higher version, or opening an existing database fails.
 */
@Database(entities = {FcfcJewelryEntity.class, FcfcCertificateEntity.class, FcfcReminderEntity.class, FcfcCareRecordEntity.class, FcfcOutfitEntity.class, FcfcExpenseEntity.class, FcfcBudgetEntity.class, FcfcWishItemEntity.class, FcfcWearLogEntity.class}, version = 3, exportSchema = false)
public abstract class FcfcDatabase extends RoomDatabase {
    // Room generates the implementation of this method.
    @NotNull
    public abstract FcfcDao dao();
}
