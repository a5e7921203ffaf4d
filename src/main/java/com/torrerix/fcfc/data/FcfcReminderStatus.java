/*
 * Three status constants, PENDING, DONE and CLOSED, with one shared entries list in that order.
 */
package com.torrerix.fcfc.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FcfcReminderStatus {
    PENDING,
    DONE,
    CLOSED;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * The list is built once, so returning it makes no copy of values().
     */
    @NotNull
    public static EnumEntries<FcfcReminderStatus> getEntries() {
        return ENTRIES;
    }
}
