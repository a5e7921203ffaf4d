/*
 * Three plan-kind constants with a shared entries list built at load time, ordered CARE, WEAR,
 * LOG.
 */
package com.torrerix.fcfc.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FcfcCarePlanKind {
    CARE,
    WEAR,
    LOG;

    /**
     * values() runs only here, so repeated getEntries calls allocate nothing.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<FcfcCarePlanKind> getEntries() {
        return ENTRIES;
    }
}
