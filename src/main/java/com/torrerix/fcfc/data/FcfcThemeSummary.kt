/*
 * Holds one auspicious theme with its item count and display note.
 */
package com.torrerix.fcfc.data

data class FcfcThemeSummary(
    val theme: FcfcAuspiciousTheme,
    val count: Int,
    val note: String
)
