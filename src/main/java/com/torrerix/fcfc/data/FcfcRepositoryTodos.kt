/*
 * Gathers non-test jewelry, certificates, pending reminders, the budget and this month's non-wish
 * spending, passes them to buildTodosInternal, then keeps the first limit items.
 */
package com.torrerix.fcfc.data

import java.util.Calendar

suspend fun FcfcRepository.todos(limit: Int): List<FcfcTodoItem> {
    val jewelry = db.dao().allJewelry().filter { !it.isTest }
    val certificates = db.dao().allCertificates()
    val reminders = db.dao().allReminders().filter { it.status == "PENDING" }
    // Throws if no budget row exists.
    val budget = db.dao().budget()!!
    val monthExpenses = db.dao().allExpenses()
        .filter { !it.isWish && it.recordDate >= monthStartMillis(Calendar.getInstance()) }
        .sumOf { it.amount }

    return buildTodosInternal(
        jewelry = jewelry,
        certificates = certificates,
        reminders = reminders,
        budget = budget,
        monthExpenses = monthExpenses,
    ).take(limit)
}
