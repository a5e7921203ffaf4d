package com.torrerix.fcfc.ui.home

import androidx.compose.runtime.MutableState
import com.torrerix.fcfc.data.FcfcHomeDashboard
import com.torrerix.fcfc.data.FcfcRepository
import com.torrerix.fcfc.data.FcfcTodoItem

/** Rows shown in the home todo preview; the full list is on the todo page. */
private const val HOME_TODO_LIMIT = 3

/**
 * Fills the home screen's holders. [loaded] gates the empty states, so it turns true only after
 * both results are written.
 */
internal suspend fun loadHomeData(
    dashboard: MutableState<FcfcHomeDashboard?>,
    todos: MutableState<List<FcfcTodoItem>>,
    loaded: MutableState<Boolean>,
) {
    dashboard.value = FcfcRepository.homeDashboard()
    todos.value = FcfcRepository.todos(HOME_TODO_LIMIT)
    loaded.value = true
}
