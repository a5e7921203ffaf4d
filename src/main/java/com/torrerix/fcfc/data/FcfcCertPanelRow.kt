/*
 * Bundles an item's identity, display text and certificate status into one row.
 */
package com.torrerix.fcfc.data

data class FcfcCertPanelRow(
    val itemId: String,
    val itemName: String,
    val subtitle: String,
    val status: FcfcCertStatus,
)
