/*
 * Five kinds, each given a fixed label string when it is constructed; getBadgeLabel reads that
 * label and getEntries lists the kinds in declaration order.
 */
package com.torrerix.fcfc.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum FcfcTodoKind {
    TODAY("今天"),
    MISSING_DATA("缺资料"),
    BUDGET("预算比例"),
    SCHEDULED("已排期"),
    OVERDUE("待处理");

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String badgeLabel;

    /**
     * Runs once per constant at class load, so each label never changes afterward.
     */
    FcfcTodoKind(String badgeLabel) {
        this.badgeLabel = badgeLabel;
    }

    @NotNull
    public final String getBadgeLabel() {
        return this.badgeLabel;
    }

    @NotNull
    public static EnumEntries<FcfcTodoKind> getEntries() {
        return ENTRIES;
    }
}
