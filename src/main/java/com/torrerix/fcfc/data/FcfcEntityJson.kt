/*
 * Turns each Room entity into a JSONObject for backup by reflection. Every non-static field
 * declared on the row's own class becomes a key named after the field and holds that field's
 * value.
 */
package com.torrerix.fcfc.data

import com.torrerix.fcfc.data.db.FcfcBudgetEntity
import com.torrerix.fcfc.data.db.FcfcCareRecordEntity
import com.torrerix.fcfc.data.db.FcfcCertificateEntity
import com.torrerix.fcfc.data.db.FcfcExpenseEntity
import com.torrerix.fcfc.data.db.FcfcJewelryEntity
import com.torrerix.fcfc.data.db.FcfcOutfitEntity
import com.torrerix.fcfc.data.db.FcfcReminderEntity
import org.json.JSONObject
import java.lang.reflect.Modifier

// ============ 备份 JSON ============

/** Every stored column of the row under its field name; nulls become JSON null. */
private fun Any.columnsToJson(): JSONObject = JSONObject().also { json ->
    javaClass.declaredFields.filterNot { Modifier.isStatic(it.modifiers) }.forEach { field ->
        field.isAccessible = true
        // isAccessible is needed because Kotlin property backing fields are private. Primitive
        // columns arrive boxed, and a null column is stored as JSONObject.NULL so that the key is
        // kept.
        json.put(field.name, field.get(this) ?: JSONObject.NULL)
    }
}

/**
 * Each overload only fixes the receiver type and shares columnsToJson, so a column added to an
 * entity shows up in the backup with no change here.
 */
fun FcfcJewelryEntity.toJson(): JSONObject = columnsToJson()

fun FcfcCertificateEntity.toJson(): JSONObject = columnsToJson()

fun FcfcReminderEntity.toJson(): JSONObject = columnsToJson()

fun FcfcCareRecordEntity.toJson(): JSONObject = columnsToJson()

fun FcfcOutfitEntity.toJson(): JSONObject = columnsToJson()

fun FcfcExpenseEntity.toJson(): JSONObject = columnsToJson()

fun FcfcBudgetEntity.toJson(): JSONObject = columnsToJson()
