/*
 * Three segment constants ordered REMINDERS, OUTFITS, DONE, and that order sets both their
 * ordinals and the entries order.
 */
package com.torrerix.fcfc.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FcfcCareSegment {
    REMINDERS,
    OUTFITS,
    DONE;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Returns the same list instance on every call.
     */
    @NotNull
    public static EnumEntries<FcfcCareSegment> getEntries() {
        return ENTRIES;
    }
}
