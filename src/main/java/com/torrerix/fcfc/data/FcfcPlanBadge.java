/*
 * Five badge constants, GREEN through GRAY, listed by a single entries list built when the class
 * loads.
 */
package com.torrerix.fcfc.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FcfcPlanBadge {
    GREEN,
    GOLD,
    RED,
    VIOLET,
    GRAY;

    /**
     * Ordinals run from 0 for GREEN to 4 for GRAY, matching this list's indexes.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<FcfcPlanBadge> getEntries() {
        return ENTRIES;
    }
}
