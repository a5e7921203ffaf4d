/*
 * Room entity for the fcfc_certificate table, one certificate per row; itemId is always required,
 * while inspectionDate and warrantyUntil are nullable and may be left unset.
 */
package com.torrerix.fcfc.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "fcfc_certificate")
data class FcfcCertificateEntity(
    @PrimaryKey val id: String,
    val itemId: String,
    val certificateNo: String,
    val institution: String,
    val inspectionDate: Long?,
    val conclusion: String,
    val materialNote: String,
    val attachmentNote: String,
    val remark: String,
    val receiptNo: String,
    val warrantyUntil: Long?,
    val createdAt: Long
)
