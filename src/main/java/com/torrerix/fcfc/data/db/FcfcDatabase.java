package com.torrerix.fcfc.data.db;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.room.Database;
import androidx.room.RoomDatabase;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 1)
@Database(entities = {FcfcJewelryEntity.class, FcfcCertificateEntity.class, FcfcReminderEntity.class, FcfcCareRecordEntity.class, FcfcOutfitEntity.class, FcfcExpenseEntity.class, FcfcBudgetEntity.class, FcfcWishItemEntity.class, FcfcWearLogEntity.class}, version = 3, exportSchema = false)
public abstract class FcfcDatabase extends RoomDatabase {
    public static final int $stable = 0;

    @NotNull
    public abstract FcfcDao dao();
}
