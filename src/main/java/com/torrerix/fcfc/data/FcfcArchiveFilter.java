/*
 * Three filter constants, exposed through one cached entries list in declaration order.
 */
package com.torrerix.fcfc.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FcfcArchiveFilter {
    ALL,
    NEED_CERT,
    RECENT;

    /**
     * Built once from values(), so callers share one list rather than getting a new array each
     * time.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<FcfcArchiveFilter> getEntries() {
        return ENTRIES;
    }
}
