/*
 * Describes one care plan row: its kind, id, display text and a labelled badge.
 */
package com.torrerix.fcfc.data

data class FcfcCarePlanItem(
    val kind: FcfcCarePlanKind,
    val id: String,
    val title: String,
    val subtitle: String,
    val badgeLabel: String,
    val badge: FcfcPlanBadge,
)
