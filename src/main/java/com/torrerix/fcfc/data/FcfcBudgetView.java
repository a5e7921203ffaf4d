/*
 * Three view constants, with getEntries handing out one list built at class load in the order
 * YEAR, MONTH, CATEGORY.
 */
package com.torrerix.fcfc.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FcfcBudgetView {
    YEAR,
    MONTH,
    CATEGORY;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<FcfcBudgetView> getEntries() {
        return ENTRIES;
    }
}
