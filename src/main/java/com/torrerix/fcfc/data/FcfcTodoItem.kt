/*
 * Describes one dated to-do entry, optionally linked to another item by id.
 */
package com.torrerix.fcfc.data

data class FcfcTodoItem(
    val id: String,
    val title: String,
    val subtitle: String,
    val dateMillis: Long,
    val kind: FcfcTodoKind,
    val linkItemId: String?
)
