package com.talverio.component.data

/**
 * What the host (its game bridge) last reported for the local notification and withdraw-bar
 * views: progress and total as text, the progress label, an HTML title and the button text.
 */
data class CocosBridgeData(
    val totalValue: String = "",
    val progressValue: String = "",
    val progressText: String = "",
    val title: String = "",
    val btText: String = "",
)
