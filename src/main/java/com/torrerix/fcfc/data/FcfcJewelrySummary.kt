/*
 * Describes one jewelry item by id, name, category, theme, physical traits, purchase date and
 * price, certificate status and update time.
 */
package com.torrerix.fcfc.data

data class FcfcJewelrySummary(
    val id: String,
    val name: String,
    val category: FcfcJewelryCategory,
    val auspiciousTheme: FcfcAuspiciousTheme,
    val textureType: String,
    val color: String,
    val size: String,
    val weight: Double,
    val purchaseDate: Long,
    val purchasePrice: Double,
    val certStatus: FcfcCertStatus,
    val updatedAt: Long,
)
